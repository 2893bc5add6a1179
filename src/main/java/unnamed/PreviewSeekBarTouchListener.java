/*
 * Touch filter for a view in the ringtone editor: on every touch it reads the activity's playback
 * state and blocks the touch unless subsetMode is set.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Returning true consumes the touch, so the view only gets touches while seeking is enabled.
 */
public final class PreviewSeekBarTouchListener implements View.OnTouchListener {

	/**
	 * The playback state is looked up through this reference on each event rather than cached, so
	 * a change to subsetMode applies from the next touch.
	 */
	private RingtoneEditActivity activity;
	
	public PreviewSeekBarTouchListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Consume the touch while seeking is not enabled
		return !RingtoneEditActivity.getPlaybackState(activity).subsetMode;
	}

}
