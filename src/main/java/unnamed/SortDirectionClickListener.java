package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Handles the direction control. It only switches a descending list to ascending and returns at
 * once when the list is already ascending.
 */
public final class SortDirectionClickListener implements View.OnClickListener {
    private ListFileActivity listActivity;

    public SortDirectionClickListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only acts when the list is currently sorted descending
        if (!SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity))) {
            // This branch runs only when ascending is false, so it always stores true.
            SoundRecorderPreferenceActivity.setSortAscending(ListFileActivity.getActivity(listActivity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        } else {
            return;
        }
        // Type 4 sorts by name, 3 by duration, 2 by date and 1 by size. Any other stored type
        // leaves the order unchanged, but the list is still refreshed below.
        if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getActivity(listActivity)) == 4) {
            listActivity.fileAdapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getActivity(listActivity)) == 3) {
            listActivity.fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getActivity(listActivity)) == 2) {
            listActivity.fileAdapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getActivity(listActivity)) == 1) {
            listActivity.fileAdapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        }
        listActivity.fileAdapter.notifyDataSetChanged();
        // Sorting changes row positions, so the selection is restored by path.
        FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(ListFileActivity.getSelectedPath(listActivity)));
        ListFileActivity.getSortOptionLayout(listActivity).setVisibility(View.GONE);
        listActivity.setAscendingIcon(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        ListFileActivity.refreshSortIcons(listActivity, SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getActivity(listActivity)));
    }
}
