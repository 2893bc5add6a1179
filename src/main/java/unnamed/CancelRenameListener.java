/*
 * Rename-dialog cancel handler. It hides the soft keyboard and then dismisses the activity's
 * rename dialog, leaving the file untouched.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Hides the keyboard and closes the dialog box on rename cancel.
 */
public final class CancelRenameListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public CancelRenameListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding by the edit field's window token closes the keyboard that was opened for that
        // field, before its dialog disappears.
        imm.hideSoftInputFromWindow(FilePlayActivity.getFileNameEdit(activity).getWindowToken(), 0);
        FilePlayActivity.getRenameDialog(activity).dismiss();
    }
}
