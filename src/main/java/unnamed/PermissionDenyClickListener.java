/*
 * Dialog button listener whose click ends the held MainActivity through finish. The dialog itself
 * is not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.MainActivity;

/**
 * Nhận sự kiện thoát khi ấn chấp nhận thoát app
 */
public final class PermissionDenyClickListener implements
    DialogInterface.OnClickListener {

  private MainActivity activity;

  public PermissionDenyClickListener(MainActivity a) {
    this.activity = a;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Finishes only this activity; the button index is ignored.
    activity.finish();
  }

}
