/*
 * Rename button of the file player. It reads the static FilePlayActivity.currentPath at click
 * time, checks that the file is still on disk, and asks the activity to show its rename dialog for
 * that path.
 */
package unnamed;

import android.view.View;

import java.io.File;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Gắn với nút Đổi tên file trong trình phát file
 */
public final class PlayerRenameClickListener implements View.OnClickListener {
  private FilePlayActivity activity;

  public PlayerRenameClickListener(FilePlayActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    // When the file at the path was deleted or moved, the click does nothing.
    if (new File(FilePlayActivity.currentPath).exists()) {
      // The rename dialog opens only when none exists yet or the existing one is hidden, so
      // repeated clicks never stack a second dialog.
      if (FilePlayActivity.getRenameDialog(activity) == null) {
        FilePlayActivity
            .showRenameDialog(activity, FilePlayActivity.currentPath);
      } else {
        if (!FilePlayActivity.getRenameDialog(activity).isShowing()) {
          FilePlayActivity
              .showRenameDialog(activity, FilePlayActivity.currentPath);
        }
      }
    }
  }
}
