/*
 * Save button of the ringtone editor. A click only delegates to
 * RingtoneEditActivity.showSaveDialog, so no file is written by the click itself.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class SavePreviewClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public SavePreviewClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opens the save dialog, where the cut is named.
        RingtoneEditActivity.showSaveDialog(activity);
    }
}
