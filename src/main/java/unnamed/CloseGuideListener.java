/*
 * Close button handler of the guide dialog.
 */
package unnamed;

import android.view.View;

/**
 * Closes the guide and counts it as shown.
 */
final class CloseGuideListener implements View.OnClickListener {
    private GuideDialog dialog;

    CloseGuideListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The count is stored before dismissing, while the dialog's context is at hand. commit
        // writes it synchronously.
        GuidePrefs.incrementGuideShowCount(dialog.getContext());
        dialog.dismiss();
    }
}
