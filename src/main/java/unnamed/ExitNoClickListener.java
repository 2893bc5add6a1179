/*
 * Dialog button handler that keeps no state and only cancels the dialog it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.MainActivity;

/**
 * Cancels the dialog, which also triggers any cancel listener it has.
 */
public final class ExitNoClickListener implements DialogInterface.OnClickListener {
    public ExitNoClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
