/*
 * Turns recorder broadcasts into MainActivity updates. Only the first matching extra is handled,
 * in this order. is_recording sets the recorder state to 1 when true or 0 when false. error_code
 * passes its int to setError. is_imcoming_call stops the recording and cancels the timer.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import voice.audio.call.music.record.MainActivity;

public final class MainRecordingReceiver extends BroadcastReceiver {
    private MainActivity mainActivity;

    public MainRecordingReceiver(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // An intent that carries both is_recording and error_code only updates the state, and
            // its error code is not passed on.
            if (intent.hasExtra("is_recording")) {
                boolean recording = intent.getBooleanExtra("is_recording", false);
                MainActivity.getRecorder(mainActivity).setState(recording ? 1 : 0);
            } else if (intent.hasExtra("error_code")) {
                int errorCode = intent.getIntExtra("error_code", 0);
                MainActivity.getRecorder(mainActivity).setError(errorCode);
            } else if (intent.hasExtra("is_imcoming_call")) {
                MainActivity.stopRecording(mainActivity);
                MainActivity.cancelTimer(mainActivity);
            }
        }
    }
}
