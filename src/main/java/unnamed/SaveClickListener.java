package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

final class SaveClickListener implements View.OnClickListener {
    private SaveFileDialog dialog;

    SaveClickListener(SaveFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // obj carries the entered name and arg1 the spinner position; sendToTarget hands both to
        // the message's handler.
        this.dialog.replyMessage.obj = this.dialog.filenameField.getText();
        this.dialog.replyMessage.arg1 = this.dialog.typeSpinner.getSelectedItemPosition();
        this.dialog.replyMessage.sendToTarget();
        // The soft keyboard is hidden before dismissing so it does not stay on screen.
        InputMethodManager imm = (InputMethodManager) this.dialog.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        this.dialog.dismiss();

        // The ad is shown only when this dialog was opened from RingtoneEditActivity and the
        // helper reports ready.
        if (dialog.context instanceof RingtoneEditActivity) {
            RingtoneEditActivity activity = (RingtoneEditActivity) this.dialog.context;
            if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            }
        }
    }
}
