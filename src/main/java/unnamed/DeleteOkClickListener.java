/*
 * Confirm handler that deletes one file from disk. It then brings the shared row list, the
 * selection, the player and the counters into line with the deletion, and may show a full-screen
 * ad.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import java.io.File;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

/**
 * Confirm button for deleting one file at a known list position.
 */
public final class DeleteOkClickListener implements android.view.View.OnClickListener {

    private String path;
    private int position;
    private boolean playAfter;
    private Dialog dialog;
    private ListFileActivity activity;

    /**
     * position is expected to be path's index in FileListAdapter.getItems(). The two values are
     * never checked against each other.
     */
    public DeleteOkClickListener(ListFileActivity activity, String path, int position, boolean playAfter, Dialog dialog) {
        this.activity = activity;
        this.path = path;
        this.position = position;
        this.playAfter = playAfter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The list and the selection change only if the file was actually removed from disk.
        if (new File(path).delete()) {
            // UtilsFun.sendBroadcastFile receives the path only after the delete has succeeded.
            UtilsFun.sendBroadcastFile(activity.activity, path);
            // The item is removed before the selection checks, so those compare against the old
            // index.
            FileListAdapter.getItems().remove(position);
            // The deleted file was the one selected: stop it and hide the player controls
            if (FileListAdapter.getSelectedPosition() == position) {
                ServiceMediaPlayer.stopPlayer(activity.activity);
                activity.controlLayout.setVisibility(View.GONE);
                activity.slideLayout.setVisibility(View.GONE);
                FileListAdapter.setSelectedPosition(-1);
            } else if (FileListAdapter.getSelectedPosition() > position) {
                FileListAdapter.setSelectedPosition(FileListAdapter.getSelectedPosition() - 1);
            }
            // The adapter is reloaded, re-sorted with the saved sort type, and only then told to
            // redraw, so the list is shown once in its final order.
            activity.fileAdapter.reload();
            activity.applySortType(SoundRecorderPreferenceActivity.getSortType(activity.activity));
            activity.fileAdapter.notifyDataSetChanged();
            // The total is refreshed last, after the adapter holds the new rows.
            activity.updateTotalCount();
            // An empty path is broadcast for playback only when playAfter was requested.
            if (playAfter) {
                ListFileActivity.broadcastPlayPath(activity, "");
            }
        }
        // The dialog closes and the flag is cleared even when the delete failed.
        dialog.dismiss();
        PlaybackFlag.setActive(false);

        // The ad is shown only when ads are enabled and one is already loaded; a null ad is
        // skipped.
        if (AdHelper.isAdEnabled(activity.activity)) {
            if (activity.fullScreenAd != null && activity.fullScreenAd.isLoaded()) {
                activity.fullScreenAd.show();
            }
        }
    }

}
