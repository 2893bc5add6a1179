/*
 * Rewind button of the ringtone editor. While audio plays, it moves the player back inside the
 * selection. While stopped, it moves focus to the start marker and passes that marker to the
 * activity's marker-focus handler.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneRewindClickListener implements View.OnClickListener {
    /**
     * All player, marker and time values are read through this activity's static accessors on each
     * click, so nothing goes stale.
     */
    private RingtoneEditActivity activity;

    public RingtoneRewindClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (RingtoneEditActivity.getIsPlaying(activity)) {
            // Seeks back 5000 ms, clamped to the play start. Example: at 3000 ms with start 1000,
            // -2000 becomes 1000. The start is in file time and the player counts from the start
            // of its byte range, so the start is moved back by the play start offset.
            int new_pos = RingtoneEditActivity.getMediaPlayer(activity).getCurrentPosition() - 5000;
            // With offset 1000 and start 1000 the limit is 0: a player at 3000 goes to 0 rather
            // than -2000, which is the start of the player's byte range.
            if (new_pos < RingtoneEditActivity.getPlayStartMs(activity) - RingtoneEditActivity.getPlayStartOffset(activity))
                new_pos = RingtoneEditActivity.getPlayStartMs(activity) - RingtoneEditActivity.getPlayStartOffset(activity);
            // The media player is fetched again here, so the seek goes to whichever player the
            // activity holds at this moment.
            RingtoneEditActivity.getMediaPlayer(activity).seekTo(new_pos);
        } else {
            // When not playing, this focuses the start marker instead.
            RingtoneEditActivity.getStartMarker(activity).requestFocus();
            // onMarkerFocus is called directly with the same marker, so the activity's focus
            // handling runs for it.
            activity.onMarkerFocus(RingtoneEditActivity.getStartMarker(activity));
        }
    }
}
