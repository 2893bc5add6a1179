/*
 * The run method restores the activity's first button to enabled and full opacity, then re-enables
 * the view it was given.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

/**
 * Re-enables the buttons that NextTrackClickListener disabled.
 */
final class ReenableButtonRunnable implements Runnable {
    private NextTrackClickListener listener;
    private View view;


    ReenableButtonRunnable(NextTrackClickListener listener, View view ) {
        this.listener = listener;
        this.view = view;
    }

    public void run() {
        // The activity is read through the listener when run executes.
        FilePlayActivity.getFirstButton(listener.activity).setEnabled(true);
        FilePlayActivity.getFirstButton(listener.activity).setAlpha(1.0f);
        view.setEnabled(true);
    }
};
