/*
 * Top-bar delete handler that asks ListFileActivity to confirm deleting the currently selected
 * row. The selection is read only after the search is cleared.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class DeleteTopBarClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public DeleteTopBarClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears the search, then passes the selected position, which may be -1, to
        // confirmDeleteFile.
        activity.clearSearch();
        ListFileActivity.confirmDeleteFile(activity, FileListAdapter.getSelectedPosition());
    }
}
