/*
 * Copies the start button's screen position into the main activity's viewLocation array after a
 * layout pass.
 */
package unnamed;

import android.view.ViewTreeObserver;

import voice.audio.call.music.record.MainActivity;

public final class StartButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private MainActivity mainActivity;

    public StartButtonLayoutListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so the button location is read once, after the first
        // layout has placed it.
        MainActivity.getStartButton(mainActivity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // getLocationOnScreen fills the existing array in place with x then y, so viewLocation
        // needs at least two slots.
        MainActivity.getStartButton(mainActivity).getLocationOnScreen(mainActivity.viewLocation);
    }
}
