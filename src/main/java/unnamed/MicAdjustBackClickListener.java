/*
 * Back control of the mic adjustment screen. Each click is passed to the held
 * MicroAudjustActivity, so any back handling that activity overrides also applies to the button.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MicroAudjustActivity;

public final class MicAdjustBackClickListener implements View.OnClickListener {
    private MicroAudjustActivity activity;

    public MicAdjustBackClickListener(MicroAudjustActivity microAudjustActivity) {
        this.activity = microAudjustActivity;
    }

    /**
     * Same effect as the system back action on the mic adjustment screen.
     */
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
