package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class SettingAdListener extends AdListener {

	private SettingActivity activity;
	
	public SettingAdListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAdLoaded() {
		// The gift button stays hidden until an ad has loaded, and a null view is skipped.
		if (activity.giftButton != null) {
			activity.giftButton.setVisibility(View.VISIBLE);
		}
		super.onAdLoaded();
	}
	
	@Override
	public final void onAdClosed() {
		SettingActivity.loadGiftAd(activity);
	}

}
