/*
 * Stops editor playback when the media player reaches the end, without starting another pass. The
 * method is synchronized on this listener instance.
 */
package unnamed;

import android.media.MediaPlayer;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtonePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private RingtoneEditActivity activity;
	
	public RingtonePlaybackCompletionListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final synchronized void onCompletion(MediaPlayer mp) {
		RingtoneEditActivity.callStopPlayback(activity);
	}

}
