/*
 * Dialog button handler that dismisses whichever dialog was clicked. The FilePlayActivity passed
 * to the constructor is not used.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Dismisses the clicked dialog.
 */
public final class NoOpDialogDismissListener implements DialogInterface.OnClickListener {

    public NoOpDialogDismissListener(FilePlayActivity parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
