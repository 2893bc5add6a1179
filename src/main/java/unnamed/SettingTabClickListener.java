/*
 * Settings tab of the main screen: a click starts SettingActivity with an explicit intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.SettingActivity;

/**
 * Opens the settings screen, using the context supplied by MainActivity.
 */
public final class SettingTabClickListener implements View.OnClickListener {
    private MainActivity activity;

    public SettingTabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View view) {
        // The intent's context comes from MainActivity.getContext, while startActivity is called
        // on the activity itself; no flags or extras are set.
        this.activity.startActivity(new Intent(MainActivity.getContext(this.activity), SettingActivity.class));
    }
}
