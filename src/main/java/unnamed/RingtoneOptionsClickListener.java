package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneOptionsClickListener implements View.OnClickListener {

	private RingtoneEditActivity activity;
	
	public RingtoneOptionsClickListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Opens a new GuideDialog on every click.
		new GuideDialog(activity, true).show();
	}

}
