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
        ListFileActivity.getOptionMenuLayout(activity).setVisibility(View.GONE);
        // Both entering and leaving delete mode clear the selection and hide the player slide, the
        // sort menu and the search keyboard.
        FileListAdapter.setSelectedPosition(-1);
        ListFileActivity.getSlideLayout(activity).setVisibility(View.GONE);
        // Visibility 0 is View.VISIBLE.
        if (ListFileActivity.getSortOptionLayout(activity).getVisibility() == 0) {
            ListFileActivity.getSortOptionLayout(activity).setVisibility(View.GONE);
        }
        if (ListFileActivity.getSearchLayout(activity).isShown()) {
            ListFileActivity.getSearchEdit(activity).clearFocus();
            mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(ListFileActivity.getSearchEdit(activity).getWindowToken(), 0);
        }
        // A visible bottom bar means delete mode is active. This click leaves it, resets the seek
        // bar and restores the normal list.
        if (ListFileActivity.getBottomListLayout(activity).isShown()) {
            ListFileActivity.getSeekBar(activity).setProgress(0);
            ListFileActivity.getBottomListLayout(activity).setVisibility(View.GONE);
            activity.fileAdapter.setSelectionMode(false);
            ListFileActivity.getFileListView(activity).setVisibility(View.VISIBLE);
            ListFileActivity.getSelectListView(activity).setVisibility(View.GONE);
            return;
        }
        // Entering delete mode relabels the OK button as delete, hides the playback controls and
        // stops the player.
        ListFileActivity.getOkListButton(activity).setText(activity.getResources().getString(R.string.dialog_delete));
        ListFileActivity.getBottomListLayout(activity).setVisibility(View.VISIBLE);
        activity.fileAdapter.setSelectionMode(true);
        if (!activity.fileAdapter.selectionMode) {
            ListFileActivity.getFileListView(activity).setVisibility(View.GONE);
            ListFileActivity.getSelectListView(activity).setVisibility(View.VISIBLE);
        }
        ListFileActivity.getControlLayout(activity).setVisibility(View.GONE);
        ServiceMediaPlayer.stopPlayer(ListFileActivity.getActivity(activity));
    }

}
