/*
 * Runnable that re-applies a saved zoom level to the editor's waveform and then refreshes the
 * editor through static activity helpers. Each step depends on the previous one: zoom, then
 * density, then the maximum position, then time text, zoom buttons and display.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;
import voice.audio.call.music.record.ringdroid.WaveformView;

/**
 * After a rotation, puts the new waveform back at the zoom level the marker positions were
 * measured in, then refreshes the length, the zoom buttons and the display.
 */
public final class ConfigChangeRunnable implements Runnable {
    private RingtoneEditActivity activity;
    private int zoomLevel;

    public ConfigChangeRunnable(RingtoneEditActivity activity, int zoomLevel) {
        this.activity = activity;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public final void run() {
        WaveformView waveformView = RingtoneEditActivity.getWaveformView(activity);
        waveformView.setZoomLevel(zoomLevel);
        // Density is applied after the zoom level, so both are in place before maxPos is read.
        waveformView.applyDensity(RingtoneEditActivity.getDensity(activity));
        // The maximum pixel position is read only now, so it reflects the restored zoom and the
        // current density. The refresh calls below run after it is stored.
        RingtoneEditActivity.setMaxPixels(activity, waveformView.maxPos());
        RingtoneEditActivity.callUpdateTimeText(activity);
        RingtoneEditActivity.callUpdateZoomButtons(activity);
        RingtoneEditActivity.callUpdateDisplay(activity);
    }
}
