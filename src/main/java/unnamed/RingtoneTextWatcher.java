/*
 * Keeps the editor's start and end markers in step with typed times. After every edit, the time
 * field that has focus is parsed, its marker is moved, and the time text is refreshed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class RingtoneTextWatcher implements TextWatcher {

	private RingtoneEditActivity activity;
	
	public RingtoneTextWatcher(RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		double startTime;

		// Only the focused field is applied, so text set on a field without focus does not move
		// its marker through this path.
		if (RingtoneEditActivity.getStartTimeText(activity).hasFocus()) {
			try {
				startTime = Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString());
				// The start time is converted to pixels with no clamp. Only the end time is
				// limited below.
				RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(startTime));
				RingtoneEditActivity.callUpdateDisplay(activity);
			} catch (NumberFormatException e) {

			}
		}
		// Empty or partial input such as "" or "." throws NumberFormatException. That skips the
		// marker update and leaves the end marker where it was.
		if (RingtoneEditActivity.getEndTimeText(activity).hasFocus()) {
			try {
				// The end position is clamped to the end of the waveform
				if (RingtoneEditActivity.getMaxPixels(activity) < RingtoneEditActivity.getWaveformView(activity).secondsToPixels((Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString()))))
					RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getMaxPixels(activity));
				else
					RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString())));
				// With the end text past the waveform, for example 999 s, endPos becomes maxPixels
				// while the typed text stays as entered.
				RingtoneEditActivity.callUpdateDisplay(activity);
			} catch (NumberFormatException e) {
			}
		}
		// This runs after every edit, including ones whose parse failed.
		RingtoneEditActivity.callUpdateTimeText(activity);
	}

}
