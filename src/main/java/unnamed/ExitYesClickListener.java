/*
 * Confirm handler of MainActivity's exit dialog. It acts on getExitDialog, not on the dialog
 * passed to onClick.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.MainActivity;

public final class ExitYesClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public ExitYesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Marks back press as allowed before dismissing the exit dialog, then calls delayBackPress.
     */
    @Override
    public void onClick(DialogInterface dialogInt, int strID) {
        // The flag is set before delayBackPress is called, so it is already true by the time that
        // call runs.
        MainActivity.setBackPressedAllowed(activity,true);
        MainActivity.getExitDialog(activity).dismiss();
        MainActivity.delayBackPress(activity);
    }
}
