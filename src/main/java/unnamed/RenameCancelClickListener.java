/*
 * Cancel button of a rename dialog on the main screen. The file keeps its current name, but a
 * broadcast for its path is still sent. The keyboard opened by the name field is hidden before the
 * dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.misoundrecorder.UtilsFun;

import voice.audio.call.music.record.MainActivity;

public final class RenameCancelClickListener implements View.OnClickListener {
  private MainActivity activity;
  /**
   * The file's current full path; it is passed to sendBroadcastFile unchanged.
   */
  private String filePath;
  /**
   * Read only for its window token, which hideSoftInputFromWindow needs.
   */
  private EditText nameInput;
  private Dialog dialog;

  public RenameCancelClickListener(MainActivity a, String path, EditText input, Dialog d) {
    this.activity = a;
    this.filePath = path;
    this.nameInput = input;
    this.dialog = d;
  }

  @Override
  public final void onClick(View v) {
    // Broadcasts the file at the given path, then hides the keyboard and closes the dialog; the
    // typed text is not read.
    UtilsFun.sendBroadcastFile(MainActivity.getContext(activity),
        filePath);

    InputMethodManager inputMgr = (InputMethodManager) activity
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flag 0 sets no extra conditions, so the keyboard is hidden however it was shown.
    inputMgr.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    dialog.dismiss();
  }
}
