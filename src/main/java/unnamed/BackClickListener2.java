package unnamed;

import android.view.View;

import voice.audio.call.music.record.MicroAudjustActivity;

public final class BackClickListener2 implements View.OnClickListener {
    private MicroAudjustActivity activity;

    public BackClickListener2(MicroAudjustActivity microAudjustActivity) {
        this.activity = microAudjustActivity;
    }

    /**
     * Same effect as the system back action on the mic adjustment screen.
     */
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
