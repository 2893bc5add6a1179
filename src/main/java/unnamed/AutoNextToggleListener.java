/*
 * Click handler that flips the saved auto-next setting on the playback screen. It reads the
 * current value through SoundRecorderPreferenceActivity and writes the opposite. It then swaps the
 * toggle button's icon to match and shows a short toast naming the new state.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.R;

/**
 * Toggles the auto next state and displays a message about the new state.
 * It also updates the state of the corresponding toggle button.
 */
public final class AutoNextToggleListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public AutoNextToggleListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        // The saved preference decides the branch, not the icon currently shown. After each click
        // the icon therefore matches the stored value.
        if (SoundRecorderPreferenceActivity.isAutoNext(FilePlayActivity.getActivity(activity))) {
            SoundRecorderPreferenceActivity.setAutoNext(FilePlayActivity.getActivity(activity), false);
            FilePlayActivity.getAutoNextButton(activity).setImageResource(R.drawable.ic_auto_next_dis);
            Toast.makeText(FilePlayActivity.getActivity(activity),
                    activity.getResources().getString(R.string.auto_next_off), Toast.LENGTH_SHORT).show();
        } else {
            SoundRecorderPreferenceActivity.setAutoNext(FilePlayActivity.getActivity(activity), true);
            FilePlayActivity.getAutoNextButton(activity).setImageResource(R.drawable.ic_auto_next_ena);
            Toast.makeText(FilePlayActivity.getActivity(activity),
                    activity.getResources().getString(R.string.auto_next_on), Toast.LENGTH_SHORT).show();
        }
    }
}
