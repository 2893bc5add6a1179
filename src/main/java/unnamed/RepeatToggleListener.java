/*
 * Click handler that flips the saved repeat-all setting on the playback screen. It reads the value
 * through SoundRecorderPreferenceActivity and writes the opposite. It sets the repeat button's
 * icon to match and shows a short toast naming the new state.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.R;

/**
 * Toggles the repeat state and displays a message about the new state.
 */
public final class RepeatToggleListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public RepeatToggleListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        // The stored preference decides the branch, so after each click the icon reflects the
        // value just saved.
        if (SoundRecorderPreferenceActivity.isRepeatAll(FilePlayActivity.getActivity(activity))) {
            SoundRecorderPreferenceActivity.setRepeatAll(FilePlayActivity.getActivity(activity), false);
            FilePlayActivity.getRepeatButton(activity).setImageResource(R.drawable.ic_repeat_dis);
            Toast.makeText(FilePlayActivity.getActivity(activity),
                    activity.getResources().getString(R.string.repeat_off), Toast.LENGTH_SHORT).show();
        } else {
            SoundRecorderPreferenceActivity.setRepeatAll(FilePlayActivity.getActivity(activity), true);
            FilePlayActivity.getRepeatButton(activity).setImageResource(R.drawable.ic_repeat_all);
            Toast.makeText(FilePlayActivity.getActivity(activity),
                    activity.getResources().getString(R.string.repeat_on), Toast.LENGTH_SHORT).show();
        }
    }
}
