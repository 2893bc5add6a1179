/*
 * Gift button on the settings screen: it shows activity.giftAd when that ad exists and reports
 * that it has loaded.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class SettingGiftClickListener implements View.OnClickListener {

	/**
	 * giftAd is read through this reference on each click, so an ad created or replaced after
	 * construction is still used.
	 */
	private SettingActivity activity;
	
	public SettingGiftClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Nothing happens when there is no gift ad or when it has not loaded.
		if (activity.giftAd != null) {
            if(activity.giftAd.isLoaded()) {
            	activity.giftAd.show();
            }
        }
	}

}
