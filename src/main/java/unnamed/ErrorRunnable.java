/*
 * Runnable that hands a sound-file load failure to the editor's failure dialog once it is posted.
 */
package unnamed;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Posted by LoadSoundFileThread when the file can't be read; the dialog's OK closes the editor.
 */
final class ErrorRunnable implements Runnable {
    private LoadSoundFileThread owner;
    private Exception exception;

    ErrorRunnable(LoadSoundFileThread owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // The activity comes from the thread that created this runnable. The exception is passed
        // on together with the read_error text.
        RingtoneEditActivity.showFailureDialog(owner.activity, "ReadError",
                owner.activity.getResources().getText(R.string.read_error), exception);
    }
}
