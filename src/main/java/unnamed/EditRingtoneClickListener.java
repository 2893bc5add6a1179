/*
 * Click handler for the options dialog's edit action. It clears the search, sends command code 2
 * with argument -1 to ServiceMediaPlayer and dismisses the options dialog. If the file still
 * exists, it then starts the in-app ringtone editor for result.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.misoundrecorder.RecorderService;

import java.io.File;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Opens the file at the options file path in RingtoneEditActivity.
 */
public final class EditRingtoneClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public EditRingtoneClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.clearSearch();
        ServiceMediaPlayer.sendCommand(activity.activity, null, 2,-1);
        activity.extraDialog.dismiss();

        // A missing file only closes the dialog; nothing is launched.
        if (new File(activity.optionsFilePath).exists()) {
            try {
                // RecorderService.isStartCut is set before the editor starts so other code can see
                // a cut session is underway.
                RecorderService.isStartCut = true;
                Intent ringdroid = new Intent("android.intent.action.EDIT",
                        Uri.parse(activity.optionsFilePath));
                // The EDIT intent carries the file path as its data URI and is made explicit with
                // this package and the editor class.
                ringdroid.setClassName(activity.getPackageName(), RingtoneEditActivity.class.getName());
                // Request code 1 is what the activity receives back in onActivityResult.
                activity.startActivityForResult(ringdroid, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
