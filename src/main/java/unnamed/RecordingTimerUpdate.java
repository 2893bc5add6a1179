/*
 * Runs one recording timer tick for the MainActivity held by a RecordTimerTask. It shows
 * RecorderService.count as elapsed time and an estimated file size for that count. Then it either
 * stops recording when the output folder is gone, or refreshes the remaining time and advances the
 * counter by one.
 */
package unnamed;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.UtilsFun;

import voice.audio.call.music.record.MainActivity;

class RecordingTimerUpdate implements java.lang.Runnable {
  private RecordTimerTask timerTask;

  RecordingTimerUpdate(RecordTimerTask t) {
    this.timerTask = t;
  }

  @Override
  public final void run() {
    MainActivity.getElapseTimeText(timerTask.activity)
        .setText(AdHelper.formatTime(RecorderService.count) + "");

    MainActivity.getFileSizeText(timerTask.activity).setText(
        MainActivity
            .formatFileSize(
                UtilsFun.getFileSize(MainActivity.getContext(timerTask.activity),
                    RecorderService.count)) + "");

    if (RecorderService.isRecording() && !UtilsFun.folderIsExists()) {
      MainActivity.stopRecording(timerTask.activity);

      // After stopping, the elapsed label is reset and the counter is left as it was.
      MainActivity.getElapseTimeText(timerTask.activity).setText("00:00");
    } else {
      MainActivity.refreshRemainingTime(timerTask.activity);
      RecorderService.count += 1;
    }
  }
}
