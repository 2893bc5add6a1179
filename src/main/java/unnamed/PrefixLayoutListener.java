/*
 * Waits for the first layout pass of a LinearLayout, then passes its measured width and height to
 * PrefixNameActivity.applyLayoutSize.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import voice.audio.call.music.record.PrefixNameActivity;

public final class PrefixLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private PrefixNameActivity activity;
    private LinearLayout layout;

    public PrefixLayoutListener(PrefixNameActivity prefixNameActivity, LinearLayout linearLayout) {
        this.activity = prefixNameActivity;
        this.layout = linearLayout;
    }

    public final void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // The listener removes itself first so that it runs only once; before API 16, only the
            // older removeGlobalOnLayoutListener name exists.
            this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        int measuredWidth = this.layout.getMeasuredWidth();
        int measuredHeight = this.layout.getMeasuredHeight();
        // A zero width or height is dropped, and with the listener already removed nothing tries
        // again.
        if (measuredWidth > 0 && measuredHeight > 0) {
            PrefixNameActivity.applyLayoutSize(this.activity, measuredWidth, measuredHeight);
        }
    }
}
