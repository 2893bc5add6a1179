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
 * Top-bar handler that opens the selected recording in RingtoneEditActivity. It clears the search,
 * sends the player a command, then looks up the selected row in the adapter and launches the
 * editor by explicit class name within this package.
 */
public final class CutTopBarClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public CutTopBarClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearSearch();
        // Command 2 is sent to the player before anything else, even when no row is selected.
        ServiceMediaPlayer.sendCommand(activity.activity, null, 2, -1);
        // The editor opens only for a selected row whose file exists. isStartCut is set before
        // launch, and request code 1 identifies the result.
        if (FileListAdapter.getSelectedPosition() != -1) {
            // The row's path is wrapped in a new File, so exists() checks the disk at click time
            // rather than trusting the list.
            File f1 = new File(activity.fileAdapter.getItemAt(FileListAdapter.getSelectedPosition()).file.getPath());
            if (f1.exists()) {
                try {
                    RecorderService.isStartCut = true;
                    // The EDIT action carries the bare path as a Uri. setClassName then addresses
                    // the editor in this app directly, so no other app is chosen.
                    Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(f1.getPath()));
                    intent.setClassName(activity.getPackageName(), RingtoneEditActivity.class.getName());
                    activity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    // A launch failure is only printed, and the click then ends with no message to
                    // the user.
                    e.printStackTrace();
                }
            }
        }
    }
}
