/*
 * Click handler that delegates to MainActivity.showQualityDialog and holds only the activity
 * reference.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MainActivity;

/**
 * Gắn với nút chỉnh tùy chỉnh thu âm
 */
public final class FrameRateClickListener implements View.OnClickListener {
  private MainActivity activity;

  public FrameRateClickListener(MainActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    // Only opens the quality dialog; nothing is saved here.
    MainActivity.showQualityDialog(activity);
  }
}
