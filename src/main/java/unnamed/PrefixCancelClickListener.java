/*
 * Cancels the prefix-name dialog. It hides the soft keyboard tied to the text field's window and
 * dismisses the dialog, storing nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import voice.audio.call.music.record.PrefixNameActivity;

public final class PrefixCancelClickListener implements View.OnClickListener {

	private PrefixNameActivity activity;
	private EditText text;
	private Dialog dialog;
	
	public PrefixCancelClickListener(PrefixNameActivity activity, EditText text, Dialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}
	
	/**
	 * The keyboard is hidden through the EditText's window token before the dialog is dismissed.
	 * The typed text is dropped and no preference changes.
	 */
	@Override
	public final void onClick(View view) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
		dialog.dismiss();
	}

}
