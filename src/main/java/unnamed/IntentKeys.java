/*
 * Shared keys and one mutable status for the recording broadcasts, all reached statically because
 * the class cannot be instantiated.
 */
package unnamed;

/**
 * Keys of the in-process broadcasts between the recorders and the main screen.
 */
public final class IntentKeys {
    /** Local action carrying the path of the current recording (empty when it failed). */
    public static final String ACTION_UPDATE = "voice.audio.call.music.record.action.UPDATE_PATH";
    /** String extra of ACTION_UPDATE: the full path of the recording. */
    public static final String pathExtraKey = "extra_record_path";
    /** State code of the recording that failed last; 0 while nothing failed. */
    public static int stateCode = 0;
    /** State code of a recorder that could not read from the microphone. */
    public static final int ERROR_MIC_READ = 1;

    /**
     * Private constructor, so the class serves only as a holder of static members. stateCode is a
     * plain static field shared by every reader and writer in the process.
     */
    private IntentKeys() {
    }
}
