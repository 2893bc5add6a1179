/*
 * Opens the player for the file selected in the list, with a custom transition, after first
 * clearing any search.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;

public final class PlayFileClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public PlayFileClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearSearch();
        // Needs a selection (-1 means none) whose file still exists on disk; otherwise the click
        // only clears the search.
        if (FileListAdapter.getSelectedPosition() != -1
                && activity.fileAdapter.getItemAt(FileListAdapter.getSelectedPosition()).file.exists()) {
            ListFileActivity.openPlayer(activity,FileListAdapter.getSelectedPosition());
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }
}
