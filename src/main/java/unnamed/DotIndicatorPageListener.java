/*
 * Page listener for the two-page pager on the playback screen. On each selection it stores the
 * index in the activity and highlights the matching one of the two dot images.
 */
package unnamed;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.R;

/**
 * Updates the dot indicators when a page is selected.
 */
public final class DotIndicatorPageListener implements PageChangeListener {

    private FilePlayActivity activity;

    public DotIndicatorPageListener(FilePlayActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onPageScrollStateChanged(int dir) {
        // NO-OP
    }

    @Override
    public void onPageScrolled(int arg0, float arg1) {
        // NO-OP
    }

    @Override
    public void onPageSelected(int index) {
        FilePlayActivity.setCurrentIndex(activity, index);
        // The index is read back from the activity after being stored. Only 0 and 1 change the
        // dots, so any other index is stored but both dots stay as they were.
        if (FilePlayActivity.getCurrentIndex(activity) == 0) {
            FilePlayActivity.getDotFirst(activity).setImageResource(R.drawable.ic_dot_sel);
            FilePlayActivity.getDotSecond(activity).setImageResource(R.drawable.ic_dot);
        } else if (FilePlayActivity.getCurrentIndex(activity) == 1) {
            FilePlayActivity.getDotSecond(activity).setImageResource(R.drawable.ic_dot_sel);
            FilePlayActivity.getDotFirst(activity).setImageResource(R.drawable.ic_dot);
        }
    }
}
