/*
 * Play/pause toggle of the list's player bar. The action is chosen from ServiceMediaPlayer's
 * static playing state as it reads at the moment of the click, so the same button both pauses and
 * resumes.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class ListPlayPauseClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public ListPlayPauseClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // While playing, command 2 is sent and the icon switches to play.
        if (ServiceMediaPlayer.isPlaying()) {
            ServiceMediaPlayer.sendCommand(activity.activity, null, 2,-1);
            // The icon is switched right after the command is sent, without checking that playback
            // actually stopped.
            activity.playPauseButton.setImageResource(R.drawable.button_play_mini);
        } else {
            // Otherwise command 3 is sent and initPlayback updates the screen.
            ServiceMediaPlayer.sendCommand(activity.activity, null, 3,-1);
            activity.initPlayback();
        }
    }

}
