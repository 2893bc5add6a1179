/*
 * Delete button handler for the playback screen. It builds a titleless dialog with a transparent
 * background from dialog_delete_a_file, shows the file's name in it, and wires the OK and cancel
 * buttons to their own listeners before showing it.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.R;
import android.graphics.Color;

/**
 * Display a delete dialog.
 */
public final class DeleteFileClickListener implements View.OnClickListener {

    /**
     * Package-private so ConfirmDeleteListener can reach the activity through its owner reference.
     */
    final FilePlayActivity activity;

    public DeleteFileClickListener(FilePlayActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        final File file = new File(FilePlayActivity.currentPath);
        // If no file exists at currentPath, the click does nothing and no dialog appears.
        if (file.exists()) {
            String nameFileInfo = file.getName();
            final Dialog dialogDeleteFile = new Dialog(FilePlayActivity.getActivity(activity));
            dialogDeleteFile.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With no title and a transparent window background, only the inflated layout is
            // visible.
            dialogDeleteFile.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogDeleteFile.setContentView(R.layout.dialog_delete_a_file);
            ((TextView) dialogDeleteFile.findViewById(R.id.name_file)).setText(nameFileInfo);
            TextView acceptDelete = (TextView) dialogDeleteFile.findViewById(R.id.btn_ok);
            TextView cancelDelete = (TextView) dialogDeleteFile.findViewById(R.id.btn_cancel);
            // Both buttons get the same dialog instance so either one can dismiss it. Only the
            // confirm listener receives the File to delete.
            acceptDelete.setOnClickListener(new ConfirmDeleteListener(DeleteFileClickListener.this, file, dialogDeleteFile));
            cancelDelete.setOnClickListener(new CancelDeleteListener(DeleteFileClickListener.this, dialogDeleteFile));
            dialogDeleteFile.show();
        }
    }
}
