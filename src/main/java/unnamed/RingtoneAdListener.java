/*
 * Each time the ad is closed, asks the ringtone editor to load an interstitial ad again.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneAdListener extends AdListener {

	private RingtoneEditActivity activity;
	
	public RingtoneAdListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAdClosed() {
		RingtoneEditActivity.loadInterstitialAd(activity);
	}

}
