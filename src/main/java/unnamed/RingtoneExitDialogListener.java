/*
 * Closes the ringtone editor when a button on the exit dialog is pressed, whatever button index is
 * reported.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneExitDialogListener implements DialogInterface.OnClickListener {

	private RingtoneEditActivity activity;
	
	public RingtoneExitDialogListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
