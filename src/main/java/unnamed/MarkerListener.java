/*
 * Callbacks that receive a MarkerView with drag and scroll velocities, new positions, focus
 * changes and selections, plus an argument-free selection-changed notice.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.MarkerView;

public interface MarkerListener {
    void onMarkerDrag(MarkerView marker, float velocity);

    void onMarkerFocus(MarkerView marker);

    void onMarkerMoved(MarkerView marker, int newPosition);

    void onMarkerLostFocus(MarkerView marker);

    void onMarkerScroll(MarkerView marker, float velocity);

    void onMarkerSelect(MarkerView marker, int position);

    void onSelectionChanged();
}
