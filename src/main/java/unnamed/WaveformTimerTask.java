/*
 * Timer task that takes Recorder.lastSamples, clears the field, and posts a DrawWaveformRunnable
 * with that buffer to the main activity.
 */
package unnamed;

import com.android.misoundrecorder.Recorder;

import java.util.TimerTask;

import voice.audio.call.music.record.MainActivity;

/**
 * Hands the recorder's latest samples, if any came since the last run, to the main screen.
 */
public final class WaveformTimerTask extends TimerTask {
    private Recorder recorder;

    public WaveformTimerTask(Recorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        byte[] samples = recorder.lastSamples;
        MainActivity mainActivity = MainActivity.getInstance();
        // Clearing right after the read means each buffer is drawn at most once; a buffer read
        // while no activity exists is dropped.
        recorder.lastSamples = null;
        if (samples != null && mainActivity != null) {
            // run executes on the Timer's thread, so drawing is handed to runOnUiThread.
            mainActivity.runOnUiThread(new DrawWaveformRunnable(mainActivity, samples));
        }
    }
}
