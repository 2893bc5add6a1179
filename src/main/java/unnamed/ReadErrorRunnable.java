/*
 * Posted to the UI handler by MediaPlayerLoaderThread when preparing the player failed. Shows the
 * activity's failure dialog tagged "ReadError" with the read_error text and the IOException.
 */
package unnamed;

import java.io.IOException;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

final class ReadErrorRunnable implements Runnable {
    private MediaPlayerLoaderThread owner;
    private IOException exception;

    ReadErrorRunnable(MediaPlayerLoaderThread owner, IOException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.showFailureDialog(owner.activity, "ReadError",
                owner.activity.getResources().getText(R.string.read_error),
                this.exception);
    }
}
