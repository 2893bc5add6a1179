/*
 * One-shot layout listener that records where MainActivity's file-list button sits on screen.
 */
package unnamed;

import android.view.ViewTreeObserver;

import voice.audio.call.music.record.MainActivity;

public final class FileListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private MainActivity activity;

  public FileListLayoutListener(MainActivity a) {
    this.activity = a;
  }


  @SuppressWarnings("deprecation")
  @Override
  public final void onGlobalLayout() {
    // The listener is removed on its first call, so the location is captured once, after layout
    // has placed the button.
    MainActivity.getFileListButton(activity).getViewTreeObserver()
        .removeGlobalOnLayoutListener(this);
    // getLocationOnScreen writes x and then y into targetLocation, which must hold at least two
    // ints.
    MainActivity.getFileListButton(activity)
        .getLocationOnScreen(activity.targetLocation);
  }
}
