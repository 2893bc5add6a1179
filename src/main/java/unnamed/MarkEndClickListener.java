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
        // Only while playing: the end is set to the current position plus the play start offset,
        // in pixels.
        if (RingtoneEditActivity.isPlayingFlag(activity)) {
            RingtoneEditActivity.setEndPos(activity,
                    RingtoneEditActivity.getWaveform(activity).millisecsToPixels(
                            RingtoneEditActivity.getPlayer(activity).getCurrentPosition() + RingtoneEditActivity.getPlayStartOffset(activity)));
            RingtoneEditActivity.refreshDisplayStatic(activity);
            // Playback stops only after the new end is set and drawn.
            RingtoneEditActivity.callStopPlayback(activity);
        }
    }
}
