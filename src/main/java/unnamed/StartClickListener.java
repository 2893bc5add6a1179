/*
 * Toggles recording from the start button, reading RecorderService's static recording flag to
 * choose between starting and the stop-then-rename path.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.RecorderService;

import voice.audio.call.music.record.MainActivity;

public final class StartClickListener implements View.OnClickListener {
    private MainActivity activity;

    public StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts recording when idle. Otherwise it sets timer state 1, stops, and offers to rename the
     * file at RecorderService's current path.
     */
    @Override
    public void onClick(View view) {
        if (!RecorderService.isRecording()) {
            MainActivity.startRecording(activity);
        } else {
            MainActivity.stopPauseBlink(activity,1);
            MainActivity.stopRecording(activity);
            // The rename dialog opens only after stopRecording returns, and the path is read from
            // RecorderService at that moment.
            MainActivity.showRenameDialog(activity,RecorderService.getFilePath(), true);
        }
    }
}
