/*
 * Writes each seek bar position straight to the stored gain through
 * SoundRecorderPreferenceActivity.setDbGain.
 */
package unnamed;

import android.widget.SeekBar;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.MicroAudjustActivity;

public final class MicGainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private MicroAudjustActivity activity;

    public MicGainSeekBarListener(MicroAudjustActivity microAudjustActivity) {
        this.activity = microAudjustActivity;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs for user drags and for programmatic setProgress calls alike, so i is saved whenever the
     * bar moves; the touch callbacks do nothing.
     */
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        SoundRecorderPreferenceActivity.setDbGain(MicroAudjustActivity.getContextOf(this.activity), i);
    }
}
