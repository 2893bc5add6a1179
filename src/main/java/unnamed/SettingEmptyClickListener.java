/*
 * Takes the settings activity but neither stores it nor does anything on a click.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class SettingEmptyClickListener implements View.OnClickListener {

	public SettingEmptyClickListener(SettingActivity activity) {
	}
	
	@Override
	public final void onClick(View view) {
		
	}

}
