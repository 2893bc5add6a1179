/*
 * Shows a details dialog for the file FilePlayActivity is playing, reading the shared static
 * current path. On click it builds an untitled dialog with a transparent window and fills its text
 * views. These show the activity's file name, the last-modified time, the path, the formatted
 * size, the playback duration from ServiceMediaPlayer and a storage note.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.misoundrecorder.UtilsFun;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

/**
 * Gắn với nút hiển thị thông tin detail file đang phát
 */
public final class DetailClickListener implements View.OnClickListener {
  private FilePlayActivity activity;

  public DetailClickListener(FilePlayActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    // Nothing happens when the current path no longer points to an existing file, so no dialog
    // appears for a recording that was deleted or moved.
    if (new File(FilePlayActivity.currentPath).exists()) {
      FilePlayActivity thisActivity = activity;
      // display detail file
      Dialog dialog = new Dialog(thisActivity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // With a transparent window background, only what the dialog_detail layout draws itself is
      // visible around the content.
      dialog.getWindow()
          .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      dialog.setContentView(R.layout.dialog_detail);

      File file = new File(FilePlayActivity.currentPath);

      TextView nameText = dialog.findViewById(R.id.dialog_detail_name);
      nameText.setText(
          activity.getResources().getString(R.string.detail_name) + ": "
              + activity.fileName);
      TextView timeCreat = dialog
          .findViewById(R.id.dialog_detail_time_creat);
      // java.io.File exposes only the last-modified time, so that value appears under the
      // create-time label. It is formatted in the default locale with two spaces between the date
      // and the time.
      Date date = new Date(file.lastModified());
      String dateString = new SimpleDateFormat("yyyy-MM-dd  HH:mm",
          Locale.getDefault()).format(date);

      timeCreat.setText(
          activity.getResources().getString(R.string.create_time)
              + " " + dateString);
      // set location of file detail
      TextView fileLocation = dialog
          .findViewById(R.id.dialog_detail_location);
      fileLocation.setText(
          activity.getResources().getString(R.string.detail_location)
              + ": " + FilePlayActivity.currentPath);
      // set file size of file detail
      TextView fileSize = dialog.findViewById(R.id.dialog_detail_size);

      fileSize.setText(
          activity.getResources().getString(R.string.detail_size)
              + ": " + MainActivity.formatFileSize(file.length()));
      // set duration of file detail
      TextView dura = dialog
          .findViewById(R.id.dialog_detail_duration);
      // The duration comes from the media player service rather than from the file, so it reflects
      // whatever ServiceMediaPlayer currently holds.
      dura.setText(
          activity.getResources().getString(R.string.duration) + " "
              + activity.formatTime(
              ServiceMediaPlayer.getDuration()));

      TextView storeLocation = dialog.findViewById(R.id.note_location);

      // A plain substring test picks the storage note: paths containing sdcardPath pass false to
      // noteStorage, and every other path passes true.
      if (FilePlayActivity.currentPath.contains(activity.sdcardPath))
        storeLocation.setText(UtilsFun.noteStorage(activity, false));
      else storeLocation.setText(UtilsFun.noteStorage(activity, true));

      dialog.show();
    }
  }
}
