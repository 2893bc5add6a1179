package unnamed;

/**
 * Listener type of AudioRecorder.listener. Nothing in the app listens to the WAV recorder yet, so it
 * declares no events.
 */
public interface RecordingCallback {
}
