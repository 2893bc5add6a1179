package unnamed;

import android.view.View;

import voice.audio.call.music.record.InfoActivity;

/**
 * Dùng để báo khi nhấn vào yêu cầu không làm gì hết
 */
public final class NoOpClickListener implements View.OnClickListener {
  /**
   * The activity argument is ignored; clicks are consumed without any action.
   */
  public NoOpClickListener(InfoActivity a) {
  }

  @Override
  public final void onClick(View v) {
    // do nothing
  }
}
