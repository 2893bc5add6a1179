/*
 * Flips the keep-notification checkbox on each click and stores the new state as a preference.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.SettingActivity;

public final class KeepNotificationToggleListener implements View.OnClickListener {

	private SettingActivity activity;
	
	public KeepNotificationToggleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// The box is toggled by hand, and that same value is then saved, so the stored preference
		// always equals what the box shows after the click.
		boolean isCheckbox = true;

		if (activity.keepNotificationBox.isChecked()) {
			isCheckbox = false;
		} else {
			isCheckbox = true;
		}

		activity.keepNotificationBox.setChecked(isCheckbox);

		SoundRecorderPreferenceActivity.setKeepNotification(activity, isCheckbox);
	}

}
