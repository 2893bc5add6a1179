/*
 * Wraps the main screen's back-press handling in a Runnable, so it can be posted and run later on
 * its own.
 */
package unnamed;

import voice.audio.call.music.record.MainActivity;

public final class BackPressRunnable implements Runnable {
    private MainActivity activity;

    public BackPressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed();
    }
}
