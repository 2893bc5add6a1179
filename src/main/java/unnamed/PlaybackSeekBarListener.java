/*
 * Seek bar handler for the player screen. When a drag starts or ends, it sends command code 5 with
 * the bar's progress to ServiceMediaPlayer and stores that progress on the activity.
 */
package unnamed;

import android.widget.SeekBar;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private FilePlayActivity activity;

    public PlaybackSeekBarListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Intermediate drag positions are ignored; the position is applied only at touch start and
     * stop.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ServiceMediaPlayer.sendCommand(FilePlayActivity.getActivity(activity), null, 5,
                seekBar.getProgress());
        FilePlayActivity.setProgressOf(activity, seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The same command and progress update at release moves playback to where the drag ended.
        ServiceMediaPlayer.sendCommand(FilePlayActivity.getActivity(activity), null, 5,
                seekBar.getProgress());
        FilePlayActivity.setProgressOf(activity, seekBar.getProgress());
    }
}
