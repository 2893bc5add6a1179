/*
 * Dialog button listener that holds a ListFileActivity and dismisses that activity's alertDialog
 * field on any click.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Closes the activity's alertDialog whichever button index is passed.
 */
public final class WarningOkClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The field is read at click time, so this acts on whichever dialog the activity holds
        // then.
        activity.alertDialog.dismiss();
    }

    private ListFileActivity activity;

    public WarningOkClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

}
