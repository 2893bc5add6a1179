/*
 * Ad listener for the main screen's gift ad. A finished load reveals the gift button, and closing
 * the ad asks MainActivity to load the gift ads again, so another one can be ready for the next
 * tap.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MainActivity;

public final class MainGiftAdListener extends AdListener {

    private MainActivity mainActivity;

    public MainGiftAdListener(MainActivity activity) {
        super();
        this.mainActivity = activity;
    }

    @Override
    public final void onAdLoaded() {
        // The gift button may not exist yet, hence the null check before showing it.
        if (mainActivity.giftButton != null) {
            mainActivity.giftButton.setVisibility(View.VISIBLE);
        }
        super.onAdLoaded();
    }

    @Override
    public final void onAdClosed() {
        // super.onAdClosed is not called here; only the gift ads are refreshed.
        MainActivity.loadGiftAds(mainActivity);
    }
}
