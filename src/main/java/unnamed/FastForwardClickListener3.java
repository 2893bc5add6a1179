package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class FastForwardClickListener3 implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public FastForwardClickListener3(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (RingtoneEditActivity.isPlayingFlag(activity)) {
            // Seeks forward 5000 ms, clamped to the play end. Example: at 58000 ms with end 60000,
            // 63000 becomes 60000.
            int new_pos = RingtoneEditActivity.getPlayer(activity).getCurrentPosition() + 5000;
            if (new_pos > RingtoneEditActivity.getPlayEndMs(activity))
                new_pos = RingtoneEditActivity.getPlayEndMs(activity);
            RingtoneEditActivity.getPlayer(activity).seekTo(new_pos);
        } else {
            // When not playing, this focuses the marker returned by getStartMarkerView.
            RingtoneEditActivity.getStartMarkerView(activity).requestFocus();
            activity.onMarkerFocus(RingtoneEditActivity.getStartMarkerView(activity));
        }
    }
}
