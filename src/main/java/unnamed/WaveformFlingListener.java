/*
 * Gesture listener that passes a WaveformView's horizontal fling velocity to the view's registered
 * WaveformListener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import voice.audio.call.music.record.ringdroid.WaveformView;

public final class WaveformFlingListener extends GestureDetector.SimpleOnGestureListener {
    private WaveformView view;

    public WaveformFlingListener(WaveformView view) {
        this.view = view;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (view.listener != null) {
            view.listener.onScrollFling(velocityX);
        }
        // True is returned even with no listener, so every fling counts as consumed; vertical
        // velocity is dropped.
        return true;
    }
}
