/*
 * On each click, opens MicroAudjustActivity from the SettingActivity with an intent that carries
 * no extras and expects no result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import voice.audio.call.music.record.MicroAudjustActivity;
import voice.audio.call.music.record.SettingActivity;

public final class MicroAdjustClickListener implements View.OnClickListener {
    private SettingActivity settingActivity;

    public MicroAdjustClickListener(SettingActivity activity) {
    	settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity serves as the context for this explicit intent.
        Intent setting = new Intent(settingActivity, MicroAudjustActivity.class);
        settingActivity.startActivity(setting);
    }
}
