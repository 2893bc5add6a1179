/*
 * Runnable bound to a RingtoneEditActivity that flags the editor's start marker as visible and
 * resets the marker's alpha.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Shows the start marker again once it is back in view.
 */
public final class StartMarkerFadeRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public StartMarkerFadeRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.markStartMarkerVisible(activity, true);
        // 1f is full opacity.
        RingtoneEditActivity.getStartMarker(activity).setAlpha(1f);
    }
}
