/*
 * Click handler that jumps playback 10,000 ms ahead. It sends the clamped position to the player
 * service and shows it on the progress display.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

/**
 * Fast-forwards the audio control to 10 seconds ahead.
 */
public final class FastForwardClickListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public FastForwardClickListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        int newPos = ServiceMediaPlayer.getCurrentPosition() + 10000; // Forward 10 seconds.
        // Clamped to the length of the file: at 55,000 ms in a 60,000 ms file, the target 65,000
        // becomes 60,000.
        if (newPos > ServiceMediaPlayer.getDuration()) {
            newPos = ServiceMediaPlayer.getDuration();
        }
        ServiceMediaPlayer.sendCommand(FilePlayActivity.getActivity(activity), null, 5, newPos);
        // The same clamped value goes to both the service and the progress display, so the two
        // agree.
        FilePlayActivity.setProgressOf(activity, newPos);
    }
}
