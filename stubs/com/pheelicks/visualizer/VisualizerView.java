// Stand-in for the visualizer view (outside code that is not served): it keeps the latest waveform
// bytes, the renderers and a frozen flag, and draws each renderer over the bytes.
package com.pheelicks.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class VisualizerView extends View {

    /** The latest waveform bytes, or null when there is nothing to draw. */
    public byte[] bytes;
    /** The renderers drawn over the waveform. */
    public Set<Renderer> renderers = new LinkedHashSet<Renderer>();
    /** Frozen: while true, the caller keeps new waveform data out. */
    public boolean frozen;

    private final Rect rect = new Rect();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the renderers and the data, then redraws. */
    public void clear() {
        renderers.clear();
        bytes = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : renderers) {
            renderer.render(canvas, bytes, rect);
        }
    }
}
