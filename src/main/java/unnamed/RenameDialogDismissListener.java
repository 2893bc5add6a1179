/*
 * Dialog dismiss listener that passes MainActivity's animation image to MainActivity.animateToTab.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.MainActivity;

public final class RenameDialogDismissListener implements DialogInterface.OnDismissListener {
  /**
   * Both the animation image and the animateToTab call are reached through this activity when the
   * dialog closes.
   */
  private MainActivity activity;

  public RenameDialogDismissListener(MainActivity a) {
    this.activity = a;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // Every dismissal, whatever closed the dialog, flies the animation image to the file-list tab.
    MainActivity.animateToTab(activity,
        MainActivity.getAnimationImage(activity));
  }
}
