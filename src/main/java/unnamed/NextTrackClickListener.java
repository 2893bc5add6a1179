/*
 * Next-track button handler. It moves the activity's position one entry forward in
 * FileListAdapter.fileItems, stops the current playback, and plays the new file after updating the
 * shown name and currentPath. The first button and the clicked view are disabled until
 * ReenableButtonRunnable runs.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

public final class NextTrackClickListener implements View.OnClickListener {

    final FilePlayActivity activity;

    public NextTrackClickListener(FilePlayActivity activity) {
        this.activity =activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // At the last index nothing happens. With 5 items, index 4 is the end.
            if (FilePlayActivity.getCurrentPosition(activity) !=
                    FileListAdapter.fileItems.size() - 1) {
                // The position moves before the item is read, so the name and path come from the
                // new entry.
                FilePlayActivity.incrementPosition(activity);
                FilePlayActivity.stopPlayback(activity);
                FilePlayActivity.setFileName(activity, FileListAdapter.fileItems.get(FilePlayActivity.getCurrentPosition(activity)).file.getName());
                FilePlayActivity.currentPath = FileListAdapter.fileItems.get(FilePlayActivity.getCurrentPosition(activity)).file.getPath();
                activity.playFile(FilePlayActivity.currentPath);

                FilePlayActivity.getFirstButton(activity).setEnabled(false);
                view.setEnabled(false);

                // The buttons stay disabled for at least 100 ms, which limits how fast track
                // changes can chain.
                new Handler().postDelayed(new ReenableButtonRunnable(this, view), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
