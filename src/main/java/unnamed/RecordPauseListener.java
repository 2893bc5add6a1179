/*
 * Pauses or resumes the current recording through MainActivity when the button is tapped, and
 * ignores taps while nothing is recording.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.RecorderService;

import voice.audio.call.music.record.MainActivity;

public final class RecordPauseListener implements View.OnClickListener {
    private MainActivity activity;

    public RecordPauseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View view) {
        // The button is disabled and a ButtonReenableTask is posted for 700 ms later before the
        // recording check runs, so ignored taps are throttled too.
        view.setEnabled(false);
        view.postDelayed(new ButtonReenableTask(this, view), 700);
        if (!RecorderService.isRecording()) {
            return;
        }
        if (RecorderService.STATE_RECORDING != RecorderService.STATE_PAUSE) {
            MainActivity.pauseRecording(this.activity);
        } else {
            MainActivity.resumeRecording(this.activity);
        }
    }
}
