/*
 * Takes a message that carries an output kind in arg1 and a CharSequence in obj. It stores the
 * kind on the editor before asking it to save the ringtone with that text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneMessageHandler extends Handler {

	private RingtoneEditActivity activity;
	
	public RingtoneMessageHandler(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message response) {
		// obj must be a CharSequence or null; any other type throws ClassCastException here.
		CharSequence r = (CharSequence) response.obj;
		// The kind is set first so that saveRingtone runs with the kind from this message.
		RingtoneEditActivity.setOutputKind(activity, response.arg1);
        RingtoneEditActivity.saveRingtone(activity, r);
	}

}
