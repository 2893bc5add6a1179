/*
 * Rewind button of the list's player bar. It steps the shared ServiceMediaPlayer back by a fixed
 * amount, sends the clamped position as command 5 through the list activity, and updates the
 * activity's progress display with the same value.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class ListRewindClickListener  implements View.OnClickListener{

    private ListFileActivity activity;

    public ListRewindClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Moves back 10000 from the current position, never below zero: 4000 gives -6000, which
        // becomes 0.
        int newPos = ServiceMediaPlayer.getCurrentPosition() - 10000;
        if (newPos < 0) {
            newPos = 0;
        }

        // The player and the progress display both get the same clamped position.
        ServiceMediaPlayer.sendCommand(activity.activity, null, 5, newPos);
        activity.updateProgress(newPos);
    }

}
