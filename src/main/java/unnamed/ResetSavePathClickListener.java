package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.MainActivity;

/**
 * Click handler that restores the save path to the value from getPathDefault and then dismisses
 * the owning dialog.
 */
public final class ResetSavePathClickListener implements View.OnClickListener {
    private MainActivity activity;
    private Dialog dialog;

    public ResetSavePathClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundRecorderPreferenceActivity.setChangSavePath(MainActivity.getContextOf(activity),
                SoundRecorderPreferenceActivity.getPathDefault(MainActivity.getContextOf(activity)));
        dialog.dismiss();
    }
}
