/*
 * Runnable meant to be posted with a delay. When it runs, it enables the stored view again.
 */
package unnamed;

import android.view.View;

/**
 * Enables the pause control again after the delay that guards against repeated taps.
 */
public final class ButtonReenableTask implements Runnable {
    private RecordPauseListener listener;
    private View view;

    public ButtonReenableTask(RecordPauseListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        // This must run on the UI thread, because it changes a view.
        view.setEnabled(true);
    }
}
