/*
 * Dialog button handler that ignores the dialog and button index it receives. It dismisses the
 * warning dialog held by the FilePlayActivity.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Dismisses the warning dialog.
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    private FilePlayActivity activity;

    public DismissDialogClickListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FilePlayActivity.getWarningDialog(activity).dismiss();
    }
}
