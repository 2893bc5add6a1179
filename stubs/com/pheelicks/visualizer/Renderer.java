// Part of the visualizer stand-in (outside code that is not served): a renderer draws the
// latest waveform bytes of a VisualizerView into the view's rectangle.
package com.pheelicks.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class Renderer {

    /** Draws {@code bytes} (16-bit little-endian PCM) into {@code rect} of {@code canvas}. */
    public abstract void render(Canvas canvas, byte[] bytes, Rect rect);
}
