/*
 * Confirm handler for the rename dialog. It renames the file from the text field and, on success,
 * broadcasts both paths and reloads and re-sorts the list. It can then play the new path and
 * scrolls to it while keeping the selection on the right file. On failure it shows a warning.
 * Either way it hides the keyboard and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;

public final class RenameFileClickListener implements View.OnClickListener {

    private EditText nameInput;
    private String oldName;
    private String directory;
    private String extension;
    private String originalPath;
    /**
     * When true, the renamed file is played after the list refresh.
     */
    private boolean openAfterRename;
    private Dialog dialog;
    private ListFileActivity activity;

    public RenameFileClickListener(ListFileActivity activity, String oldName,
                                   EditText nameInput,
                                   String directory,
                                   String extension,
                                   String originalPath,
                                   boolean openAfterRename,
                                   Dialog dialog) {
        this.activity = activity;
        this.oldName = oldName;
        this.nameInput = nameInput;
        this.directory = directory;
        this.extension = extension;
        this.originalPath = originalPath;
        this.openAfterRename = openAfterRename;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String oldNameValue = oldName;
        // The new name is the field text passed through UtilsFun.cutSpaceCharFirst.
        String newName = UtilsFun.cutSpaceCharFirst(nameInput.getText().toString());
        // renameFileUtils reports success as a boolean, which selects the branch below.
        boolean renamed = UtilsFun.renameFileUtils(activity.activity, null, directory, oldNameValue, newName, extension);

        if (!renamed) {
            String errorMsg = activity.getResources().getString(R.string.error_file_was_not_be_rename);
            activity.showWarningDialog(errorMsg);
        } else {
            // The new path is built by plain concatenation, for example directory "/rec", name "a"
            // and extension ".mp3" give "/rec/a.mp3".
            String newPath = directory + "/" + newName + extension;
            // The new path and the original path are both passed to sendBroadcastFile, so each is
            // announced after the rename.
            UtilsFun.sendBroadcastFile(activity.activity, newPath);
            UtilsFun.sendBroadcastFile(activity.activity, originalPath);

            activity.fileAdapter.reload();
            activity.applySortType(SoundRecorderPreferenceActivity.getSortType(activity.activity));
            activity.updateTotalCount();

            // Playing the new path happens only after the reload, so the file is already in the
            // list.
            if (openAfterRename) {
                ListFileActivity.broadcastPlayPath(activity, newPath);
            }

            // The list scrolls to the renamed file's position in the reloaded, sorted list.
            activity.fileListView.setSelection(FileListAdapter.indexOfPath(newPath));

            // If the renamed file was the selected one, the selection follows it to its new index.
            // Otherwise the previously selected path is looked up again, since re-sorting may have
            // moved it.
            if (originalPath.equals(activity.selectedPath)) {
                FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(newPath));
            } else {
                FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(activity.selectedPath));
            }

            activity.fileAdapter.notifyDataSetChanged();
            // updateSelectedPath is called after notifying the adapter, with the position just
            // stored in FileListAdapter.
            activity.updateSelectedPath(FileListAdapter.getSelectedPosition());
        }

        // This runs after both the success and failure branches.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        dialog.dismiss();
    }
}
