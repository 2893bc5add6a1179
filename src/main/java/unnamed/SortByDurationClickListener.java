/*
 * Handles the duration entry of the sort menu. A first tap stores sort type 3 and keeps the stored
 * direction. A tap while type 3 is active writes the negated ascending flag through both
 * setSortDirection and setSortAscending. In both cases the adapter is then sorted by duration with
 * the flag read back from the preferences, the list rebinds and the highlighted row is found again
 * by path.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Selects sort type 3, which this listener sorts by duration. Tapping it while type 3 is already
 * active toggles the ascending flag instead.
 */
public final class SortByDurationClickListener implements View.OnClickListener {
    /**
     * Screen that owns the adapter, the selected path, the sort panel and the icons; its activity
     * field is passed to every preference call.
     */
    private ListFileActivity listActivity;

    public SortByDurationClickListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Choosing the active sort type again flips its direction
        if (SoundRecorderPreferenceActivity.getSortType(listActivity.activity) == 3) {
            SoundRecorderPreferenceActivity.setSortDirection(listActivity.activity, !SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
            SoundRecorderPreferenceActivity.setSortAscending(listActivity.activity, !SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        } else {
            // Only the type is written here, so a switch from another type sorts in whatever
            // direction was last stored.
            SoundRecorderPreferenceActivity.setSortType(listActivity.activity, 3);
        }
        // The sort uses the ascending flag as stored after the toggle above.
        listActivity.fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        listActivity.fileAdapter.notifyDataSetChanged();
        // Rows move when sorted, so the highlighted row is found again by its path, not kept by
        // index.
        FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(listActivity.selectedPath));
        // Closes the sort menu, then redraws the direction and type icons from the stored
        // preferences.
        listActivity.sortOptionLayout.setVisibility(View.GONE);
        listActivity.setAscendingIcon(SoundRecorderPreferenceActivity.getSortAscending(listActivity.activity));
        listActivity.updateSortIcons(SoundRecorderPreferenceActivity.getSortType(listActivity.activity));
    }
}
