/*
 * Opens RingtoneEditActivity on the file FilePlayActivity is showing. If playback is running, it
 * first sends a command to ServiceMediaPlayer and sets the play state to 0. The edit intent
 * carries the raw path as its data, and the result returns to the activity under request code 1.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Gắn với nút tạo nhạc chuông từ file đang phát
 */
public final class EditClickListener implements View.OnClickListener {
  private FilePlayActivity activity;

  public EditClickListener(FilePlayActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    if (new File(FilePlayActivity.currentPath).exists()) {
      if (ServiceMediaPlayer.isPlaying()) {
        ServiceMediaPlayer
            .sendCommand(FilePlayActivity.getActivity(activity),
                null, 2, -1);
        FilePlayActivity
            .setPlayState(activity, 0);
      }
      try {
        Intent intent = new Intent(Intent.ACTION_EDIT,
            Uri.parse(FilePlayActivity.currentPath));
        intent.setClassName(activity.getPackageName(),
            RingtoneEditActivity.class.getName());
        activity.startActivityForResult(intent, 1);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
