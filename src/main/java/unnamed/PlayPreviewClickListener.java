/*
 * Preview button of the ringtone editor. It stops any normal playback, switches the editor into
 * preview mode, then starts playback according to the edit mode: plain playback from the start
 * marker, or a two-part preview whose progress is kept in the shared PlaybackState. Marker
 * positions are in pixels, and the waveform view converts them to milliseconds.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class PlayPreviewClickListener implements View.OnClickListener {

    private RingtoneEditActivity activity;

    public PlayPreviewClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A running non-preview playback is stopped before switching into preview mode.
        if (RingtoneEditActivity.getIsPlaying(activity) && !RingtoneEditActivity.getPreviewMode(activity)) {
            RingtoneEditActivity.callStopPlayback(activity);
        }
        // Preview mode is set before any start call, so those routines already see it on.
        RingtoneEditActivity.setPreviewMode(activity, true);

        // Modes 0 and any unknown value play from the start marker; modes 1 and 2 call their own
        // segment routines.
        switch (RingtoneEditActivity.getEditMode(activity)) {
            case 0:
                RingtoneEditActivity.callStartPlayback(activity, RingtoneEditActivity.getStartPos(activity));
                break;
            case 1:
                // Mode 1 anchors at the start marker and passes total minus selection length.
                // Example: total 60000 ms, start 10000, end 25000 gives 60000 - 15000 = 45000.
                RingtoneEditActivity.getPlaybackState(activity).playbackOffset = RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getStartPos(activity));
                // keepPlaying is set to true and then passed in, so callPlaySegment always
                // receives true from this path.
                RingtoneEditActivity.getPlaybackState(activity).keepPlaying = true;
                // The last two arguments are 0 and the start marker in pixels, not in
                // milliseconds.
                RingtoneEditActivity.callPlaySegment(activity, RingtoneEditActivity.getPlaybackState(activity).keepPlaying, RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getMaxPixels(activity)) - (RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getEndPos(activity)) - RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getStartPos(activity))), 0, RingtoneEditActivity.getStartPos(activity));
                break;
            case 2:
                // Mode 2 anchors at the end marker and passes total plus selection length. With
                // the same numbers this gives 60000 + 15000 = 75000.
                RingtoneEditActivity.getPlaybackState(activity).playbackOffset = RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getEndPos(activity));
                RingtoneEditActivity.getPlaybackState(activity).keepPlaying = true;
                // Same shape as mode 1 but through callPlayLooping, with the end marker used as
                // both the offset and the pixel anchor.
                RingtoneEditActivity.callPlayLooping(activity, RingtoneEditActivity.getPlaybackState(activity).keepPlaying, RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getMaxPixels(activity)) + (RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getEndPos(activity)) - RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getStartPos(activity))), 0, RingtoneEditActivity.getEndPos(activity));
                break;
            default:
                RingtoneEditActivity.callStartPlayback(activity, RingtoneEditActivity.getStartPos(activity));
                break;
        }
    }
}
