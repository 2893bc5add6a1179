/*
 * Close button handler for a dialog opened from MainActivity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import voice.audio.call.music.record.MainActivity;

/**
 * Dismisses the given dialog on click. The activity argument is not kept.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    private Dialog dialog;

    public DialogCloseClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss, unlike cancel, does not call the dialog's cancel listener.
        dialog.dismiss();
    }
}
