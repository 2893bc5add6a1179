/*
 * Click handler that only dismisses the dialog it was given. The ListFileActivity argument is
 * accepted but not kept.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class DialogDismissClickListener implements View.OnClickListener {

    private Dialog dialog;

    public DialogDismissClickListener(ListFileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
