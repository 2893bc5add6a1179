/*
 * Handles the prefix-name screen's back button by running the activity's own onBackPressed, so it
 * acts like the system back key.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.PrefixNameActivity;

public final class PrefixBackClickListener implements View.OnClickListener {
    private PrefixNameActivity activity;

    public PrefixBackClickListener(PrefixNameActivity prefixNameActivity) {
        this.activity = prefixNameActivity;
    }

    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
