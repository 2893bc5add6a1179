/*
 * Handles the end of a playback pass in the ringtone editor. It either plays the rest of the audio
 * after the end marker as one more segment or stops, as chosen when the listener was built.
 */
package unnamed;

import android.media.MediaPlayer;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class PlaybackRestartCompletionListener implements MediaPlayer.OnCompletionListener {

	private RingtoneEditActivity activity;
	private boolean continuePlayback;
	
	public PlaybackRestartCompletionListener(RingtoneEditActivity activity, boolean continuePlayback) {
		this.activity = activity;
		this.continuePlayback = continuePlayback;
	}
	
	@Override
	public final synchronized void onCompletion(MediaPlayer mp) {
		// Either go on with the part after the end marker or stop
		if (continuePlayback) {
			// useOffset true makes later seek-bar seeks subtract playbackOffset. keepPlaying is
			// cleared before being passed, so callPlaySegment always receives false here.
			RingtoneEditActivity.getPlaybackState(activity).useOffset = true;
            RingtoneEditActivity.clearIsPlaying(activity, false);
            RingtoneEditActivity.getPlaybackState(activity).keepPlaying = false;
            // The follow-up segment spans from the end marker to maxPixels, the end of the
            // waveform.
            RingtoneEditActivity.callPlaySegment(activity, RingtoneEditActivity.getPlaybackState(activity).keepPlaying, 0,
                    RingtoneEditActivity.getEndPos(activity), RingtoneEditActivity.getMaxPixels(activity));
		} else {
			RingtoneEditActivity.callStopPlayback(activity);
		}
	}

}
