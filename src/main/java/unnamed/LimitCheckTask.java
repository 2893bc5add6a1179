/*
 * Timer task that, on each scheduled run, asks the held AudioRecorder to check its limits.
 */
package unnamed;

import java.util.TimerTask;

public final class LimitCheckTask extends TimerTask {
    private AudioRecorder recorder;

    public LimitCheckTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        recorder.checkLimits();
    }
}
