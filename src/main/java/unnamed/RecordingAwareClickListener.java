package unnamed;

import android.view.View;

import com.android.misoundrecorder.RecorderService;

import voice.audio.call.music.record.SettingActivity;

/**
 * Clicks are dropped without feedback while RecorderService reports a recording. Otherwise
 * SettingActivity.showFileTypeDialog handles them.
 */
public final class RecordingAwareClickListener implements View.OnClickListener {
    private SettingActivity settingActivity;

    public RecordingAwareClickListener(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ignored while a recording is running
        if (!RecorderService.isRecording()) {
        	SettingActivity.showFileTypeDialog(settingActivity);
        }
    }
}
