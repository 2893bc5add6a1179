package unnamed;

import android.view.View;

import voice.audio.call.music.record.PrefixNameActivity;

public final class PrefixConfirmClickListener implements View.OnClickListener {
    private PrefixNameActivity activity;

    public PrefixConfirmClickListener(PrefixNameActivity prefixNameActivity) {
        this.activity = prefixNameActivity;
    }

    /**
     * Hands the entered prefix to the activity for confirmation.
     */
    public final void onClick(View view) {
        PrefixNameActivity.confirmPrefix(this.activity);
    }
}
