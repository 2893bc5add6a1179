// Stand-in for the visualizer view (outside code that is not served): it keeps the latest waveform
// bytes in a, the renderers in b, and a frozen flag in c, and draws each renderer over the bytes.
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
    public byte[] a;
    /** The renderers drawn over the waveform. */
    public Set<Renderer> b = new LinkedHashSet<Renderer>();
    /** Frozen: while true, the caller keeps new waveform data out. */
    public boolean c;

    private final Rect rect = new Rect();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the renderers and the data, then redraws. */
    public void a() {
        b.clear();
        a = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (a == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : b) {
            renderer.render(canvas, a, rect);
        }
    }
}
