/*
 * Fast-forward button of the ringtone editor. While audio plays, it moves the player forward
 * inside the selection. While stopped, it moves focus to the end marker and passes that marker to
 * the activity's marker-focus handler.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneFastForwardClickListener implements View.OnClickListener {
    /**
     * All player, marker and time values are read through this activity's static accessors on each
     * click, so nothing goes stale.
     */
    private RingtoneEditActivity activity;

    public RingtoneFastForwardClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (RingtoneEditActivity.getIsPlaying(activity)) {
            // Seeks forward 5000 ms, clamped to the play end. Example: at 58000 ms with end 60000,
            // 63000 becomes 60000. The end is in file time and the player counts from the start
            // of its byte range, so the end is moved back by the play start offset.
            int new_pos = RingtoneEditActivity.getMediaPlayer(activity).getCurrentPosition() + 5000;
            // The clamp compares player time with end minus offset; with offset 2000 and end 60000
            // the limit is 58000, so a jump from 55000 to 60000 is cut back to 58000.
            if (new_pos > RingtoneEditActivity.getPlayEndMs(activity) - RingtoneEditActivity.getPlayStartOffset(activity))
                new_pos = RingtoneEditActivity.getPlayEndMs(activity) - RingtoneEditActivity.getPlayStartOffset(activity);
            // The media player is fetched again here, so the seek goes to whichever player the
            // activity holds at this moment.
            RingtoneEditActivity.getMediaPlayer(activity).seekTo(new_pos);
        } else {
            // When not playing, this focuses the end marker.
            RingtoneEditActivity.getEndMarker(activity).requestFocus();
            // onMarkerFocus is called directly with the same marker, so the activity's focus
            // handling runs for it.
            activity.onMarkerFocus(RingtoneEditActivity.getEndMarker(activity));
        }
    }
}
