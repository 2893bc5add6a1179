/*
 * Reacts to a broadcast by aborting the recording shown on the main screen. It resets the shared
 * recorder state, counter and timer, restores the buttons and the waveform view, deletes the
 * partly written file and then warns the user with an alert. Where the file path comes from
 * depends on the saved extension setting: the WAV service when it is 1, the general recorder
 * service otherwise.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import java.io.File;

import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.wav.WAVRecordService;

public final class ConflictReceiver extends BroadcastReceiver {
    private MainActivity activity;

    public ConflictReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        File file;
        activity.pauseButton.setEnabled(false);
        activity.playButton.setEnabled(false);
        activity.startButton.setImageResource(R.drawable.btn_start_recorder);
        // Puts the static recording state shared with the recorder service back to its start
        // value.
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        // The counter reset and the timer stop share one try block; a failure there is only
        // printed and the UI reset still goes on.
        try {
            RecorderService.count = 0;
            MainActivity.stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empties the waveform and unfreezes it so it can draw again.
        activity.visualizerView.clear();
        activity.visualizerView.frozen = false;

        String filePath;
        // Extension setting 1 selects the WAV recorder. Only this branch also clears the recording
        // flag and resets the elapsed time, file size and notification here.
        if (SoundRecorderPreferenceActivity.getExtension(activity.context) == 1) {
            filePath = WAVRecordService.getFilePath();

            RecorderService.STATE_RECORDING = RecorderService.STATE_START;
            RecorderService.setRecording(false);

            activity.playButton.setEnabled(false);
            activity.elapseTimeText.setText("00:00");
            activity.fileSizeText.setText("0 Kb");
            activity.cancelNotification();
        } else {
            filePath = RecorderService.getFilePath();
        }

        // Discard the partial recording
        file = new File(filePath);
        // The file is deleted only if it exists, and the result of delete is ignored.
        if (file.exists()) {
            file.delete();
        }

        String message = activity.getResources().getString(R.string.noti_conflict_recorder);
        String title = activity.context.getString(R.string.title_warning);
        // Any exception while showing the alert is swallowed, so a failure to show the warning
        // does not leave onReceive.
        try {
            activity.showAlert(title, message);
        } catch (Exception e) {
        }
    }
}
