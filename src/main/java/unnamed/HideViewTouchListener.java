/*
 * Touch handler that hides the activity's sort-options panel whenever the watched view is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class HideViewTouchListener implements View.OnTouchListener {

    private ListFileActivity activity;

    public HideViewTouchListener(ListFileActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.sortOptionLayout.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
