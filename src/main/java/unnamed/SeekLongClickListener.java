/*
 * Long-press handler that opens the activity's seek panel.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

public final class SeekLongClickListener implements View.OnLongClickListener {

    private FilePlayActivity activity;

    public SeekLongClickListener(FilePlayActivity container) {
        this.activity = container;
    }

    @Override
    public boolean onLongClick(View view) {
        FilePlayActivity.setSeekPanelVisible(activity, true);
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still follow.
        return false;
    }
}
