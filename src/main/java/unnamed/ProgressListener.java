/*
 * Callback through which the reading code reports progress and can be cancelled.
 */
package unnamed;

/**
 * Told how far a SoundFile has been read, from 0 to 1. Returning false stops the reading.
 */
public interface ProgressListener {
    boolean reportProgress(double fractionComplete);
}
