/*
 * Blink task for the play/pause control. Each run flips the button between gone and visible,
 * enables the surrounding layout only while the button is hidden, and posts the activity's pause
 * runnable after the activity's pause delay.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Toggles the visibility of the play/pause button and schedules the next run.
 */
public final class ToggleControlsTask implements Runnable {

    private FilePlayActivity activity;

    public ToggleControlsTask(FilePlayActivity container) {
        this.activity = container;
    }

    @Override
    public void run() {
        // isShown also checks ancestors, so a button hidden by a parent counts as not shown and is
        // made visible.
        if (FilePlayActivity.getPlayPauseButton(activity).isShown()) {
            FilePlayActivity.getPlayPauseButton(activity).setVisibility(View.GONE);
            FilePlayActivity.getPlayPauseLayout(activity).setEnabled(true);
            // Both branches post the same runnable with the same delay. They differ only in
            // visibility and the layout's enabled state.
            FilePlayActivity.getHandler(activity).postDelayed(FilePlayActivity.getPauseRunnable(activity),
                    FilePlayActivity.getPauseDelay(activity));
        } else {
            FilePlayActivity.getPlayPauseButton(activity).setVisibility(View.VISIBLE);
            FilePlayActivity.getPlayPauseLayout(activity).setEnabled(false);
            FilePlayActivity.getHandler(activity).postDelayed(FilePlayActivity.getPauseRunnable(activity),
                    FilePlayActivity.getPauseDelay(activity));
        }
    }
}
