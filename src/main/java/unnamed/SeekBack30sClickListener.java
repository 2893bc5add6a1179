/*
 * Click handler that calls FilePlayActivity.seekBy with 30000 ms and false, where the forward
 * listeners pass true.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

public final class SeekBack30sClickListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public SeekBack30sClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FilePlayActivity.seekBy(activity, 30000, false);
    }
}
