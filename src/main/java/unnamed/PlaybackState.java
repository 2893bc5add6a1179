package unnamed;

/**
 * Progress of the two-part preview of edit modes 1 and 2.
 */
public class PlaybackState {
    // Preview time in ms where the second part starts
    public int playbackOffset;
    // The second part is playing
    public boolean useOffset;
    // The first part is playing and must go on into the second when it completes
    public boolean keepPlaying;
    // A preview byte range is playing: the progress display runs and the seek bar takes touches
    public boolean subsetMode;
}
