/*
 * While playback runs, sets the end marker to the current play position and stops playback. The
 * position is the player's position plus the offset playback started from, converted to waveform
 * pixels; for example, 1500 ms plus 2000 ms gives 3500 ms. A click when nothing is playing does
 * nothing.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class MarkEndClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public MarkEndClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (RingtoneEditActivity.getIsPlaying(activity)) {
            RingtoneEditActivity.setEndPos(activity,
                    RingtoneEditActivity.getWaveformView(activity).millisecsToPixels(
                            RingtoneEditActivity.getMediaPlayer(activity).getCurrentPosition() + RingtoneEditActivity.getPlayStartOffset(activity)));
            RingtoneEditActivity.callUpdateDisplay(activity);
            RingtoneEditActivity.callStopPlayback(activity);
        }
    }
}
