/*
 * Toggles the file list between normal mode and a multi-select delete mode. Each click first
 * closes the option menu, sort menu and slide panel and clears the single selection. It also hides
 * the keyboard when search is open. Whether the bottom action bar is showing decides which way the
 * toggle goes.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class ToggleDeleteModeClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ToggleDeleteModeClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager mgr;
        activity.optionMenuLayout.setVisibility(View.GONE);
        // -1 marks no selected row.
        FileListAdapter.setSelectedPosition(-1);
        activity.slideLayout.setVisibility(View.GONE);
        if (activity.sortOptionLayout.getVisibility() == View.VISIBLE) {
            activity.sortOptionLayout.setVisibility(View.GONE);
        }
        // The keyboard is dismissed through the search field's window token, and focus is dropped
        // so it does not come back.
        if (activity.searchLayout.isShown()) {
            activity.searchEdit.clearFocus();
            mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        }
        // A visible bottom bar means delete mode is on. Leaving it resets the seek bar, turns off
        // selection mode and swaps the selectable list back for the plain one, then returns early.
        if (activity.bottomListLayout.isShown()) {
            activity.progressSeekBar.setProgress(0);
            activity.bottomListLayout.setVisibility(View.GONE);
            activity.fileAdapter.setSelectionMode(false);
            activity.fileListView.setVisibility(View.VISIBLE);
            activity.selectListView.setVisibility(View.GONE);
            return;
        }
        // Entering delete mode relabels the confirm button for deleting and shows the selectable
        // list in place of the plain one. It also hides the playback controls and stops any
        // playing file.
        activity.okListButton.setText(activity.getResources().getString(R.string.dialog_delete));
        activity.bottomListLayout.setVisibility(View.VISIBLE);
        activity.fileAdapter.setSelectionMode(true);
        activity.fileListView.setVisibility(View.GONE);
        activity.selectListView.setVisibility(View.VISIBLE);
        activity.controlLayout.setVisibility(View.GONE);
        ServiceMediaPlayer.stopPlayer(activity.activity);
    }

}
