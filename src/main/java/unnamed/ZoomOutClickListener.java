/*
 * Handles the ringtone editor's zoom-out button in the same order as zoom-in: WaveformView changes
 * its own scale, the activity's cached selection, width and scroll state are resynced through its
 * static setters, and the screen is redrawn.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class ZoomOutClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ZoomOutClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The waveform zooms out first; its selection, width and offset are then copied into the
        // activity.
        RingtoneEditActivity.getWaveformView(this.activity).zoomOut();
        // Reading selectionStart and selectionEnd only after zoomOut means the activity never
        // keeps positions from before the zoom.
        RingtoneEditActivity.setStartPos(this.activity, RingtoneEditActivity.getWaveformView(this.activity).selectionStart);
        RingtoneEditActivity.setEndPos(this.activity, RingtoneEditActivity.getWaveformView(this.activity).selectionEnd);
        // maxPos is read after zoomOut returns, so the activity stores the width at the new zoom
        // level.
        RingtoneEditActivity.setMaxPixels(this.activity, RingtoneEditActivity.getWaveformView(this.activity).maxPos());
        RingtoneEditActivity.setScrollOffset(this.activity, RingtoneEditActivity.getWaveformView(this.activity).offset);
        // The target offset is set equal to the current scroll offset.
        RingtoneEditActivity.setTargetOffset(this.activity, RingtoneEditActivity.getScrollOffset(this.activity));
        // The zoom buttons and the display are updated only after every value has been copied.
        RingtoneEditActivity.callUpdateZoomButtons(this.activity);
        RingtoneEditActivity.callUpdateDisplay(this.activity);
    }
}
