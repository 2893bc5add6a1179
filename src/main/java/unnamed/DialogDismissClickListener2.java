package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Closes the activity's alertDialog whichever button index is passed.
 */
public final class DialogDismissClickListener2 implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.alertDialog.dismiss();
    }

    private ListFileActivity activity;

    public DialogDismissClickListener2(ListFileActivity activity) {
        this.activity = activity;
    }

}
