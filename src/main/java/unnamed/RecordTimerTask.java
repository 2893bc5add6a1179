/*
 * Timer task for the main screen: each run posts a RecordingTimerUpdate, built with this task, to
 * the activity's UI thread.
 */
package unnamed;

import java.util.TimerTask;

import voice.audio.call.music.record.MainActivity;

/**
 * Lớp đếm giờ thực hiện nhiệm vụ
 */
public final class RecordTimerTask extends TimerTask {
  final MainActivity activity;

  public RecordTimerTask(MainActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    // A timer thread cannot touch views, so each tick posts the update to the UI thread.
    activity.runOnUiThread(new RecordingTimerUpdate(this));
  }
}
