/*
 * Wraps a single call to ListFileActivity.scheduleProgressUpdate in a Runnable, so it can be
 * posted or scheduled like any other task.
 */
package unnamed;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Runnable that calls scheduleProgressUpdate on the list activity when it is run.
 */
public final class ProgressUpdateRunnable implements Runnable {
    private ListFileActivity activity;

    public ProgressUpdateRunnable(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run makes exactly one call and keeps no state between runs.
        activity.scheduleProgressUpdate();
    }
}
