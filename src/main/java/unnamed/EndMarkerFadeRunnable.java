/*
 * Runnable that restores the editor's end marker. It sets the visible flag through the activity,
 * then makes the marker view fully opaque.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Shows the end marker again once it is back in view.
 */
public final class EndMarkerFadeRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public EndMarkerFadeRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.markEndMarkerVisible(activity, true);
        // Alpha 1 undoes any earlier fade of the marker view.
        RingtoneEditActivity.getEndMarker(activity).setAlpha(1f);
    }
}
