/*
 * Resets the editor to edit mode 0, in which seek-bar drags seek directly. It then refreshes the
 * backgrounds and time text and stops any playback.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneResetClickListener implements View.OnClickListener {

	private RingtoneEditActivity activity;
	
	public RingtoneResetClickListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View sender) {
		RingtoneEditActivity.setEditMode(activity, 0);
        RingtoneEditActivity.updateBackgrounds(activity);
        RingtoneEditActivity.callUpdateTimeText(activity);
        RingtoneEditActivity.callStopPlayback(activity);
	}

}
