/*
 * Click handler on MainActivity that opens the recordings list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.MainActivity;

/**
 * Opens ListFileActivity without finishing this one, so it stays on the back stack.
 */
public final class FileListClickListener implements View.OnClickListener {
    private MainActivity activity;

    public FileListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from MainActivity.getContext and carries no extras, so the list
        // screen starts with only its own state.
        Intent intentList = new Intent(MainActivity.getContext(activity), ListFileActivity.class);
        activity.startActivity(intentList);
    }
}
