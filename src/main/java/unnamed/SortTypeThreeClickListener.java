package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Selects sort type 3, which this listener sorts by duration. Tapping it while type 3 is already
 * active toggles the ascending flag instead.
 */
public final class SortTypeThreeClickListener implements View.OnClickListener {
    private ListFileActivity listActivity;

    public SortTypeThreeClickListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Choosing the active sort type again flips its direction
        if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getActivity(listActivity)) == 3) {
            SoundRecorderPreferenceActivity.setSortDirection(ListFileActivity.getActivity(listActivity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
            SoundRecorderPreferenceActivity.setSortAscending(ListFileActivity.getActivity(listActivity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        } else {
            SoundRecorderPreferenceActivity.setSortType(ListFileActivity.getActivity(listActivity), 3);
        }
        // The sort uses the ascending flag as stored after the toggle above.
        listActivity.fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        listActivity.fileAdapter.notifyDataSetChanged();
        // Rows move when sorted, so the highlighted row is found again by its path, not kept by
        // index.
        FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(ListFileActivity.getSelectedPath(listActivity)));
        // Closes the sort menu, then redraws the direction and type icons from the stored
        // preferences.
        ListFileActivity.getSortOptionLayout(listActivity).setVisibility(View.GONE);
        listActivity.setAscendingIcon(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getActivity(listActivity)));
        ListFileActivity.refreshSortIcons(listActivity, SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getActivity(listActivity)));
    }
}
