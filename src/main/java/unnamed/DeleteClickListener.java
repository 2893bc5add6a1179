/*
 * Click handler for the delete button on the file list. It counts the selected entries in
 * FileListAdapter's shared item list and picks what to show.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class DeleteClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public DeleteClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int count = 0;
        for (int i = 0; i < FileListAdapter.getItems().size(); i++) {
            if (FileListAdapter.getItems().get(i).selected) {
                count++;
            }
        }
        // With at least one selection the multi-delete confirmation opens. With none it calls
        // AdHelper.showInterstitial instead.
        if (count > 0) {
            ListFileActivity.showMultiDeleteDialog(activity);
        } else {
            AdHelper.showInterstitial(activity.activity);
        }
    }

}
