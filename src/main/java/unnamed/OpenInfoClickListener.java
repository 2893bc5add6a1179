package unnamed;

import android.content.Intent;
import android.view.View;

import voice.audio.call.music.record.InfoActivity;
import voice.audio.call.music.record.MainActivity;

/**
 * Opens InfoActivity, with the intent built from the context that getContextOf returns.
 */
public final class OpenInfoClickListener implements View.OnClickListener {
    private MainActivity activity;

    public OpenInfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intentInf = new Intent(MainActivity.getContextOf(activity), InfoActivity.class);
        activity.startActivity(intentInf);
    }
}
