/*
 * Stop button handler. It marks stop as pressed, clears the playback flag and stops playback. It
 * then puts the play icon, seek bar, elapsed text and pager back to their starting state.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.R;

public final class ResetPlaybackListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public ResetPlaybackListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        // With stopPressed set, the next play press restarts the file through playFile instead of
        // resuming.
        FilePlayActivity.setStopPressed(activity, true);
        PlaybackFlag.setActive(false);
        FilePlayActivity.stopPlayback(activity);
        FilePlayActivity.getPlayPauseButton(activity).setImageResource(R.drawable.btn_play);
        // The seek bar and elapsed text are reset by hand to 0 and "00:00".
        FilePlayActivity.getSeekBar(activity).setProgress(0);
        FilePlayActivity.getElapseText(activity).setText("00:00");
        FilePlayActivity.resetPagerToDefault(activity);
    }
}
