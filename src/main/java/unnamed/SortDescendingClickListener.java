/*
 * Handles a tap on the descending control and acts only when the stored direction is ascending. It
 * then stores descending, re-sorts the adapter by the stored sort type, refreshes the list, finds
 * the highlighted row again by path, closes the sort panel and redraws the icons. Every step reads
 * the flag and type back from the preferences, so the flag has to be written first. On an already
 * descending list the tap has no effect.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Flips the saved ascending flag, re-sorts the list by the saved sort type and refreshes the sort
 * icons.
 */
public final class SortDescendingClickListener implements View.OnClickListener {
  /**
   * The list screen that owns the adapter, selected path, sort panel and icons; its activity field
   * is the context passed to the preference helpers.
   */
  private ListFileActivity activity;

  public SortDescendingClickListener(ListFileActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    // When this is false the method ends with nothing changed and the sort panel left open.
    if (SoundRecorderPreferenceActivity
        .getSortAscending(activity.activity)) {
      // Reached only while ascending is true, so the negation always stores false.
      SoundRecorderPreferenceActivity.setSortAscending(
          activity.activity,
          !SoundRecorderPreferenceActivity
              .getSortAscending(activity.activity));

      // Sort types 4, 3, 2 and 1 sort by size, duration, name and date; any other value leaves the
      // order as it was.
      if (SoundRecorderPreferenceActivity.getSortType(
          activity.activity)
          == 4) {
        activity.fileAdapter.sortBySize(SoundRecorderPreferenceActivity
            .getSortAscending(activity.activity));
      } else if (SoundRecorderPreferenceActivity.getSortType(
          activity.activity)
          == 3) {

        activity.fileAdapter.sortByDuration(SoundRecorderPreferenceActivity
            .getSortAscending(activity.activity));
      } else if (SoundRecorderPreferenceActivity
          .getSortType(activity.activity)
          == 2) {

        activity.fileAdapter.sortByName(SoundRecorderPreferenceActivity
            .getSortAscending(activity.activity));
      } else if (SoundRecorderPreferenceActivity
          .getSortType(activity.activity)
          == 1) {

        activity.fileAdapter.sortByDate(SoundRecorderPreferenceActivity
            .getSortAscending(activity.activity));
      }
      
      activity.fileAdapter.notifyDataSetChanged();
      // After re-sorting, the selected index is looked up again by path, because the same file may
      // now sit at another position.
      FileListAdapter
          .setSelectedPosition(FileListAdapter.indexOfPath(
              activity.selectedPath));

      // The sort option panel closes once the new order is applied.
      activity.sortOptionLayout
          .setVisibility(View.GONE);

      // Icons are set from the stored preferences after the toggle, not from local state.
      activity.setAscendingIcon(SoundRecorderPreferenceActivity
          .getSortAscending(activity.activity));
      // The sort type is read but never written here, so the type icons show the same choice as
      // before.
      activity.updateSortIcons(SoundRecorderPreferenceActivity
              .getSortType(activity.activity));
    }
  }
}
