/*
 * Makes the InfoActivity banner ad view visible once an ad has loaded, and only then passes the
 * load event on to the base listener.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.InfoActivity;

public final class BannerAdListener extends AdListener {
  private InfoActivity activity;

  public BannerAdListener(InfoActivity a) {
    this.activity = a;
  }

  @Override
  public final void onAdLoaded() {
    InfoActivity.getAdView(activity).setVisibility(View.VISIBLE);
    super.onAdLoaded();
  }
}
