/*
 * Reads one boolean from the given SharedPreferences under the key "can_play_subset", returning
 * true when that key has never been stored.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Whether the player may be given a byte range of the file. Nothing turns it off, so it is on
 * unless the preference says otherwise.
 */
public final class PrefsReader {
    /**
     * Private and empty, so the class is never instantiated and is used only through its static
     * method.
     */
    private PrefsReader() {
    }

    public static boolean readCanPlaySubset(SharedPreferences preferences) {
        return preferences.getBoolean("can_play_subset", true);
    }
}
