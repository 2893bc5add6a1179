/*
 * Confirm button of the delete dialog built by DeleteFileClickListener. It deletes the file and
 * closes the dialog. Only when the delete succeeded does it announce the path, clear the list
 * selection and playback flag, stop the player service and leave the screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.UtilsFun;

import java.io.File;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

final class ConfirmDeleteListener implements View.OnClickListener {

    private DeleteFileClickListener owner;
    private File file;
    private Dialog dialog;

    ConfirmDeleteListener(DeleteFileClickListener parent,
                          File file,
                          final Dialog dialog) {
        this.owner = parent;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean result = file.delete();
        // The dialog closes whether or not the delete worked. A failed delete leaves playback and
        // the screen as they were.
        dialog.dismiss();
        if (result) {
            // currentPath is the same path DeleteFileClickListener used to build this File, so the
            // broadcast names the removed file.
            UtilsFun.sendBroadcastFile(FilePlayActivity.getActivity(owner.activity), FilePlayActivity.currentPath);
            FileListAdapter.setSelectedPosition(-1);
            PlaybackFlag.setActive(false);
            ServiceMediaPlayer.stopPlayer(FilePlayActivity.getActivity(owner.activity));
            // The seek panel is closed first, or back would only close the panel.
            FilePlayActivity.setSeekPanelVisible(owner.activity, false);
            owner.activity.onBackPressed();
        }
    }
}
