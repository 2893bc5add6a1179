/*
 * Copy option of the list screen's options dialog.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

/**
 * The options dialog is closed before a CopyFileTask is started with byte argument 0.
 */
public final class CopyToSdClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public CopyToSdClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.extraDialog.dismiss();
        // The byte 0 is passed through unchanged, and CopyFileTask decides what it means. execute
        // starts the task, so the click returns at once.
        new CopyFileTask(activity, (byte) 0).execute();
    }

}
