/*
 * Click handler on the main screen whose every tap builds a new explicit intent for InfoActivity
 * and starts it through the MainActivity held since construction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import voice.audio.call.music.record.InfoActivity;
import voice.audio.call.music.record.MainActivity;

/**
 * Opens InfoActivity, with the intent built from the context that getContextOf returns.
 */
public final class InfoAppClickListener implements View.OnClickListener {
    private MainActivity activity;

    public InfoAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The held activity supplies the context for the intent here and also starts it on the
        // next line.
        Intent intentInf = new Intent(MainActivity.getContext(activity), InfoActivity.class);
        activity.startActivity(intentInf);
    }
}
