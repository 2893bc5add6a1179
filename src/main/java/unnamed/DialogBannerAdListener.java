/*
 * Ad callbacks that toggle MainActivity's static dialog banner, so its visibility follows the
 * latest load result.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MainActivity;

/**
 * Shows the dialog banner once an ad loads and hides it if loading fails. Does nothing while the
 * banner is null.
 */
public final class DialogBannerAdListener extends AdListener {
    public DialogBannerAdListener(MainActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The superclass callback runs first, then the banner is hidden. The null check covers a
        // callback that arrives when no banner view is set.
        super.onAdFailedToLoad(errorCode);
        if (MainActivity.dialogBannerAd != null) {
            MainActivity.dialogBannerAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (MainActivity.dialogBannerAd != null) {
            MainActivity.dialogBannerAd.setVisibility(View.VISIBLE);
        }
    }
}
