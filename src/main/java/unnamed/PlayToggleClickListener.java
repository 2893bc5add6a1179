/*
 * A click during preview playback stops it first. In every case, preview mode is then cleared and
 * playback starts from the start marker's position. So clicking during a preview restarts normal
 * playback at the start marker.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class PlayToggleClickListener implements View.OnClickListener {

    private RingtoneEditActivity activity;

    public PlayToggleClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (RingtoneEditActivity.getIsPlaying(activity) && RingtoneEditActivity.getPreviewMode(activity)) {
            RingtoneEditActivity.callStopPlayback(activity);
        }
        RingtoneEditActivity.setPreviewMode(activity, false);
        RingtoneEditActivity.callStartPlayback(activity, RingtoneEditActivity.getStartPos(activity));
    }
}
