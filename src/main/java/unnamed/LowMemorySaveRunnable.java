/*
 * Runnable that ends a save on the main screen. It re-enables the start button and then removes
 * the file at the given path when it is too small to count as a recording.
 */
package unnamed;

import android.util.Log;

import java.io.File;

import voice.audio.call.music.record.MainActivity;

/**
 * Xóa file bị lỗi trống
 */
public final class LowMemorySaveRunnable implements Runnable {
  private MainActivity activity;
  private String path;

  public LowMemorySaveRunnable(MainActivity a, String p) {
    this.activity = a;
    this.path = p;
  }

  @Override
  public final void run() {
    // The start button is re-enabled even when path is null.
    MainActivity.getStartButton(activity).setEnabled(true);
    if (path != null) {
      File file = new File(path);
      // A missing file is left alone.
      if (file.exists()) {
        // Files under 1024 bytes are treated as empty recordings and deleted. The result of delete
        // is only logged.
        if (file.length() < 1024) {
          Log.e("Main", "Dev: delete file " + file.delete());
        }
      }
    }
  }
}
