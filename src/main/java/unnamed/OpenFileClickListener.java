/*
 * Click handler for the options dialog's play action. It maps the file path to its adapter
 * position and plays it.
 */
package unnamed;

import android.view.View;

import java.io.File;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Plays the file at the options file path from the options dialog.
 */
public final class OpenFileClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public OpenFileClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.extraDialog.dismiss();
        try {
            // The existence check and FileListAdapter.indexOfPath lookup sit inside a try whose
            // exceptions are dropped, so a failure just leaves playback unchanged.
            if (new File(activity.optionsFilePath).exists()) {
                ListFileActivity.playFileIfExists(activity,
                        FileListAdapter.indexOfPath(activity.optionsFilePath));
            }
        } catch (Exception ignored) {
        }
    }

}
