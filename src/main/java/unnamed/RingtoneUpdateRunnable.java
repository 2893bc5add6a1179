/*
 * Refreshes the ringtone editor's progress display each time it is run. Any repetition depends on
 * whoever schedules it.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneUpdateRunnable implements Runnable {

	private RingtoneEditActivity activity;
	
	public RingtoneUpdateRunnable(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		RingtoneEditActivity.callUpdateProgressDisplay(activity);
	}

}
