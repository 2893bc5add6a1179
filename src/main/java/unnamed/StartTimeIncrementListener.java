/*
 * Moves the ringtone start marker forward by 0.01 s on each click, and keeps the start-time field,
 * the marker position and the display in step.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class StartTimeIncrementListener implements View.OnClickListener {

	private RingtoneEditActivity activity;
	
	public StartTimeIncrementListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        try {
            // Non-numeric text throws, and the empty catch skips the step entirely.
            double startTime = Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString());
            startTime = startTime + 0.01;
            // Unlike the end-time increment, nothing checks this position against maxPixels. The
            // zero clamp only acts if the parsed value was below -0.01.
            if (startTime < 0.0) startTime = 0.0;
            RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(startTime));
            // The dot replacement keeps the text parseable in comma-decimal locales.
            RingtoneEditActivity.getStartTimeText(activity).setText(String.format("%.2f", startTime).replace(",", "."));
            RingtoneEditActivity.callUpdateTimeText(activity);
            RingtoneEditActivity.callUpdateDisplay(activity);
        } catch (Exception e) {
        }
	}

}
