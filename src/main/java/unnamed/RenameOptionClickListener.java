/*
 * Rename entry of the list screen's file options dialog: it finds the position of
 * activity.optionsFilePath in FileListAdapter, passes it to ListFileActivity.renameFileAt, then
 * closes activity.extraDialog.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Renames the list item whose path equals the options file path.
 */
public final class RenameOptionClickListener implements android.view.View.OnClickListener{

    private ListFileActivity activity;

    public RenameOptionClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Any exception from the lookup or the rename is dropped, so the options dialog still
        // closes.
        try {
            // The lookup and the rename share one try, so if indexOfPath throws, renameFileAt is
            // never reached.
            ListFileActivity.renameFileAt(activity,
                    FileListAdapter.indexOfPath(activity.optionsFilePath));
        } catch (Exception ignored) {
        }
        // This runs outside the try, so it is reached on both success and failure.
        activity.extraDialog.dismiss();
    }

}
