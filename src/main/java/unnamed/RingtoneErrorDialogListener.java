/*
 * Closes the ringtone editor when a button on the error dialog is pressed, whatever button index
 * is reported.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneErrorDialogListener implements DialogInterface.OnClickListener {

	private RingtoneEditActivity activity;
	
	public RingtoneErrorDialogListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
