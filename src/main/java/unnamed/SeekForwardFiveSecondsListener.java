/*
 * Click handler that calls FilePlayActivity.seekBy with 5,000 ms and the flag true. The seek logic
 * itself sits in the activity.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

public final class SeekForwardFiveSecondsListener implements View.OnClickListener {

    private FilePlayActivity activity;

    public SeekForwardFiveSecondsListener(FilePlayActivity container) {
        this.activity = container;
    }

    @Override
    public void onClick(View view) {
        FilePlayActivity.seekBy(activity, 5000, true);
    }
}
