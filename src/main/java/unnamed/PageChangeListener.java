/*
 * Implementers write a two-argument onPageScrolled, and the default method forwards ViewPager's
 * three-argument call to it, dropping the pixel offset.
 */
package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page change callbacks of the play screen's pager, with a two-argument onPageScrolled.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled(position, positionOffset);
    }
}
