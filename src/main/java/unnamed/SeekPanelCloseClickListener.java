/*
 * Close button of the file player's seek panel: a click passes false to
 * FilePlayActivity.setSeekPanelVisible.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

public final class SeekPanelCloseClickListener implements View.OnClickListener {

    /**
     * The activity whose seek-panel flag is cleared on each click.
     */
    private FilePlayActivity activity;

    public SeekPanelCloseClickListener(FilePlayActivity container) {
        this.activity = container;
    }

    @Override
    public void onClick(View view) {
        // Sets the flag back to false, undoing SeekLongClickListener.
        FilePlayActivity.setSeekPanelVisible(activity, false);
    }
}
