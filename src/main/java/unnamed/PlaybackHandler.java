/*
 * Applies playback messages to FilePlayActivity on the handler's thread, dispatching on msg.what.
 * Depending on the code, it replays the shared current path, moves the position, or enables or
 * disables the file action images. Other codes refresh the controls after a start, report
 * completion, or switch to a new path taken from the message bundle. UtilsFun.isCutFile,
 * PlaybackFlag and FileListAdapter's selected position are static state shared with other classes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.android.misoundrecorder.UtilsFun;

import java.io.File;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class PlaybackHandler extends Handler {
  private FilePlayActivity activity;

  public PlaybackHandler(FilePlayActivity a) {
    this.activity = a;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Messages can still arrive after the activity is destroyed, so they are dropped then instead
    // of touching its views.
    if (FilePlayActivity.isDestroyed(this.activity)) {
      // is destroy activity
      return;
    }

    switch (msg.what) {
      case 3:
        activity.playFile(FilePlayActivity.currentPath);
        break;
      case 29:
        // arg1 carries the new position, which is passed straight to the activity.
        FilePlayActivity.setPosition(activity, msg.arg1);
        break;

      // Code 1 re-enables the detail, upload, split, delete and rename images that code 2
      // disables. It then refreshes the controls and progress and shows the pause icon.
      case 1:
        FilePlayActivity.getDetailImage(activity).setEnabled(true);
        FilePlayActivity.getUploadImage(activity).setEnabled(true);
        FilePlayActivity.getSplitImage(activity).setEnabled(true);
        FilePlayActivity.getDeleteImage(activity).setEnabled(true);
        FilePlayActivity.getRenameImage(activity).setEnabled(true);

        FilePlayActivity.updateControls(activity);
        FilePlayActivity.updateProgressInfo(activity);

        ServiceMediaPlayer
            .sendCommand(FilePlayActivity.getActivity(activity), null,
                6, -1);
        FilePlayActivity.getPlayPauseButton(activity)
            .setImageResource(R.drawable.btn_pause);
        // While a cut file plays, the list selection is cleared and the last, first, repeat and
        // auto-next buttons are disabled, the first two dimmed to half alpha. Otherwise
        // PlaybackFlag is set active.
        if (UtilsFun.isCutFile) {
          PlaybackFlag.setActive(false);
          FileListAdapter.setSelectedPosition(-1);

          FilePlayActivity.setStopState(activity, 1);
          FilePlayActivity.resetPager(activity);
          // disable some button
          FilePlayActivity.getLastButton(activity).setEnabled(false);
          FilePlayActivity.getFirstButton(activity).setEnabled(false);
          FilePlayActivity.getLastButton(activity).setAlpha(0.5f);
          FilePlayActivity.getFirstButton(activity).setAlpha(0.5f);
          FilePlayActivity.getRepeatButton(activity).setEnabled(false);
          FilePlayActivity.getAutoNextButton(activity).setEnabled(false);

          FilePlayActivity.getRepeatButton(activity)
              .setImageResource(R.drawable.ic_repeat_dis);
          FilePlayActivity.getAutoNextButton(activity)
              .setImageResource(R.drawable.ic_auto_next_dis);

        } else {
          PlaybackFlag.setActive(true);
        }
        break;
      case 0:
        FilePlayActivity.onPlaybackCompleted(activity);
        break;
      case 2:
        FilePlayActivity.getDetailImage(activity).setEnabled(false);
        FilePlayActivity.getUploadImage(activity).setEnabled(false);
        FilePlayActivity.getSplitImage(activity).setEnabled(false);
        FilePlayActivity.getDeleteImage(activity).setEnabled(false);
        FilePlayActivity.getRenameImage(activity).setEnabled(false);
        break;
      case 30:
        // The bundle must carry a path under key_path_play, since the File built from it needs a
        // non-null string. The path becomes the static current path that the detail and edit
        // listeners also read.
        final String path = msg.getData()
            .getString("key_path_play");
        FilePlayActivity.currentPath = path;
        FilePlayActivity
            .setFileName(activity, new File(FilePlayActivity.currentPath)
                .getName());

        FilePlayActivity.setPlayState(activity, 1);
        FilePlayActivity.resetPagerToDefault(activity);
        activity.playFile(FilePlayActivity.currentPath);
        // The list selection is cleared after the new path starts playing.
        FileListAdapter.setSelectedPosition(-1);
        break;
      // Unknown codes are ignored.
      default:
        break;
    }
  }
}
