/*
 * Saves a typed file-name prefix from the dialog. An invalid name only shows a toast. A valid one
 * hides the keyboard, stores the prefix, returns it as the "prefix_name" result and finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import voice.audio.call.music.record.PrefixNameActivity;
import voice.audio.call.music.record.R;

public final class PrefixSaveClickListener implements View.OnClickListener {

	private PrefixNameActivity activity;
	private EditText text;
	
	public PrefixSaveClickListener(PrefixNameActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public final void onClick(View view) {
		// On an invalid name, the dialog and the activity stay open so the user can edit the text
		// and try again.
		if (UtilsFun.isInvalidFileName(text.getText().toString())) {
			Toast.makeText(activity.context, activity.getResources().getString(R.string.can_not_rename), Toast.LENGTH_SHORT).show();
		} else {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
			// The prefix counter is reset to 1 only when the prefix actually changes. For example,
			// with "Rec" stored and a count of 5, saving "Call" sets the count to 1, while saving
			// "Rec" again keeps 5.
			if (!SoundRecorderPreferenceActivity.getPrefixFile(activity.context).equals(text.getText().toString())) {
				SoundRecorderPreferenceActivity.setCountPrefixFile(activity.context, 1);
			}
			SoundRecorderPreferenceActivity.setPrefixFile(activity.context, text.getText().toString());
			Intent bg = new Intent();
			// The prefix is read back from preferences, so the returned name equals exactly what
			// was stored.
			bg.putExtra("prefix_name", SoundRecorderPreferenceActivity.getPrefixFile(activity.context));
			activity.setResult(Activity.RESULT_OK, bg);
			activity.finish();
		}
	}

}
