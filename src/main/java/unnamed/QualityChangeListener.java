/*
 * Handles the recording-quality radio group on the main screen. The checked button picks a sample
 * rate of 11025, 16000, 22050 or 44100 Hz, which is stored through
 * SoundRecorderPreferenceActivity. The channel setting is then forced to mono, and the screen's
 * remaining-time and info labels are refreshed from the stored settings.
 */
package unnamed;

import android.media.AudioFormat;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;

public final class QualityChangeListener implements RadioGroup.OnCheckedChangeListener {
  /**
   * Used only to get a context for the preference writes and to call MainActivity's refresh
   * helpers.
   */
  private MainActivity activity;

  public QualityChangeListener(MainActivity a) {
    this.activity = a;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // Only these four radio ids change the rate. Any other id keeps the saved rate but still
    // forces mono below.
    if (checkedId == R.id.rad_button_frame_rate_11kHz) {
      // Example: checking the 11kHz button stores 11025, and the later checks then fail because
      // checkedId matches no other id.
      SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContext(activity),
          11025);
    }

    // These are separate ifs rather than else-if, but checkedId can equal at most one id, so at
    // most one rate is written per change.
    if (checkedId == R.id.rad_button_frame_rate_16kHz) {
      SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContext(activity),
          16000);
    }

    if (checkedId == R.id.rad_button_frame_rate_22kHz) {
      SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContext(activity),
          22050);
    }

    if (checkedId == R.id.rad_button_frame_rate_44kHz) {
      SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContext(activity),
          44100);
    }

    // The channel is set to mono on every change. The remaining space and the info labels are then
    // recomputed for the new settings.
    SoundRecorderPreferenceActivity
        .setChanelConfig(MainActivity.getContext(activity),
            AudioFormat.CHANNEL_IN_MONO);

    // reset remain size
    MainActivity.refreshRemainingTime(activity);
    // update info labels
    MainActivity.refreshInfoLabels(activity);
  }
}
