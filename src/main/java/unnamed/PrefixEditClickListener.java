/*
 * Click handler on the prefix name screen that passes each click to
 * PrefixNameActivity.confirmPrefix with the held activity; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.PrefixNameActivity;

public final class PrefixEditClickListener implements View.OnClickListener {
    private PrefixNameActivity activity;

    public PrefixEditClickListener(PrefixNameActivity prefixNameActivity) {
        this.activity = prefixNameActivity;
    }

    /**
     * Hands the entered prefix to the activity for confirmation.
     */
    public final void onClick(View view) {
        PrefixNameActivity.confirmPrefix(this.activity);
    }
}
