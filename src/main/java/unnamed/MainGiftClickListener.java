/*
 * Click handler for the main screen's gift button. It reads giftAdLoader from the held
 * MainActivity at click time, so a loader that is set later is still used.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.MainActivity;

public final class MainGiftClickListener implements View.OnClickListener {
    private MainActivity activity;

    public MainGiftClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Shows the gift ad only once its loader is ready; earlier taps do nothing.
     */
    public final void onClick(View view) {
        if (this.activity.giftAdLoader != null && this.activity.giftAdLoader.isLoaded()) {
            this.activity.giftAdLoader.show();
        }
    }
}
