/*
 * Click handler that cancels a dialog containing a text field. It first hides the soft keyboard
 * opened for that field, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import voice.audio.call.music.record.ListFileActivity;

public final class CancelInputDialogListener implements View.OnClickListener{

    private EditText input;
    private Dialog dialog;
    private ListFileActivity activity;

    public CancelInputDialogListener(ListFileActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden using the input's window token, before dismiss, while that window
        // still exists.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        dialog.dismiss();
    }

}
