/*
 * Click handler that calls FilePlayActivity.seekBy with 60000 ms and false, the flag the forward
 * listeners set to true.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

public final class SeekBack60sClickListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public SeekBack60sClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FilePlayActivity.seekBy(activity, 60000, false);
    }

}
