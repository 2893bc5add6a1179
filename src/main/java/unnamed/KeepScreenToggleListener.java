/*
 * Lets a tap on another view toggle SettingActivity's keep-screen checkbox; the box is read and
 * written through the activity's public field on each click.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class KeepScreenToggleListener implements View.OnClickListener {
    private SettingActivity settingActivity;

    public KeepScreenToggleListener(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Lets the clicked view flip the box. Any checked-change listener on the box then runs as
        // well.
        settingActivity.keepScreenBox.setChecked(!settingActivity.keepScreenBox.isChecked());
    }
}
