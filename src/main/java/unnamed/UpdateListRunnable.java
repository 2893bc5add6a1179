package unnamed;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Runnable that calls scheduleProgressUpdate on the list activity when it is run.
 */
public final class UpdateListRunnable implements Runnable {
    private ListFileActivity activity;

    public UpdateListRunnable(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scheduleProgressUpdate();
    }
}
