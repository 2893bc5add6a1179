/*
 * Receiver bound to one MainActivity. onReceive first sets the play and pause buttons for every
 * format. When the saved extension is 1, it also tears down the static record timer, the recorder
 * and RecorderService's shared state, then resets the visualizer and the start icon.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;

/**
 * Broadcast receiver that stops a WAV recording and puts the main screen back in its idle state.
 */
public final class MainBroadcastReceiver extends BroadcastReceiver {
    private MainActivity activity;

    public MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Pause is disabled and play is fully shown on every broadcast, whatever the format.
        activity.pauseButton.setEnabled(false);
        activity.playButton.setEnabled(true);
        activity.playButton.setAlpha(1.0f);

        // Only extension 1 (WAV) stops the timer, recorder and service state here. For any other
        // format, only the play and pause buttons change.
        if (SoundRecorderPreferenceActivity.getExtension(activity.context) == 1) {
            MainActivity.stopTimer();
            // Only the reference to recordTimer is cleared here; the timer task below is the part
            // that gets cancelled.
            if (MainActivity.recordTimer != null) {
                MainActivity.recordTimer = null;
            }
            if (MainActivity.recordTimerTask != null) {
                // Cancelling the task stops its future runs before the reference is dropped.
                MainActivity.recordTimerTask.cancel();
                MainActivity.recordTimerTask = null;
            }
            // The null check lets the broadcast arrive when there is no recorder. stopTimerWav
            // runs before stopRecording.
            if (activity.recorder != null) {
                activity.recorder.stopTimerWav();
                activity.recorder.stopRecording();
            }


            // The shared recording flag and state are reset so that the next tap on start begins a
            // new recording.
            RecorderService.setRecording(false);
            RecorderService.STATE_RECORDING = RecorderService.STATE_START;

            activity.visualizerView.clear();
            activity.playButton.setEnabled(true);
            activity.playButton.setAlpha(1.0f);
            // Showing the start icon again marks the screen as ready for a new recording.
            activity.startButton.setImageResource(R.drawable.btn_start_recorder);
        }
    }
}
