/*
 * Animation listener that takes a given ImageView out of layout when its animation ends; the start
 * and repeat callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides the flying image once it has reached the file-list tab.
 */
public final class TabAnimationListener implements Animation.AnimationListener {
    private ImageView imageView;

    public TabAnimationListener(Context context, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE also frees the view's space in its parent's layout.
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
