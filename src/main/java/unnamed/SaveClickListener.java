/*
 * Save button handler for SaveFileDialog. It checks the trimmed name, then sends the field text
 * and the selected type index back through the dialog's reply Message. It then hides the keyboard
 * and dismisses the dialog. When the dialog was opened from RingtoneEditActivity, that activity's
 * interstitial ad is shown if it has loaded.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.misoundrecorder.UtilsFun;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

final class SaveClickListener implements View.OnClickListener {
    private SaveFileDialog dialog;

    SaveClickListener(SaveFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A name that can't be a file name (blank, or with \ / : * ? " < > |) is refused as the
        // rename dialog does; the dialog stays open so the user can correct it.
        if (UtilsFun.isInvalidFileName(UtilsFun.cutSpaceCharFirst(this.dialog.filenameField.getText().toString()))) {
            Toast.makeText(this.dialog.getContext(), R.string.can_not_rename, Toast.LENGTH_SHORT).show();
            return;
        }
        // The check above uses the trimmed name, but obj carries the field's text as typed.
        this.dialog.replyMessage.obj = this.dialog.filenameField.getText();
        // arg1 is the spinner position, which follows SaveFileDialog's list order: 0 music, 1
        // alarm, 2 notification, 3 ringtone.
        this.dialog.replyMessage.arg1 = this.dialog.typeSpinner.getSelectedItemPosition();
        // Delivers the Message to the Handler it targets; the dialog is dismissed right after, so
        // one save sends it once.
        this.dialog.replyMessage.sendToTarget();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) this.dialog.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        this.dialog.dismiss();

        if (dialog.context instanceof RingtoneEditActivity) {
            RingtoneEditActivity activity = (RingtoneEditActivity) this.dialog.context;
            if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            }
        }
    }
}
