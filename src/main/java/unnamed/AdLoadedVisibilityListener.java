/*
 * Ad callback tied to a FilePlayActivity. When an ad finishes loading, it makes the activity's ad
 * view visible and then passes the event on to the base AdListener.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Displays the advertisement view when an ad is loaded.
 */
public final class AdLoadedVisibilityListener extends AdListener {

    private FilePlayActivity activity;

    public AdLoadedVisibilityListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onAdLoaded() {
        FilePlayActivity.getAdView(activity).setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
