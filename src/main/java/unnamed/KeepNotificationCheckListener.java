/*
 * Saves a toggle's new checked state as the keep-notification preference through
 * SoundRecorderPreferenceActivity, with the SettingActivity as the context.
 */
package unnamed;

import android.widget.CompoundButton;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.SettingActivity;

public final class KeepNotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    private SettingActivity settingActivity;

    public KeepNotificationCheckListener(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every state change, including changes made with setChecked from code, so each
        // change is written at once.
        SoundRecorderPreferenceActivity.setKeepNotification(settingActivity, isChecked);
    }
}
