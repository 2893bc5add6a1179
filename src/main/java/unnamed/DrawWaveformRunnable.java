/*
 * Carries a sample buffer to MainActivity.drawWaveform so the drawing can be posted to another
 * thread.
 */
package unnamed;

import voice.audio.call.music.record.MainActivity;

public final class DrawWaveformRunnable implements Runnable {
    private MainActivity activity;
    private byte[] samples;

    /**
     * The array is held by reference, so any change made to it before run executes is what gets
     * drawn.
     */
    public DrawWaveformRunnable(MainActivity activity, byte[] samples) {
        this.activity = activity;
        this.samples = samples;
    }

    @Override
    public final void run() {
        activity.drawWaveform(samples);
    }
}
