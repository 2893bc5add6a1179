/*
 * Rename button on the list screen's top bar. It acts on FileListAdapter's statically held
 * selected position rather than on a file path.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class RenameTopBarClickListener implements View.OnClickListener {
    /**
     * Used both for clearSearch and as the target passed to renameFileAt.
     */
    private ListFileActivity activity;

    public RenameTopBarClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears the search, then calls renameFileAt with the selected position. Any exception it
        // throws is ignored.
        activity.clearSearch();
        try {
            ListFileActivity.renameFileAt(activity, FileListAdapter.getSelectedPosition());
        } catch (Exception e) {

        }
    }
}
