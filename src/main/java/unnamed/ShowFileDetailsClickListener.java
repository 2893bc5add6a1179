/*
 * Click handler for the options dialog's details action. It closes the options dialog and inflates
 * a transparent, untitled detail dialog. For an existing file it fills in name, modified time,
 * storage label and note, path, size and duration, then shows the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.misoundrecorder.UtilsFun;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;

/**
 * Builds and shows a details dialog for the file at the options file path.
 */
public final class ShowFileDetailsClickListener implements android.view.View.OnClickListener {

    private ListFileActivity activity;

    public ShowFileDetailsClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.extraDialog.dismiss();
        // The dialog is built on activity.activity and uses the dialog_detail layout.
        final Dialog detailDialog = new Dialog(activity.activity);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailDialog.setContentView(R.layout.dialog_detail);

        File f = new File(activity.optionsFilePath);
        // If the file does not exist, the options dialog is already gone and no details dialog
        // appears.
        if (f.exists()) {
            ((TextView) detailDialog.findViewById(R.id.dialog_detail_name)).setText(
                    activity.getResources().getString(R.string.detail_name) + ": " + f.getName());
            TextView creatTimeText = (TextView) detailDialog.findViewById(R.id.dialog_detail_time_creat);
            // The time shown as creation time is the file's lastModified value, formatted with the
            // "yyyy-MM-dd  HH:mm" pattern, which has two spaces before the hour, in the default
            // locale.
            Date creationDate = new Date(f.lastModified());
            String dateString = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(creationDate);
            creatTimeText.setText(activity.getResources().getString(R.string.create_time) + " " + dateString);

            String sdPath = Environment.getExternalStorageDirectory().toString();
            String storageType, storageInfo;

            TextView storageInfoText = (TextView) detailDialog.findViewById(R.id.note_location);

            // The storage label is chosen by substring match. A path containing the external
            // storage directory string is labeled internal storage and gets noteStorage(false).
            // Any other path is labeled SD card and gets noteStorage(true).
            if (activity.optionsFilePath.contains(sdPath)) {
                storageType = "[" + activity.getResources().getString(R.string.internal_storage) + "] ";
                storageInfo = UtilsFun.noteStorage(activity.activity, false);
                storageInfoText.setText(storageInfo);
            } else {
                storageType = "[" + activity.getResources().getString(R.string.sd_card) + "] ";
                storageInfo = UtilsFun.noteStorage(activity.activity, true);
                storageInfoText.setText(storageInfo);
            }

            ((TextView) detailDialog.findViewById(R.id.dialog_detail_location)).setText(
                    activity.getResources().getString(R.string.detail_location) + ": " + storageType + f.getPath());

            ((TextView) detailDialog.findViewById(R.id.dialog_detail_size)).setText(
                    activity.getResources().getString(R.string.detail_size) + ": " + MainActivity.formatFileSize(f.length()));

            TextView durationText = (TextView) detailDialog.findViewById(R.id.dialog_detail_duration);

            // Only the duration lookup is guarded, so a failure leaves that field unset and the
            // dialog still opens.
            try {
                durationText.setText(
                        activity.getResources().getString(R.string.duration) + " " + ListFileActivity.getFileDuration(activity.optionsFilePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            detailDialog.show();
        }
    }

}
