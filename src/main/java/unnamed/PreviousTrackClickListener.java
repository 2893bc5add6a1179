/*
 * Handles the file player's previous-track button. A click moves the activity's position back by
 * one, stops the current playback, takes the name and path of the file now at that position from
 * the shared FileListAdapter.fileItems list, and plays it. The clicked view and the last button
 * are then disabled for a short time.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Steps the current position down by one in fileItems and plays that file.
 */
public final class PreviousTrackClickListener implements View.OnClickListener {

    final FilePlayActivity activity;

    public PreviousTrackClickListener(FilePlayActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View arg0) {
        // Any failure, such as an index outside fileItems, is logged and ignored.
        try {
            // At position 0 the click does nothing.
            if (FilePlayActivity.getCurrentPosition(activity) != 0) {
                // The decrement comes first, so both lookups below read the new index: from
                // position 3 they read fileItems.get(2).
                FilePlayActivity.decrementPosition(activity);
                // Playback is stopped before the new path is stored and played, so the old file is
                // not still playing when the new one starts.
                FilePlayActivity.stopPlayback(activity);
                FilePlayActivity.setFileName(activity,
                        FileListAdapter.fileItems.get(FilePlayActivity.getCurrentPosition(activity)).file.getName());
                // currentPath is static on FilePlayActivity, so the new path is visible to every
                // other reader of that field.
                FilePlayActivity.currentPath =
                        FileListAdapter.fileItems.get(FilePlayActivity.getCurrentPosition(activity)).file.getPath();
                activity.playFile(FilePlayActivity.currentPath);
                FilePlayActivity.getLastButton(activity).setEnabled(false);
                // Both buttons stay disabled until EnableViewTask runs 100 ms later, blocking
                // rapid repeat clicks.
                arg0.setEnabled(false);
                // new Handler() binds to the calling thread's looper, here the UI thread, so the
                // delayed EnableViewTask also runs on the UI thread.
                new Handler().postDelayed(new EnableViewTask(this, arg0), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
