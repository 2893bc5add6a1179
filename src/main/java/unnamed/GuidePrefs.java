/*
 * Static accessors over a private preferences file for the editor guide, holding a boolean disable
 * flag and an integer show counter. Each call fetches the preferences by name, and writes use
 * commit, so they are stored before the method returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor guide's "don't show again" flag and how often the guide has been shown.
 */
public final class GuidePrefs {
    private static final String PREFS = "guide_editor";

    private GuidePrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isGuideDisabled(Context context) {
        // The default is false, so the guide counts as enabled until the flag is first written.
        return prefs(context).getBoolean("guide_disabled", false);
    }

    public static void setGuideDisabled(Context context, boolean disabled) {
        prefs(context).edit().putBoolean("guide_disabled", disabled).commit();
    }

    public static int getGuideShowCount(Context context) {
        return prefs(context).getInt("guide_show_count", 0);
    }

    public static void incrementGuideShowCount(Context context) {
        // Example: a stored 2 becomes 3. A missing key reads as 0, so the first call stores 1.
        prefs(context).edit().putInt("guide_show_count", getGuideShowCount(context) + 1).commit();
    }
}
