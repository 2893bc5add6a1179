/*
 * Sends a click on the settings back control through the activity's onBackPressed, so it acts the
 * same as the back key.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class SettingBackClickListener implements View.OnClickListener {

	private SettingActivity activity;
	
	public SettingBackClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}

}
