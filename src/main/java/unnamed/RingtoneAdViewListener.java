/*
 * Makes the editor's ad view visible only after an ad has loaded, then passes the event on to the
 * base AdListener.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneAdViewListener extends AdListener {

	private RingtoneEditActivity activity;
	
	public RingtoneAdViewListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAdLoaded() {
		RingtoneEditActivity.getAdView(activity).setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}

}
