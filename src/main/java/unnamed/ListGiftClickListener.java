/*
 * Gift button of the file list: a tap shows the list activity's gift ad when it is ready. Taps
 * before loading finishes, or while there is no ad object, do nothing.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class ListGiftClickListener implements View.OnClickListener {
  private ListFileActivity activity;

  public ListGiftClickListener(ListFileActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    // giftAd may be null; show() is called only when isLoaded() returns true.
    if (activity.giftAd != null && activity.giftAd.isLoaded()) {
      // quang cao toan man hinh
      activity.giftAd.show();
    }
  }
}
