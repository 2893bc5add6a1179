/*
 * When a banner ad finishes loading, makes MainActivity's banner view visible and then passes the
 * event on to the base AdListener.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MainActivity;

public final class MainBannerAdListener extends AdListener {
    private MainActivity mainActivity;

    public MainBannerAdListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onAdLoaded() {
        MainActivity.getBannerAd(mainActivity).setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
