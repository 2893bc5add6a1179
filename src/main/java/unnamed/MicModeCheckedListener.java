/*
 * Switches the microphone screen between automatic and manual gain when a radio button is checked,
 * stores the choice with setIsHandler, and changes which controls look active.
 */
package unnamed;

import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.MicroAudjustActivity;
import voice.audio.call.music.record.R;

public final class MicModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private MicroAudjustActivity activity;

    public MicModeCheckedListener(MicroAudjustActivity microAudjustActivity) {
        this.activity = microAudjustActivity;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Auto mode dims the manual controls to half opacity, disables the gain bar and stores a
        // gain of 0. Checked ids other than these two buttons change nothing.
        if (i == R.id.rad_button_auto) {
            SoundRecorderPreferenceActivity.setIsHandler(MicroAudjustActivity.getContextOf(this.activity), false);
            MicroAudjustActivity.getManualModeView(this.activity).setAlpha(0.5f);
            MicroAudjustActivity.getGainView(this.activity).setAlpha(0.5f);
            MicroAudjustActivity.getAutoModeView(this.activity).setAlpha(1.0f);
            MicroAudjustActivity.getGainSeekBar(this.activity).setEnabled(false);
            // Switching back to manual does not restore the gain that was set before; the bar
            // goes back to 0 with it.
            SoundRecorderPreferenceActivity.setDbGain(MicroAudjustActivity.getContextOf(this.activity), 0);
            // If the bar was not already at 0, this also fires the bar's change listener, if any,
            // with 0.
            MicroAudjustActivity.getGainSeekBar(this.activity).setProgress(0);
        }
        if (i == R.id.rad_button_handle) {
            SoundRecorderPreferenceActivity.setIsHandler(MicroAudjustActivity.getContextOf(this.activity), true);
            MicroAudjustActivity.getManualModeView(this.activity).setAlpha(1.0f);
            MicroAudjustActivity.getGainView(this.activity).setAlpha(1.0f);
            MicroAudjustActivity.getAutoModeView(this.activity).setAlpha(0.5f);
            // Manual mode restores full opacity and enables the bar but writes no gain value
            // itself.
            MicroAudjustActivity.getGainSeekBar(this.activity).setEnabled(true);
        }
    }
}
