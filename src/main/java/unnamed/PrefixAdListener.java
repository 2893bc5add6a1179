/*
 * Makes the prefix-name screen's ad container visible once an ad has loaded, then lets the base
 * listener do its own handling.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.PrefixNameActivity;

public final class PrefixAdListener extends AdListener {
    private PrefixNameActivity activity;

    public PrefixAdListener(PrefixNameActivity prefixNameActivity) {
        this.activity = prefixNameActivity;
    }

    public final void onAdLoaded() {
        PrefixNameActivity.getAdContainer(this.activity).setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
