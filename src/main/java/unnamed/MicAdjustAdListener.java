/*
 * Makes the microphone-adjust screen's ad container visible once an ad has loaded, then lets the
 * base listener do its own handling.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MicroAudjustActivity;

public final class MicAdjustAdListener extends AdListener {
    private MicroAudjustActivity activity;

    public MicAdjustAdListener(MicroAudjustActivity microAudjustActivity) {
        this.activity = microAudjustActivity;
    }

    public final void onAdLoaded() {
        MicroAudjustActivity.getAdContainer(this.activity).setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
