/*
 * While playback runs, sets the start marker to the player's position plus the play start offset,
 * converted to waveform pixels, then redraws. Unlike the end marker, playback keeps going. A click
 * when nothing is playing does nothing.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class MarkStartClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public MarkStartClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (RingtoneEditActivity.getIsPlaying(activity)) {
            RingtoneEditActivity.setStartPos(activity,
                    RingtoneEditActivity.getWaveformView(activity)
                            .millisecsToPixels(RingtoneEditActivity.getMediaPlayer(activity)
                                    .getCurrentPosition() + RingtoneEditActivity.getPlayStartOffset(activity)));
            RingtoneEditActivity.callUpdateDisplay(activity);
        }
    }
}
