/*
 * Click handler that calls FilePlayActivity.seekBy with 60000 ms and true, where the backward
 * listeners pass false.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

public final class SeekForward60sClickListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public SeekForward60sClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FilePlayActivity.seekBy(activity, 60000, true);
    }
}
