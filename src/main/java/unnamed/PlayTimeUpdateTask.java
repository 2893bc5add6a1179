/*
 * Runnable that calls FilePlayActivity.refreshProgress for its activity each time it runs.
 * Scheduling it is left to whoever posts it.
 */
package unnamed;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Refreshes the playback progress.
 */
public final class PlayTimeUpdateTask implements Runnable {

    private FilePlayActivity activity;

    public PlayTimeUpdateTask(FilePlayActivity container) {
        this.activity = container;
    }

    @Override
    public void run() {
        FilePlayActivity.refreshProgress(activity);
    }
}
