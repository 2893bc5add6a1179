package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Tìm kiếm nhạc trong danh sách nhạc
 */
public final class SearchTextWatcher implements TextWatcher {
  private ListFileActivity activity;

  public SearchTextWatcher(ListFileActivity a) {
    this.activity = a;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
    // Filtering runs before sorting, so the saved sort type applies to the filtered list. The
    // total count is then taken from that list.
    activity.fileAdapter.filterItems(s.toString());
    activity.applySortType(SoundRecorderPreferenceActivity
        .getSortType(activity.activity));
    // The rows move when the filter changes, so the highlighted row is found again by its path,
    // as the sort listeners do; -1 while the selected file is filtered out.
    FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(activity.selectedPath));
    activity.updateTotalCount();
    // An empty query shows the search icon; any text swaps it for the clear button.
    if (s.toString().equals("")) {
      activity.deleteSearchButton
          .setVisibility(View.GONE);
      activity.searchButton
          .setVisibility(View.VISIBLE);
    } else {
      activity.deleteSearchButton
          .setVisibility(View.VISIBLE);
      activity.searchButton
          .setVisibility(View.GONE);
    }
  }

  /**
   * Only onTextChanged reacts; this callback and afterTextChanged are left empty.
   */
  @Override
  public final void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

  }

  @Override
  public final void afterTextChanged(Editable s) {

  }
}
