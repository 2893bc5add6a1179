/*
 * Progress listener for loading in the ringtone editor. It throttles dialog updates with a
 * timestamp kept on the activity and returns the activity's loading flag on every call.
 */
package unnamed;

import android.app.ProgressDialog;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Moves the loading progress bar at most every 100 ms, and tells the reader to stop once the
 * user has cancelled the loading.
 */
public final class LoadCallback implements ProgressListener {
    private RingtoneEditActivity activity;

    public LoadCallback(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean reportProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        // Example: with the stamp at 1000, a call at 1050 skips the update; a call at 1150 moves
        // the bar and sets the stamp to 1150.
        if (now - RingtoneEditActivity.getLoadStartMillis(activity) > 100) {
            ProgressDialog progressDialog = RingtoneEditActivity.getProgressDialog(activity);
            // With a max of 100, a fractionComplete of 0.25 gives progress 25.
            progressDialog.setProgress((int) (progressDialog.getMax() * fractionComplete));
            RingtoneEditActivity.setLoadStartMillis(activity, now);
        }
        return RingtoneEditActivity.getLoadingInProgress(activity);
    }
}
