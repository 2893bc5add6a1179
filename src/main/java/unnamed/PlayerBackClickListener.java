/*
 * Click handler that forwards a click to the player activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

public final class PlayerBackClickListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public PlayerBackClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
