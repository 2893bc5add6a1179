/*
 * Runnable that calls callUpdateDisplay on the held RingtoneEditActivity each time it runs. It
 * keeps no state of its own.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Starts the easing toward the scroll target set when a marker took the focus.
 */
public final class MarkerFocusScrollRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public MarkerFocusScrollRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.callUpdateDisplay(activity);
    }
}
