/*
 * Click handler that closes the dialog it was built with; the activity argument is accepted but
 * not stored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class CancelDialogClickListener implements View.OnClickListener{

    private Dialog dialog;
    public CancelDialogClickListener(ListFileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
