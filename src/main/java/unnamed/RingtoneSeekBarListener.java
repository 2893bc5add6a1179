/*
 * Turns user drags on the playback seek bar into media player seeks. playbackOffset and useOffset
 * split each position into one of three states. In edit mode 0 the drag seeks directly. Modes 1
 * and 2 may first restart playback on another range, with callPlaySegment in mode 1 and
 * callPlayLooping in mode 2, and then seek.
 */
package unnamed;

import android.widget.SeekBar;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private RingtoneEditActivity activity;
	
	public RingtoneSeekBarListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
		// States 0 and 2 switch playback to another range; state 1 only seeks. With useOffset
		// true, a position below the offset is state 0 and any other is state 1. With useOffset
		// false, below the offset is state 1 and the rest is state 2. For example, offset 3000,
		// useOffset false and progress 4500 give state 2.
		int state;
		// Only user drags act. Progress set from code, with fromuser false, is ignored.
		if (fromuser) {
			PlaybackState playbackState = RingtoneEditActivity.getPlaybackState(activity);
			if (progress < playbackState.playbackOffset) { // 1st state
				if (playbackState.useOffset)
					state = 0;
				else
					state = 1;
			} else {
				if (playbackState.useOffset)
					state = 1;
				else
					state = 2;
			}
			// Edit modes other than 0, 1 and 2 match no case, and the drag then has no effect.
			switch (RingtoneEditActivity.getEditMode(activity)) {
			case 0:
				// In mode 0, progress is passed straight to seekTo with no offset.
				RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
				break;
			case 1:
				// Mode 1, state 0: useOffset is cleared and keepPlaying set, then the range from 0
				// to the start marker is played.
				if (state == 0) {
					RingtoneEditActivity.getPlaybackState(activity).useOffset = false;
					RingtoneEditActivity.clearIsPlaying(activity, false);
					RingtoneEditActivity.getPlaybackState(activity).keepPlaying = true;
					RingtoneEditActivity.callPlaySegment(activity, RingtoneEditActivity.getPlaybackState(activity).keepPlaying, 0,
                            0, RingtoneEditActivity.getStartPos(activity));
					// useOffset is read again after the play call, so the seek uses whatever value
					// it has by then.
					if (RingtoneEditActivity.getPlaybackState(activity).useOffset)
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackState(activity).playbackOffset);
					else
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
				} else if (state == 1) {
					// State 1 seeks within the current range. For example, with useOffset true and
					// offset 3000, progress 4500 seeks to 1500.
					if (RingtoneEditActivity.getPlaybackState(activity).useOffset)
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackState(activity).playbackOffset);
					else
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
				} else if (state == 2) {
					// Mode 1, state 2: useOffset is set and keepPlaying cleared, then the range
					// from the end marker to maxPixels is played before the offset-adjusted seek.
					RingtoneEditActivity.getPlaybackState(activity).useOffset = true;
                    RingtoneEditActivity.clearIsPlaying(activity, false);
                    RingtoneEditActivity.getPlaybackState(activity).keepPlaying = false;
                    RingtoneEditActivity.callPlaySegment(activity, RingtoneEditActivity.getPlaybackState(activity).keepPlaying, 0,
                    		RingtoneEditActivity.getEndPos(activity), RingtoneEditActivity.getMaxPixels(activity));
					if (RingtoneEditActivity.getPlaybackState(activity).useOffset)
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackState(activity).playbackOffset);
					else
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
				}
				break;
			case 2:
				// Mode 2 follows the same pattern with callPlayLooping. State 0 plays from 0 to
				// the end marker.
				if (state == 0) {
					RingtoneEditActivity.getPlaybackState(activity).useOffset = false;
					RingtoneEditActivity.clearIsPlaying(activity, false);
					RingtoneEditActivity.getPlaybackState(activity).keepPlaying = true;
					RingtoneEditActivity.callPlayLooping(activity, RingtoneEditActivity.getPlaybackState(activity).keepPlaying, 0,
                    		0, RingtoneEditActivity.getEndPos(activity));
					if (RingtoneEditActivity.getPlaybackState(activity).useOffset)
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackState(activity).playbackOffset);
					else
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
				} else if (state == 1) {
					if (RingtoneEditActivity.getPlaybackState(activity).useOffset)
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackState(activity).playbackOffset);
					else
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
				} else if (state == 2) {
					// Mode 2, state 2 plays from the start marker to maxPixels, whereas mode 1
					// starts from the end marker.
					RingtoneEditActivity.getPlaybackState(activity).useOffset = true;
                    RingtoneEditActivity.clearIsPlaying(activity, false);
                    RingtoneEditActivity.getPlaybackState(activity).keepPlaying = false;
					RingtoneEditActivity.callPlayLooping(activity, RingtoneEditActivity.getPlaybackState(activity).keepPlaying, 0,
                    		RingtoneEditActivity.getStartPos(activity), RingtoneEditActivity.getMaxPixels(activity));
					if (RingtoneEditActivity.getPlaybackState(activity).useOffset)
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackState(activity).playbackOffset);
					else
						RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
				}
				break;
			}
		}
	}

	/**
	 * Touch start and stop need no handling; all the work happens in onProgressChanged.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}

}
