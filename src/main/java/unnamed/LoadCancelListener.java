/*
 * Cancel listener for the editor's loading dialog. Any cancel of the dialog calls
 * clearLoadingInProgress with false on the held RingtoneEditActivity.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Cancelling the loading dialog stops the loading; the editor then closes.
 */
public final class LoadCancelListener implements DialogInterface.OnCancelListener {
    private RingtoneEditActivity activity;

    public LoadCancelListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        RingtoneEditActivity.clearLoadingInProgress(activity, false);
    }
}
