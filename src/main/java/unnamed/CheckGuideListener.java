/*
 * Click handler for the guide's checkbox row. It flips the stored flag and then redraws the icon.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Toggles "don't show the guide again" and updates the check icon.
 */
final class CheckGuideListener implements View.OnClickListener {
    private GuideDialog dialog;
    private Context context;

    CheckGuideListener(GuideDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Reads the current value and writes its inverse. commit completes the write before
        // returning, so the flag is already stored when the icon is refreshed.
        GuidePrefs.setGuideDisabled(context, !GuidePrefs.isGuideDisabled(context));
        dialog.updateCheckIcon();
    }
}
