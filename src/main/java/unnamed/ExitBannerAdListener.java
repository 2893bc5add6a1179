/*
 * Ad callbacks that toggle MainActivity's exit banner, so its visibility follows the latest load
 * result.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MainActivity;

/**
 * Shows the exit banner once an ad loads and hides it if loading fails. Does nothing while the
 * banner is null.
 */
public final class ExitBannerAdListener extends AdListener {
    public ExitBannerAdListener(MainActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The superclass callback runs first. The banner is read through its getter each time, and
        // skipped while the getter returns null.
        super.onAdFailedToLoad(errorCode);
        if (MainActivity.getExitBannerAd() != null) {
            MainActivity.getExitBannerAd().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (MainActivity.getExitBannerAd() != null) {
            MainActivity.getExitBannerAd().setVisibility(View.VISIBLE);
        }
    }
}
