/*
 * Adapter that builds the play screen's pages and reports pageCount as their number.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the play screen: 0 is the details of the playing file, 1 the file list. A single
 * file (pageCount 1) shows only the details page; page 0 is the same in both modes because the
 * fragment manager keeps fragments by position.
 */
public class FilePagerAdapter extends FragmentPagerAdapter {

    /**
     * The owner sets this before the pager reads it. The pager only learns of a change after
     * notifyDataSetChanged.
     */
    public int pageCount;

    public FilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each page is created once.
        if (position == 0)
            return DetailFragment.newInstance();
        return FileListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
