package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import java.io.IOException;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;

/**
 * Copies the file at the options file path to the external card on a worker thread while a
 * progress dialog is shown.
 */
public final class CopyFileTask extends AsyncTask {
    private ListFileActivity listActivity;

    private CopyFileTask(ListFileActivity activity) {
        this.listActivity = activity;
    }

    /**
     * The byte argument is unused and only tells this constructor apart from the private one.
     */
    CopyFileTask(ListFileActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return copyFile();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String newPath = (String) result;
        listActivity.fileAdapter.reload();
        listActivity.applySortType(SoundRecorderPreferenceActivity.getSortType(listActivity.activity));
        listActivity.fileAdapter.notifyDataSetChanged();
        if (listActivity.progressDialog != null && listActivity.progressDialog.isShowing()) {
            listActivity.progressDialog.dismiss();
        }
        // The activity's copySucceeded flag holds the result of copyFile. When it is false, a
        // file-exists warning is shown instead of the new path.
        if (listActivity.copySucceeded) {
            newPath = listActivity.getResources().getString(R.string.new_path) + " " + newPath;
            AdHelper.showMessage(listActivity.activity, newPath);
            return;
        }
        String titleWarning = listActivity.getString(R.string.title_warning);
        newPath = listActivity.getString(R.string.title_warning_file_exist);
        UtilsFun.dialogWarning(listActivity.activity, titleWarning, newPath);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is created once and reused on later runs.
        if (listActivity.progressDialog == null) {
            listActivity.progressDialog = new ProgressDialog(listActivity.activity);
        }
        listActivity.progressDialog.show();
    }

    private String copyFile() {
        // Keeps only the part after the last slash, so "/x/y/a.mp3" becomes pathExtSDCard +
        // "/a.mp3". With no slash, lastIndexOf gives -1 and the whole string is used.
        String newPath = RecorderService.pathExtSDCard + "/" + listActivity.optionsFilePath.substring(listActivity.optionsFilePath.lastIndexOf("/") + 1);
        // An IOException clears the flag, as a refused copy does, and the destination path is
        // still returned.
        try {
            listActivity.copySucceeded = AdHelper.copyFile(listActivity.optionsFilePath, newPath);
        } catch (IOException e) {
            listActivity.copySucceeded = false;
        }
        return newPath;
    }
}
