package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class PlayerStopClickListener implements View.OnClickListener {
  private ListFileActivity activity;

  public PlayerStopClickListener(ListFileActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    // giftAd may be null; b() is called only when a() returns true.
    if (activity.giftAd != null && activity.giftAd.a()) {
      // quang cao toan man hinh
      activity.giftAd.b();
    }
  }
}
