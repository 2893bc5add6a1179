package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Shows the ad view once an ad is loaded.
 */
public final class ListFileAdLoadedListener extends AdListener {

    private ListFileActivity activity;

    public ListFileAdLoadedListener(ListFileActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onAdLoaded() {
        // The view is shown only after an ad arrives; a failed load leaves it unchanged.
        activity.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
