/*
 * Carries a failure message and its exception from SaveThread to the UI thread, where
 * RingtoneEditActivity.showFailureDialog receives them with the thread's activity and title.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Posted by SaveThread when the cut can't be written; the dialog's OK closes the editor.
 */
final class SaveFailedRunnable implements Runnable {
    private SaveThread owner;
    /**
     * Already turned into text by SaveThread, so no resource lookup happens here.
     */
    private CharSequence message;
    private Exception exception;

    SaveFailedRunnable(SaveThread owner, CharSequence message, Exception exception) {
        this.owner = owner;
        this.message = message;
        this.exception = exception;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.showFailureDialog(owner.activity, owner.title, message, exception);
    }
}
