package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RewindClickListener3 implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public RewindClickListener3(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (RingtoneEditActivity.isPlayingFlag(activity)) {
            // Seeks back 5000 ms, clamped to the play start. Example: at 3000 ms with start 1000,
            // -2000 becomes 1000.
            int new_pos = RingtoneEditActivity.getPlayer(activity).getCurrentPosition() - 5000;
            if (new_pos < RingtoneEditActivity.getPlayStartMs(activity))
                new_pos = RingtoneEditActivity.getPlayStartMs(activity);
            RingtoneEditActivity.getPlayer(activity).seekTo(new_pos);
        } else {
            // When not playing, this focuses the start marker instead.
            RingtoneEditActivity.getStartMarker(activity).requestFocus();
            activity.onMarkerFocus(RingtoneEditActivity.getStartMarker(activity));
        }
    }
}
