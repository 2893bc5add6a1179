/*
 * Handles the ringtone editor's zoom-in button: WaveformView changes its own scale, the activity's
 * cached selection, width and scroll state are resynced through its static setters, and the screen
 * is redrawn.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class ZoomInClickListener implements View.OnClickListener {

    private RingtoneEditActivity activity;

    public ZoomInClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The waveform zooms in first; its selection, width and offset are then copied into the
        // activity.
        RingtoneEditActivity.getWaveformView(activity).zoomIn();
        // Reading selectionStart and selectionEnd only after zoomIn means the activity never keeps
        // positions from before the zoom.
        RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveformView(activity).selectionStart);
        RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveformView(activity).selectionEnd);
        // maxPos is read after zoomIn returns, so the activity stores the width at the new zoom
        // level.
        RingtoneEditActivity.setMaxPixels(activity, RingtoneEditActivity.getWaveformView(activity).maxPos());
        RingtoneEditActivity.setScrollOffset(activity, RingtoneEditActivity.getWaveformView(activity).offset);
        // The target offset is set equal to the current scroll offset.
        RingtoneEditActivity.setTargetOffset(activity, RingtoneEditActivity.getScrollOffset(activity));

        // The zoom buttons and the display are updated only after every value has been copied.
        RingtoneEditActivity.callUpdateZoomButtons(activity);

        RingtoneEditActivity.callUpdateDisplay(activity);
    }
}
