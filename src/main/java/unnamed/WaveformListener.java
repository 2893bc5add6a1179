/*
 * onScrollFling receives a horizontal velocity, while the other scroll calls receive x positions.
 */
package unnamed;

/**
 * Callbacks from WaveformView to its host: touch scrolling, flings, and the end of each draw.
 */
public interface WaveformListener {
    void onWaveformDrawn();

    void onScrollStart(float x);

    void onScrollDrag(float x);

    void onScrollFinish();

    void onScrollFling(float velocityX);
}
