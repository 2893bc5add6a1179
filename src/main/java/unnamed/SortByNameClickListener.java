/*
 * Handles the sort-by-name option. Choosing it while name (sort type 2) is already active flips
 * the direction; otherwise the sort type switches to name with the current direction kept. The
 * adapter is then re-sorted and refreshed, and the selection is found again by path. Last, the
 * sort menu closes and its icons are updated.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.ListFileActivity;

public final class SortByNameClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public SortByNameClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Type 2 means name; clicking the active sort again toggles the direction.
        if (SoundRecorderPreferenceActivity.getSortType(activity.activity) == 2) {
            SoundRecorderPreferenceActivity.setSortDirection(activity.activity, !SoundRecorderPreferenceActivity.getSortAscending(activity.activity));
            SoundRecorderPreferenceActivity.setSortAscending(activity.activity, !SoundRecorderPreferenceActivity.getSortAscending(activity.activity));
        } else {
            SoundRecorderPreferenceActivity.setSortType(activity.activity, 2);
        }
        activity.fileAdapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(activity.activity));
        activity.fileAdapter.notifyDataSetChanged();
        // Sorting moves rows, so the selected index is recomputed from the stored path.
        FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(activity.selectedPath));
        activity.sortOptionLayout.setVisibility(View.GONE);
        activity.setAscendingIcon(SoundRecorderPreferenceActivity.getSortAscending(activity.activity));
        activity.updateSortIcons(SoundRecorderPreferenceActivity.getSortType(activity.activity));
    }

}
