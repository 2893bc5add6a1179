/*
 * Fast-forward button of the file list's player bar. It reads the position from the static
 * ServiceMediaPlayer, advances and clamps it, then sends command 5 with that position through the
 * list activity's activity field and shows it on screen.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class ListFastForwardClickListener  implements View.OnClickListener{

    private ListFileActivity activity;

    public ListFastForwardClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Moves forward 10000, never past the duration: at 55000 of 60000 the result 65000 becomes
        // 60000.
        int newPos = ServiceMediaPlayer.getCurrentPosition() + 10000;
        // getDuration is read twice, once to test the limit and once to clamp.
        if (newPos > ServiceMediaPlayer.getDuration()) {
            newPos = ServiceMediaPlayer.getDuration();
        }

        // The player and the progress display both get the same clamped position.
        ServiceMediaPlayer.sendCommand(activity.activity, null, 5, newPos);
        activity.updateProgress(newPos);
    }

}
