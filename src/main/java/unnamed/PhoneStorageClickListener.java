/*
 * Both reading the default and storing it use the context that MainActivity.getContext returns for
 * the held activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.MainActivity;

/**
 * Click handler that restores the save path to the value from getPathDefault and then dismisses
 * the owning dialog.
 */
public final class PhoneStorageClickListener implements View.OnClickListener {
    private MainActivity activity;
    private Dialog dialog;

    public PhoneStorageClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The default path is read and stored in a single statement, so any custom path chosen
        // earlier is replaced.
        SoundRecorderPreferenceActivity.setChangSavePath(MainActivity.getContext(activity),
                SoundRecorderPreferenceActivity.getPathDefault(MainActivity.getContext(activity)));
        // dismiss runs only after the save call returns.
        dialog.dismiss();
    }
}
