/*
 * Saves the output file format picked in a radio group, swaps the settings icon to match, then
 * closes the dialog that holds the choice.
 */
package unnamed;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.SettingActivity;

public final class FileTypeRadioListener implements RadioGroup.OnCheckedChangeListener {

	private SettingActivity activity;
	private Dialog dialog;
	
	public FileTypeRadioListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// MP3 is stored as extension index 0 and WAV as index 1. The icon changes with each so the
		// settings row matches the stored index.
		if (checkedId == R.id.rad_button_file_type_mp3) {
			SoundRecorderPreferenceActivity.setExtension(activity.context, 0);
			activity.fileTypeIcon.setImageResource(R.drawable.ic_type_mp3);
		}

		if (checkedId == R.id.rad_button_file_type_wav) {
			SoundRecorderPreferenceActivity.setExtension(activity.context, 1);
			activity.fileTypeIcon.setImageResource(R.drawable.ic_type_wav);
		}

		// The dialog is dismissed for any checked id, including one that matches neither button,
		// in which case nothing is stored.
		dialog.dismiss();
	}

}
