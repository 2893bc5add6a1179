package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class ListFileAdClosedListener extends AdListener {

    private ListFileActivity activity;

    public ListFileAdClosedListener(ListFileActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onAdLoaded() {
        // The gift button may not exist yet, so it is checked before use.
        if (activity.adsGiftButton != null) {
            activity.adsGiftButton.setVisibility(View.VISIBLE);
        }
        super.onAdLoaded();
    }

    @Override
    public void onAdClosed() {
        // After an ad is closed, loadGiftAd is called to load the next one.
        activity.loadGiftAd();
    }
}
