/*
 * Periodic refresher for the editor's time fields. It compares the marker pixel positions with the
 * last values it wrote, which the activity keeps in its lastSeekPixel and lastPlayPos slots.
 * Changed values are formatted with callFormatTime, and getUpdateRunnable is posted again so the
 * loop continues.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Every 100 ms: writes the start and end marker times into their fields when a marker has moved,
 * unless the user is typing in that field.
 */
public final class MarkerTimeTextRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public MarkerTimeTextRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int startPos = RingtoneEditActivity.getStartPos(activity);
        // Example: start moves from 120 to 150 while its field is unfocused, so the text is
        // rewritten and 150 is stored. While the field is focused nothing is stored, so the write
        // happens on the first run after focus leaves.
        if (startPos != RingtoneEditActivity.getLastSeekPixel(activity)
                && !RingtoneEditActivity.getStartTimeText(activity).hasFocus()) {
            RingtoneEditActivity.getStartTimeText(activity).setText(RingtoneEditActivity.callFormatTime(activity, startPos));
            RingtoneEditActivity.setLastSeekPixel(activity, startPos);
        }
        int endPos = RingtoneEditActivity.getEndPos(activity);
        if (endPos != RingtoneEditActivity.getLastPlayPos(activity)
                && !RingtoneEditActivity.getEndTimeText(activity).hasFocus()) {
            RingtoneEditActivity.getEndTimeText(activity).setText(RingtoneEditActivity.callFormatTime(activity, endPos));
            RingtoneEditActivity.setLastPlayPos(activity, endPos);
        }
        // The repost is unconditional, so nothing in this runnable ends the loop.
        RingtoneEditActivity.getUiHandler(activity).postDelayed(RingtoneEditActivity.getUpdateRunnable(activity), 100);
    }
}
