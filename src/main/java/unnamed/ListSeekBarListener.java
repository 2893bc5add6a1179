/*
 * Only the touch start and touch end callbacks act, so the player position follows the bar at
 * those two moments. The value sent is whatever getProgress returns at that point.
 */
package unnamed;

import android.widget.SeekBar;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

/**
 * Seeks playback when a drag starts and again when it ends. Command 5 carries the bar's progress,
 * which is also stored on the activity. Changes during the drag send nothing.
 */
public final class ListSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private ListFileActivity activity;

    public ListSeekBarListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the final dragged value is sent and stored together, so playback and display
        // agree after the drag.
        ServiceMediaPlayer.sendCommand(activity.activity, null, 5, seekBar.getProgress());
        activity.updateProgress(seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ServiceMediaPlayer.sendCommand(activity.activity, null, 5, seekBar.getProgress());
        activity.updateProgress(seekBar.getProgress());
    }

    /**
     * Left empty, so progress set from code and moves during a drag send no command.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
