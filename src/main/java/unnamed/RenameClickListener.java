/*
 * Confirm handler for the rename dialog on the playback screen. It takes the typed name, passes it
 * through UtilsFun.cutSpaceCharFirst, and asks UtilsFun to rename the file inside folderPath. On
 * failure it shows a warning. On success it broadcasts the old and new paths, refreshes and
 * re-sorts ListFileActivity's list when one exists, and updates currentPath, the stored name and
 * the title. Either way it then hides the keyboard and closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

/**
 * Renames the old file to the new specified file name.
 */
public final class RenameClickListener implements View.OnClickListener {

    /**
     * The name and extension are kept apart, because the new path is rebuilt from folderPath, the
     * typed name and this extension.
     */
    private String oldFileName;
    private String folderPath;
    private FilePlayActivity activity;
    private String extension;
    private String oldPath;

    public RenameClickListener(FilePlayActivity parent,
                               String oldFileName,
                               String folderPath,
                               String extension,
                               String oldPath) {
        this.activity = parent;
        this.oldFileName = oldFileName;
        this.folderPath = folderPath;
        this.extension = extension;
        this.oldPath = oldPath;
    }

    @Override
    public void onClick(View view) {
        String oldName = oldFileName;
        String newName = FilePlayActivity.getFileNameEdit(activity).getText().toString();
        newName = UtilsFun.cutSpaceCharFirst(newName);
        if (!UtilsFun.renameFileUtils(FilePlayActivity.getActivity(activity),
                null, folderPath, oldName, newName, extension)) {
            String errorRenameFile = activity.getResources().getString(R.string.error_file_was_not_be_rename);
            FilePlayActivity.showWarningMessage(activity, errorRenameFile);
        } else {
            // For example, folder /sdcard/Rec, name talk and extension .mp3 give
            // /sdcard/Rec/talk.mp3.
            String newPath = folderPath + "/" + newName + extension;
            UtilsFun.sendBroadcastFile(FilePlayActivity.getActivity(activity), oldPath);
            UtilsFun.sendBroadcastFile(FilePlayActivity.getActivity(activity), newPath);
            // The list screen may not exist. Its list is refreshed only when both the instance and
            // its adapter are present; otherwise the activity's position is left unchanged.
            if (ListFileActivity.getInstance() != null
                    && ListFileActivity.getInstance().fileAdapter != null) {
                ListFileActivity.getInstance().fileAdapter.reload();
                // Order matters: reload, then sort by the saved sort type, then notify.
                // indexOfPath runs after sorting, so the position matches the new order.
                ListFileActivity.getInstance().applySortType(SoundRecorderPreferenceActivity.getSortType(activity));
                ListFileActivity.getInstance().fileAdapter.notifyDataSetChanged();
                FilePlayActivity.setPosition(activity, FileListAdapter.indexOfPath(newPath));
                // The row is highlighted only while the player is not stopped.
                if (!ServiceMediaPlayer.stopped) {
                    FileListAdapter.setSelectedPosition(FilePlayActivity.getCurrentPosition(activity));
                }
            }
            // Runs even without a list screen, so the player shows the new name after each
            // successful rename.
            FilePlayActivity.currentPath = newPath;
            FilePlayActivity.setFileName(activity, newName + extension);
            FilePlayActivity.getTitleText(activity).setText(FilePlayActivity.getFileName(activity));
            FilePlayActivity.resetPager(activity);
        }
        // Reached after both outcomes, so a failed rename still hides the keyboard and closes the
        // dialog after the warning.
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(FilePlayActivity.getFileNameEdit(activity).getWindowToken(), 0);
        FilePlayActivity.getRenameDialog(activity).dismiss();
    }
}
