/*
 * Play/pause button handler. If the player service is playing, it sends a service command and sets
 * play state 0. Otherwise it either restarts the file through playFile after a stop, or sends a
 * service command, reselects the current list row and resets the pager. It then shows the pause
 * icon, enables the next button and sets play state 1.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class PlayPauseClickListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public PlayPauseClickListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View arg0) {
        try {
            if (ServiceMediaPlayer.isPlaying()) {
                ServiceMediaPlayer.sendCommand(FilePlayActivity.getActivity(activity), null, 2, -1);
                FilePlayActivity.setPlayState(activity, 0);
            } else {
                // ResetPlaybackListener sets this flag, and it is cleared here. Only the first
                // play after a stop reloads the file.
                if (FilePlayActivity.isStopPressed(activity)) {
                    FilePlayActivity.setStopPressed(activity, false);
                    activity.playFile(FilePlayActivity.currentPath);
                } else {
                    ServiceMediaPlayer.sendCommand(FilePlayActivity.getActivity(activity), null, 3, -1);
                    FileListAdapter.setSelectedPosition(FilePlayActivity.getCurrentPosition(activity));
                    FilePlayActivity.resetPager(activity);
                }
                // Reached by both non-playing branches, so the pause icon appears whenever play
                // was requested.
                FilePlayActivity.getPlayPauseButton(activity).setImageResource(R.drawable.btn_pause);
                FilePlayActivity.getNextButton(activity).setEnabled(true);
                FilePlayActivity.setPlayState(activity, 1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
