/*
 * Click handler for the options dialog's share action. It builds a SEND intent with the file as a
 * stream and opens a chooser titled with the share string.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;

/**
 * Shares the file at the options file path through the system chooser.
 */
public final class ShareFileClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public ShareFileClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            File f = new File(activity.optionsFilePath);
            // A missing file dismisses the dialog and returns before any intent is built.
            if (!f.exists()) {
                activity.extraDialog.dismiss();
                return;
            } else {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The email extra is a one-element array holding an empty string.
                share.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                // The stream is a file URI built from the path.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                // The MIME type is always audio/mpeg whatever the file extension.
                share.setType("audio/mpeg");
                activity.startActivity(Intent.createChooser(share, activity.getResources().getString(R.string.common_share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed after the chooser starts or after an exception.
        activity.extraDialog.dismiss();
    }

}
