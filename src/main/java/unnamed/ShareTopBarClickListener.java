/*
 * Share button on the list screen's top bar. It clears the search, then, if FileListAdapter has a
 * selected position, gets that item from activity.fileAdapter through getItemAt. When the item's
 * file exists on disk, it is sent with an ACTION_SEND chooser.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;

public final class ShareTopBarClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ShareTopBarClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The search is cleared before the selected position is read, and outside the try, so it
        // happens even when sharing later fails.
        activity.clearSearch();
        try {
            // Only a selected, existing file is shared. It goes out as a file URI of type
            // audio/mpeg through a chooser titled with common_share.
            if (FileListAdapter.getSelectedPosition() != -1) {
                // A new File is built from the item's path, so exists() checks the disk at click
                // time; a missing file ends the click quietly.
                File file = new File(activity.fileAdapter.getItemAt(FileListAdapter.getSelectedPosition()).file.getPath());
                if (file.exists()) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    // The EMAIL extra holds a single empty address.
                    shareIntent.putExtra("android.intent.extra.EMAIL", new String[]{""});
                    // Uri.fromFile gives a file: scheme URI for the file's path, and the receiving
                    // app opens it from there.
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                    // The type is always audio/mpeg, whatever format the selected file is in.
                    shareIntent.setType("audio/mpeg");
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.common_share)));
                }
            }
        } catch (Exception e) {
            // Any error, including a failed launch, is printed and the click does nothing else.
            e.printStackTrace();
        }
    }

}
