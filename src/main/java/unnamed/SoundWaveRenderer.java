/*
 * Splits a buffer of 16-bit little-endian PCM into divisions equal runs of samples and draws one
 * vertical line per run, centred in its slot. Each line's length is the run's peak magnitude over
 * 32768, times the available height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pheelicks.visualizer.Renderer;

/**
 * Renderer of the main screen's visualizer: draws the 16-bit PCM bytes as bars, one bar per
 * division holding the peak of its samples. Mirrored bars grow up and down from the middle line.
 */
public class SoundWaveRenderer extends Renderer {
    private int divisions;
    private boolean mirrored;
    private Paint paint = new Paint();

    public SoundWaveRenderer(Context context, int divisions, boolean mirrored) {
        this.divisions = divisions;
        this.mirrored = mirrored;
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    @Override
    public void render(Canvas canvas, byte[] bytes, Rect rect) {
        // Two bytes per sample; an odd trailing byte is ignored.
        int samples = bytes.length / 2;
        if (samples == 0 || divisions <= 0) {
            return;
        }
        float barWidth = (float) rect.width() / divisions;
        paint.setStrokeWidth(Math.max(1f, barWidth * 0.6f));
        float middle = mirrored ? rect.exactCenterY() : rect.bottom;
        float maxHeight = mirrored ? rect.height() / 2f : rect.height();
        // Samples are shared evenly and any remainder is left out: 500 samples over 64 bars give 7
        // each, so only 448 are drawn. With fewer samples than bars each bar takes one sample and
        // the bars past the end stay at zero height.
        int perBar = Math.max(1, samples / divisions);
        for (int i = 0; i < divisions; i++) {
            int peak = 0;
            for (int j = i * perBar; j < (i + 1) * perBar && j < samples; j++) {
                int sample = (short) ((bytes[2 * j] & 0xff) | (bytes[2 * j + 1] << 8));
                peak = Math.max(peak, Math.abs(sample));
            }
            // A peak of 16384 reaches half of maxHeight; -32768 gives 32768 and the full height.
            float height = maxHeight * peak / 32768f;
            float x = rect.left + barWidth * i + barWidth / 2;
            // Bars that are not mirrored rise from the bottom edge; mirrored ones extend the same
            // height above and below the centre.
            canvas.drawLine(x, middle - height, x, mirrored ? middle + height : middle, paint);
        }
    }
}
