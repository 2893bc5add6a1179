/*
 * Share button of the file player. It reads the static currentPath of FilePlayActivity on each
 * click, so it shares whatever file that field names at that moment.
 */
package unnamed;

import android.view.View;

import java.io.File;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Gắn với nút gửi file đang phát đi
 */
public final class PlayerShareClickListener implements View.OnClickListener {
  private FilePlayActivity activity;

  public PlayerShareClickListener(FilePlayActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    // Sharing happens only when the file at the current path still exists; otherwise the click
    // does nothing.
    if (new File(FilePlayActivity.currentPath).exists()) {
      FilePlayActivity.shareFile(activity, FilePlayActivity.currentPath);
    }
  }
}
