package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class SettingGiftClickListener implements View.OnClickListener {

	private SettingActivity activity;
	
	public SettingGiftClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Nothing happens when there is no handler or when its check returns false.
		if (activity.actionHandler != null) {
            if(activity.actionHandler.isLoaded()) {
            	activity.actionHandler.show();
            }
        }
	}

}
