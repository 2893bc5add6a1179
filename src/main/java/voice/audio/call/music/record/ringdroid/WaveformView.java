/*
 * Turns a SoundFile's per-frame gains into normalised heights once, then draws them column by
 * column from the pixel offset, shading columns inside the selection, and adds grid lines, time
 * labels, selection borders and the playback line. Callers keep the state in the public
 * selectionStart, selectionEnd and offset fields or through setParameters; only zooming rescales
 * those fields itself. Every conversion between seconds, milliseconds, frames and pixels goes
 * through zoomFactor and returns 0 until setSoundFile has run. Touches go first to the fling
 * detector and reach the listener as scroll start, drag and finish only when it does not consume
 * them.
 */
package voice.audio.call.music.record.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import unnamed.SoundFile;
import unnamed.WaveformFlingListener;
import unnamed.WaveformListener;

/**
 * Draws the loudness of a SoundFile frame by frame, the selection between two pixel positions,
 * the playback cursor and a time grid. Positions are pixels at the current zoom level; zoom
 * level 0 shows 2 pixels per frame and each further level half as many.
 */
public class WaveformView extends View {
    /**
     * Levels 0 to 4, so the widest view shows 2 / 16 = 0.125 pixels per frame, eight frames per
     * pixel.
     */
    private static final int NUM_ZOOM_LEVELS = 5;

    /**
     * False until setSoundFile runs; while it is false onDraw draws nothing and the conversions
     * return 0.
     */
    public boolean initialized;
    public int zoomLevel;
    public int selectionStart;
    public int selectionEnd;
    public int offset;

    private SoundFile soundFile;
    private int sampleRate;
    private int samplesPerFrame;
    private int numFrames;
    // Loudness per frame scaled to 0..1
    private float[] heights = new float[0];
    /**
     * Pixel of the playback cursor at the current zoom; a negative value hides it, and setPlayback
     * does not redraw by itself.
     */
    private int playbackPos = -1;
    /**
     * Scales the label text size, the 60-unit minimum grid spacing and the small margins.
     */
    private float density = 1f;
    public WaveformListener listener;
    private GestureDetector gestureDetector;

    private Paint gridPaint;
    private Paint selectedLinePaint;
    private Paint unselectedLinePaint;
    private Paint borderLinePaint;
    private Paint playbackLinePaint;
    private Paint timecodePaint;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        gridPaint = newPaint(Color.rgb(0x60, 0x60, 0x60));
        selectedLinePaint = newPaint(Color.rgb(0x4c, 0xaf, 0x50));
        unselectedLinePaint = newPaint(Color.rgb(0x90, 0x90, 0x90));
        borderLinePaint = newPaint(Color.rgb(0xff, 0xc1, 0x07));
        playbackLinePaint = newPaint(Color.rgb(0xf4, 0x43, 0x36));
        timecodePaint = newPaint(Color.WHITE);
        timecodePaint.setTextSize(12f);
        gestureDetector = new GestureDetector(context, new WaveformFlingListener(this));
    }

    private static Paint newPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(color);
        return paint;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture the fling listener consumes is not also reported as a scroll.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Returning true even with no listener keeps the gesture's later events coming to this
        // view.
        if (listener == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScrollDrag(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onScrollFinish();
                break;
        }
        return true;
    }

    /**
     * Takes the frame loudness of the file, scaled so that the quietest 5% of the frames (or a
     * quarter of the loudest level, if that is lower) sit at the bottom and the loudest 5% at the
     * top, and picks the closest zoom level at which the whole file fits the view.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        numFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        heights = new float[numFrames];
        if (numFrames > 0) {
            // A sorted copy is used for the percentiles, so gains stays in frame order for the
            // scaling loop.
            int[] sorted = Arrays.copyOf(gains, numFrames);
            Arrays.sort(sorted);
            // The 95th percentile: 200 frames give index 190, and the min keeps a 1-frame file at
            // index 0.
            float max = sorted[Math.min(numFrames - 1, numFrames * 95 / 100)];
            // The bottom is never above a quarter of the top (12 dB): a steady sound, whose
            // frames differ by a fraction of a dB, stays level instead of swinging full height.
            float min = Math.min(sorted[numFrames * 5 / 100], max / 4f);
            // A range under one gain unit would divide by almost nothing; the scale then runs from
            // 0 to the top, at least 1, so a silent file with every gain at 0 draws flat at the
            // bottom.
            if (max - min < 1f) {
                min = 0f;
                max = Math.max(1f, max);
            }
            for (int i = 0; i < numFrames; i++) {
                // With min 10 and max 50, a gain of 30 gives 0.5; gains outside the range are
                // clamped to 0 or 1.
                float value = (gains[i] - min) / (max - min);
                heights[i] = value < 0f ? 0f : (value > 1f ? 1f : value);
            }
        }
        // Falls back to the most zoomed-out level when nothing fits or the view has not been
        // measured yet (width 0).
        zoomLevel = NUM_ZOOM_LEVELS - 1;
        int width = getMeasuredWidth();
        for (int level = 0; level < NUM_ZOOM_LEVELS; level++) {
            // Takes the first level that fits: 1000 frames in a 600-pixel view need 2000, 1000 and
            // then 500 pixels at levels 0, 1 and 2, so level 2 is chosen.
            if (width > 0 && Math.ceil(numFrames * zoomFactor(level)) <= width) {
                zoomLevel = level;
                break;
            }
        }
        initialized = true;
        invalidate();
    }

    public void applyDensity(float density) {
        this.density = density;
        timecodePaint.setTextSize(12f * density);
        invalidate();
    }

    private static double zoomFactor(int level) {
        // 2 / 2^level gives 2, 1, 0.5, 0.25 and 0.125 pixels per frame.
        return 2.0 / (1 << level);
    }

    public boolean canZoomIn() {
        return zoomLevel > 0;
    }

    public boolean canZoomOut() {
        return zoomLevel < NUM_ZOOM_LEVELS - 1;
    }

    public void setZoomLevel(int level) {
        // Clamps to the valid levels; unlike zoomIn and zoomOut, this leaves the selection and
        // offset in the old level's pixels.
        zoomLevel = Math.max(0, Math.min(NUM_ZOOM_LEVELS - 1, level));
        invalidate();
    }

    public void zoomIn() {
        if (canZoomIn()) {
            rescale(zoomLevel - 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            rescale(zoomLevel + 1);
        }
    }

    /**
     * Moves to another zoom level, scaling the selection and the offset so that the centre of
     * the view shows the same time.
     */
    private void rescale(int newLevel) {
        // Zooming in one level gives a ratio of 2; zooming out gives 0.5.
        double ratio = zoomFactor(newLevel) / zoomFactor(zoomLevel);
        int halfWidth = getMeasuredWidth() / 2;
        // The level changes before maxPos is called, so the selection is clamped to the file's
        // width at the new zoom.
        zoomLevel = newLevel;
        int max = maxPos();
        selectionStart = Math.min(max, (int) (selectionStart * ratio + 0.5));
        selectionEnd = Math.min(max, (int) (selectionEnd * ratio + 0.5));
        // The pixel at the view's centre is scaled and the half width subtracted again: offset 100
        // in a 400-wide view zoomed in gives (100 + 200) * 2 - 200 = 400.
        offset = (int) ((offset + halfWidth) * ratio + 0.5) - halfWidth;
        // Zooming out near the start can go negative, as in (0 + 200) * 0.5 - 200 = -100.
        if (offset < 0) {
            offset = 0;
        }
        invalidate();
    }

    /**
     * The length of the whole file in pixels at the current zoom.
     */
    public int maxPos() {
        // Rounded up so that a partial last pixel still counts: 1001 frames at 0.5 give 501.
        return (int) Math.ceil(numFrames * zoomFactor(zoomLevel));
    }

    public int secondsToFrames(double seconds) {
        if (!initialized) {
            return 0;
        }
        // Frames per second is sampleRate / samplesPerFrame, and + 0.5 rounds to the nearest
        // frame: 2 s at 44100 Hz and 1152 samples per frame gives 76.56, so 77.
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        if (!initialized) {
            return 0;
        }
        return (int) (seconds * sampleRate * zoomFactor(zoomLevel) / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        if (!initialized) {
            return 0;
        }
        // Left fractional; onDraw rounds it up to the grid step itself.
        return pixels * (double) samplesPerFrame / (sampleRate * zoomFactor(zoomLevel));
    }

    public int millisecsToPixels(int msecs) {
        if (!initialized) {
            return 0;
        }
        return (int) (msecs * sampleRate * zoomFactor(zoomLevel) / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        if (!initialized) {
            return 0;
        }
        return (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * zoomFactor(zoomLevel)) + 0.5);
    }

    /**
     * Only stores the values; the caller must redraw.
     */
    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /**
     * The loudness shown at a pixel: the frame under it, or the loudest of the frames it covers
     * when zoomed out.
     */
    private float heightAt(int pixel) {
        double factor = zoomFactor(zoomLevel);
        // The frames under a pixel run from first up to, but not including, last. At factor 0.25,
        // pixel 3 covers frames 12 to 15; at factor 2, pixels 6 and 7 both map to frame 3 alone.
        int first = (int) (pixel / factor);
        int last = Math.max(first + 1, (int) ((pixel + 1) / factor));
        float h = 0f;
        // The numFrames bound keeps the last partial pixel to frames that exist.
        for (int i = first; i < last && i < numFrames; i++) {
            h = Math.max(h, heights[i]);
        }
        return h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        // Leaves 2 dp above and below the tallest bar.
        int halfHeight = center - (int) (2 * density);
        int max = maxPos();

        // Grid: a line and a time label every 1, 2, 5, 10, 15, 30 or 60 seconds, whichever
        // first leaves 60 dp between labels
        double pixelsPerSecond = sampleRate * zoomFactor(zoomLevel) / samplesPerFrame;
        // At 0.125 pixels per frame and about 38.3 frames a second, one second is about 4.8
        // pixels; 10 s then gives 48 pixels, under 60 at density 1, so 15 s (72 pixels) is chosen.
        // If no step reaches the spacing, the largest step is kept.
        int[] steps = {1, 2, 5, 10, 15, 30, 60, 120, 300, 600};
        int step = steps[steps.length - 1];
        for (int s : steps) {
            if (s * pixelsPerSecond >= 60 * density) {
                step = s;
                break;
            }
        }
        // The first grid time at or after the left edge: an offset worth 23 s with a 10 s step
        // gives 30 s.
        double firstSecond = Math.ceil(pixelsToSeconds(offset) / step) * step;
        // Stops at the right edge of the view or the end of the file, whichever comes first.
        for (double t = firstSecond; secondsToPixels(t) - offset < width && secondsToPixels(t) <= max; t += step) {
            canvas.drawLine(secondsToPixels(t) - offset, 0, secondsToPixels(t) - offset, height, gridPaint);
        }

        for (int x = 0; x < width; x++) {
            int pixel = offset + x;
            if (pixel >= max) {
                break;
            }
            // The selection is half-open: the column at selectionStart is shaded, the one at
            // selectionEnd is not.
            Paint paint = (pixel >= selectionStart && pixel < selectionEnd) ? selectedLinePaint : unselectedLinePaint;
            int h = (int) (heightAt(pixel) * halfHeight);
            // The + 1 keeps a silent frame visible as a one-pixel line at the centre.
            canvas.drawLine(x, center - h, x, center + 1 + h, paint);
        }
        // Labels are drawn after the bars so that the bars do not cover them.
        for (double t = firstSecond; secondsToPixels(t) - offset < width && secondsToPixels(t) <= max; t += step) {
            int sec = (int) t;
            // Minutes and zero-padded seconds: 75 s shows as 1:15 and 5 s as 0:05.
            canvas.drawText(sec / 60 + ":" + (sec % 60 < 10 ? "0" : "") + sec % 60,
                    secondsToPixels(t) - offset + 2 * density, height - 2 * density, timecodePaint);
        }
        canvas.drawLine(selectionStart - offset + 0.5f, 0, selectionStart - offset + 0.5f, height, borderLinePaint);
        canvas.drawLine(selectionEnd - offset + 0.5f, 0, selectionEnd - offset + 0.5f, height, borderLinePaint);
        if (playbackPos >= 0) {
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, height, playbackLinePaint);
        }

        // Called after each complete draw, never while uninitialized, because onDraw returns early
        // then.
        if (listener != null) {
            listener.onWaveformDrawn();
        }
    }
}
