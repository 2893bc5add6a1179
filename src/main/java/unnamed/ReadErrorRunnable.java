package unnamed;

import java.io.IOException;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Posted by MediaPlayerLoaderThread when preparing the player fails; shows the read-error text and
 * the caught exception, tagged ReadError.
 */
final class ReadErrorRunnable implements Runnable {
    private MediaPlayerLoaderThread seekThread;
    private IOException exception;

    ReadErrorRunnable(MediaPlayerLoaderThread seekThread, IOException exception) {
        this.seekThread = seekThread;
        this.exception = exception;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.showFailureDialog(seekThread.activity, "ReadError",
                seekThread.activity.getResources().getText(R.string.read_error),
                this.exception);
    }
}
