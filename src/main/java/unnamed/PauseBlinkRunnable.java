/*
 * Every object it touches is fetched through MainActivity's static getters on each run: the
 * button, the layout, the handler, the runnable and the interval. Changes to them therefore take
 * effect on the next run.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MainActivity;

/**
 * Each run flips the pause button's visibility. The pause layout is enabled only while the button
 * is hidden. Both branches post the update runnable after the update interval.
 */
public final class PauseBlinkRunnable implements Runnable {
    private MainActivity activity;

    public PauseBlinkRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // isShown is also false when an ancestor is hidden, so a hidden parent sends the run into
        // the else branch, which makes the button visible.
        if (MainActivity.getPauseButton(activity).isShown()) {
            MainActivity.getPauseButton(activity).setVisibility(View.GONE);
            MainActivity.getPauseLayout(activity).setEnabled(true);
            // Both branches repost, so nothing in this runnable stops the cycle.
            MainActivity.getHandler(activity).postDelayed(MainActivity.getUpdateRunnable(activity), MainActivity.getUpdateInterval(activity));
        } else {
            MainActivity.getPauseButton(activity).setVisibility(View.VISIBLE);
            MainActivity.getPauseLayout(activity).setEnabled(false);
            MainActivity.getHandler(activity).postDelayed(MainActivity.getUpdateRunnable(activity), MainActivity.getUpdateInterval(activity));
        }
    }
}
