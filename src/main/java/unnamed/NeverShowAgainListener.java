/*
 * Checkbox listener that saves the box state under EXIT_APP_SEL_call_recorder in the
 * EXIT_APP_PREF_call_recorder file on every change, so code reading that key sees the latest
 * choice.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import voice.audio.call.music.record.MainActivity;
import android.content.Context;

public final class NeverShowAgainListener implements CompoundButton.OnCheckedChangeListener{

    private MainActivity activity;

    public NeverShowAgainListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stores the checkbox state in a private (mode 0) preferences file. apply writes
        // asynchronously, so the value may not reach disk immediately.
        SharedPreferences.Editor editExitApp = activity.getSharedPreferences("EXIT_APP_PREF_call_recorder", Context.MODE_PRIVATE).edit();
        // Both checking and unchecking are written, so unticking the box reverses an earlier
        // choice.
        editExitApp.putBoolean("EXIT_APP_SEL_call_recorder", isChecked);
        editExitApp.apply();
    }

}
