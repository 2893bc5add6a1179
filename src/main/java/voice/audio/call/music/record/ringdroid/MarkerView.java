/*
 * Forwards touches, focus and d-pad keys on a focusable image to its MarkerListener, which does
 * all the moving. Touch-down and touch-move report the raw screen x, and touch-up reports that the
 * marker lost focus. The left and right keys report a step that grows with the number of key-downs
 * since the last key-up. The key-up reports the selection change.
 */
package voice.audio.call.music.record.ringdroid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.MarkerListener;

/**
 * A selection marker over the waveform. Touches drag it (raw screen x, because the marker moves
 * under the finger) and the left/right keys step it, faster while a key repeats.
 */
public class MarkerView extends ImageView {
    private MarkerListener listener;
    /**
     * Counts key-downs, repeats included, since the last key-up; the step is derived from it.
     */
    private int velocity;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        velocity = 0;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus also makes onFocusChanged call onMarkerFocus when the view was not
                // focused yet.
                requestFocus();
                listener.onMarkerScroll(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerLostFocus(this);
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.onMarkerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        velocity++;
        // Integer division keeps velocity / 2 whole, so the step grows as a square root: velocity
        // 1 or 2 gives 1, 6 gives sqrt(4) = 2, and 16 gives sqrt(9) = 3.
        int step = (int) Math.sqrt(1 + velocity / 2);
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMarkerMoved(this, step);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMarkerSelect(this, step);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key-up resets the count, so the next press starts again at step 1.
        velocity = 0;
        if (listener != null && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            listener.onSelectionChanged();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
