/*
 * On click, starts PrefixNameActivity for a result with request code 9999 and passes
 * SettingActivity.timerValue under the value_timer extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import voice.audio.call.music.record.PrefixNameActivity;
import voice.audio.call.music.record.SettingActivity;

public final class PrefixNameClickListener implements View.OnClickListener {
    private SettingActivity settingActivity;

    public PrefixNameClickListener(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(settingActivity, PrefixNameActivity.class);
        intent.putExtra("value_timer", settingActivity.timerValue);
        // The result comes back to SettingActivity's onActivityResult, where request code 9999
        // identifies this launch.
        settingActivity.startActivityForResult(intent, 9999);
    }
}
