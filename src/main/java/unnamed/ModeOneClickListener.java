/*
 * Switches the editor to mode 1, then refreshes the backgrounds and the time text and stops any
 * playback.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class ModeOneClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ModeOneClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RingtoneEditActivity.setEditMode(activity, 1);
        RingtoneEditActivity.updateBackgrounds(activity);
        RingtoneEditActivity.callUpdateTimeText(activity);
        RingtoneEditActivity.callStopPlayback(activity);
    }
}
