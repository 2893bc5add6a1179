/*
 * Applies a sample-rate choice made in a dialog's radio group. The checked button's id maps to
 * 11025, 16000, 22050 or 44100 Hz, and the rate is saved through
 * SoundRecorderPreferenceActivity.setSampleRate. It then refreshes SettingActivity's quality text
 * from the stored preferences and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.SettingActivity;

public final class SampleRateCheckListener implements RadioGroup.OnCheckedChangeListener {
    private SettingActivity settingActivity;
    private Dialog dialog;

    public SampleRateCheckListener(SettingActivity activity, Dialog dialogArg) {
        settingActivity = activity;
        dialog = dialogArg;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // At most one branch matches a given id; for example, checking the 22kHz button saves
        // 22050. Any other id saves nothing, but the text is still refreshed and the dialog still
        // closes.
        if (checkedId == R.id.rad_button_frame_rate_11kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(settingActivity, 11025);
        }

        if (checkedId == R.id.rad_button_frame_rate_16kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(settingActivity, 16000);
        }

        if (checkedId == R.id.rad_button_frame_rate_22kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(settingActivity, 22050);
        }

        if (checkedId == R.id.rad_button_frame_rate_44kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(settingActivity, 44100);
        }

        settingActivity.qualityText.setText(SoundRecorderPreferenceActivity.showQuality(settingActivity));
        dialog.dismiss();
    }
}
