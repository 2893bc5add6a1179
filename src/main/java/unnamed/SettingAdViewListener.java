/*
 * Shows the settings screen's ad view once an ad has loaded, then passes the event to the base
 * AdListener.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class SettingAdViewListener extends AdListener {

	private SettingActivity activity;
	
	public SettingAdViewListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAdLoaded() {
		SettingActivity.getAdView(activity).setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}

}
