/*
 * Saves the recording channel layout picked in a radio group, then refreshes the settings screen's
 * quality summary so it shows the effect of the new choice.
 */
package unnamed;

import android.media.AudioFormat;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.SettingActivity;

public final class ChannelRadioListener implements RadioGroup.OnCheckedChangeListener {

	private SettingActivity activity;
	
	public ChannelRadioListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch stores the matching AudioFormat input-channel constant. An id that matches
		// neither button stores nothing, but the quality text below is still refreshed.
		if (checkedId == R.id.rad_button_chanel_mono) {
			SoundRecorderPreferenceActivity.setChanelConfig(activity, AudioFormat.CHANNEL_IN_MONO);
		}

		if (checkedId == R.id.rad_button_chanel_stereo) {
			SoundRecorderPreferenceActivity.setChanelConfig(activity, AudioFormat.CHANNEL_IN_STEREO);
		}

		// This runs after both checks, so the quality string is read back from the value that was
		// just stored.
		activity.qualityText.setText(SoundRecorderPreferenceActivity.showQuality(activity));
	}

}
