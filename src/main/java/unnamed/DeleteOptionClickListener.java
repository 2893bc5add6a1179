/*
 * Delete entry of a row's options dialog. It finds the row by the stored options path, hands that
 * index to the activity's delete confirmation, and then closes the options dialog.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Asks for confirmation to delete the item whose path is the options file path.
 */
public final class DeleteOptionClickListener implements View.OnClickListener{

    private ListFileActivity activity;

    public DeleteOptionClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This has no exception guard, unlike the rename option.
        ListFileActivity.confirmDeleteFile(activity,
                FileListAdapter.indexOfPath(activity.optionsFilePath));
        activity.extraDialog.dismiss();
    }

}
