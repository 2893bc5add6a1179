/*
 * Handles a tap on the ascending control by writing the new direction to the stored preferences
 * and then rebuilding the list from what is stored. The sort, the list refresh, the selection
 * lookup by path and the icon updates all read the flag and type back through
 * listActivity.activity after the write. The write must therefore come first, or the list would be
 * sorted in the old direction.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Handles the direction control. It only switches a descending list to ascending and returns at
 * once when the list is already ascending.
 */
public final class SortAscendingClickListener implements View.OnClickListener {
    /**
     * The list screen whose adapter, selected path, sort panel and icon methods this listener
     * drives; its activity field is what the preference helpers are given.
     */
    private ListFileActivity listActivity;

    public SortAscendingClickListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only acts when the list is currently sorted descending
        if (!SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity)) {
            // This branch runs only when ascending is false, so it always stores true.
            SoundRecorderPreferenceActivity.setSortAscending(listActivity.activity, !SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        } else {
            // Nothing else runs in this case either, so the sort panel stays open and the icons
            // are not redrawn.
            return;
        }
        // Type 4 sorts by size, 3 by duration, 2 by name and 1 by date. Any other stored type
        // leaves the order unchanged, but the list is still refreshed below.
        if (SoundRecorderPreferenceActivity.getSortType(listActivity.activity) == 4) {
            listActivity.fileAdapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        } else if (SoundRecorderPreferenceActivity.getSortType(listActivity.activity) == 3) {
            listActivity.fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        } else if (SoundRecorderPreferenceActivity.getSortType(listActivity.activity) == 2) {
            listActivity.fileAdapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        } else if (SoundRecorderPreferenceActivity.getSortType(listActivity.activity) == 1) {
            listActivity.fileAdapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        }
        // Asks the list view to rebind every row, since the sort call just before changed the row
        // order.
        listActivity.fileAdapter.notifyDataSetChanged();
        // Sorting changes row positions, so the selection is restored by path.
        FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(listActivity.selectedPath));
        listActivity.sortOptionLayout.setVisibility(View.GONE);
        // Reads the flag back, which is always true on this path.
        listActivity.setAscendingIcon(SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        listActivity.updateSortIcons(SoundRecorderPreferenceActivity.getSortType(listActivity.activity));
    }
}
