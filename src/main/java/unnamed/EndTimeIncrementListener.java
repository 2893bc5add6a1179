/*
 * Moves the ringtone end marker forward by 0.01 s on each click, but only while the new position
 * stays within the waveform's pixel width.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class EndTimeIncrementListener implements View.OnClickListener {

	private RingtoneEditActivity activity;
	
	public EndTimeIncrementListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        try {
            // Non-numeric text throws here, and the empty catch skips the whole step, so nothing
            // changes.
            double endTime = Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString());
            endTime = endTime + 0.01;
            // After adding 0.01, this clamp only acts if the parsed value was below -0.01.
            if (endTime < 0.0) endTime = 0.0;
            // A step that would pass maxPixels is dropped entirely, so the marker and the text
            // never go past the end of the audio. Once the marker sits at the end, further clicks
            // change nothing.
            if (RingtoneEditActivity.getMaxPixels(activity) >= RingtoneEditActivity.getWaveformView(activity).secondsToPixels(endTime)) {
                RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(endTime));
                // The dot replacement keeps the field parseable by the next click in comma-decimal
                // locales.
                RingtoneEditActivity.getEndTimeText(activity).setText(String.format("%.2f", endTime).replace(",", "."));
                RingtoneEditActivity.callUpdateTimeText(activity);
                RingtoneEditActivity.callUpdateDisplay(activity);
            }
        } catch (Exception e) {
        }
	}

}
