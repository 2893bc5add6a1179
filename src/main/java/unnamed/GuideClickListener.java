/*
 * Help button handler of the editor. It shows a GuideDialog built with the activity and true.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class GuideClickListener implements View.OnClickListener {

	private RingtoneEditActivity activity;
	
	public GuideClickListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Opens a new GuideDialog on every click.
		new GuideDialog(activity, true).show();
	}

}
