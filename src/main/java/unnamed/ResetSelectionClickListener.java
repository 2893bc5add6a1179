package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class ResetSelectionClickListener implements View.OnClickListener {

    private RingtoneEditActivity activity;

    public ResetSelectionClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The waveform resets first; its new selection, width and offset are then copied into the
        // activity.
        RingtoneEditActivity.getWaveform(activity).resetSelection();
        RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveform(activity).selectionStart);
        RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveform(activity).selectionEnd);
        RingtoneEditActivity.setMaxPixels(activity, RingtoneEditActivity.getWaveform(activity).maxPixels());
        RingtoneEditActivity.setScrollOffset(activity, RingtoneEditActivity.getWaveform(activity).offset);
        // The target offset is set equal to the current scroll offset.
        RingtoneEditActivity.setTargetOffset(activity, RingtoneEditActivity.getScrollOffset(activity));

        // The zoom buttons and the display are updated only after every value has been copied.
        RingtoneEditActivity.callUpdateZoomButtons(activity);

        RingtoneEditActivity.refreshDisplayStatic(activity);
    }
}
