/*
 * When the full-screen ad is closed, asks ListFileActivity to load the next full-screen ad for the
 * same activity.
 */
package unnamed;

import voice.audio.call.music.record.ListFileActivity;

public final class AdClosedListener extends AdListener {
  private ListFileActivity activity;

  public AdClosedListener(ListFileActivity a) {
    this.activity = a;
  }

  @Override
  public final void onAdClosed() {
    ListFileActivity.loadFullScreenAd(activity);
  }
}
