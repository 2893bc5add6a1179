/*
 * Switches file naming between the default name and a custom prefix. The default choice stores
 * false, returns the default name and finishes the activity. The prefix choice stores true and
 * opens the prefix dialog while the activity stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.PrefixNameActivity;
import voice.audio.call.music.record.R;

public final class PrefixRadioListener implements RadioGroup.OnCheckedChangeListener {

	private PrefixNameActivity activity;
	
	public PrefixRadioListener(PrefixNameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// An alpha of 1.0 marks the active row and 0.5 the inactive one. Here the prefix row is
		// dimmed and its input view disabled.
		if (checkedId == R.id.rad_button_default) {
			activity.prefixView.setEnabled(false);

			activity.defaultIcon.setAlpha(1.0F);
			activity.prefixIcon.setAlpha(0.5F);

			activity.defaultText.setAlpha(1.0F);
			activity.prefixText.setAlpha(0.5F);

			SoundRecorderPreferenceActivity.setIsPrefix(activity.context, false);
			Intent bg = new Intent();
			// The caller gets RESULT_OK with the "prefix_name" extra set to activity.defaultName.
			bg.putExtra("prefix_name", activity.defaultName);
			activity.setResult(Activity.RESULT_OK, bg);
			activity.finish();
		}

		// The prefix row is made active and its view enabled, mirroring the default branch.
		if (checkedId == R.id.rad_button_prefix) {
			activity.prefixView.setEnabled(true);

			activity.defaultText.setAlpha(0.5F);
			activity.prefixText.setAlpha(1.0F);

			activity.defaultIcon.setAlpha(0.5F);
			activity.prefixIcon.setAlpha(1.0F);

			SoundRecorderPreferenceActivity.setIsPrefix(activity.context, true);
			// Unlike the default branch, no result is set and the activity is not finished here.
			PrefixNameActivity.showPrefixDialog(activity);
		}
		
	}

}
