/*
 * Click handler that jumps playback 10,000 ms back. It sends the clamped position to the player
 * service, shows it on the progress display and enables the next button.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class RewindClickListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public RewindClickListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        int newPos = ServiceMediaPlayer.getCurrentPosition() - 10000; // Rewind 10 seconds.
        // Clamped at 0: at 4,000 ms the target -6,000 becomes 0.
        if (newPos < 0) {
            newPos = 0;
        }
        ServiceMediaPlayer.sendCommand(FilePlayActivity.getActivity(activity), null, 5, newPos);
        FilePlayActivity.setProgressOf(activity, newPos);
        FilePlayActivity.getNextButton(activity).setEnabled(true);
    }
}
