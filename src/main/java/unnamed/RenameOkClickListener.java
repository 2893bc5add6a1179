/*
 * Confirms a rename from the main screen. It reads the typed base name, removes leading spaces,
 * checks it, appends the fixed extension and compares the result with the activity's current file
 * name. An unchanged name only rebroadcasts the file. A name that already exists in folderPath
 * shows a warning. Otherwise AdHelper.renameFile moves the file, both recorder services get the
 * new path, broadcasts go out for the old and new paths, and the stored prefix counter is lowered
 * by one. The dialog stays open only for an invalid or duplicate name.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import java.io.File;

import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.wav.WAVRecordService;

/**
 * Sự kiện gắn với nút xác nhận đổi tên file thu âm
 */
public final class RenameOkClickListener implements View.OnClickListener {
  private MainActivity activity;
  private EditText nameInput;
  /**
   * Full current path of the file: rebroadcast after an unchanged-name confirm and, on a real
   * rename, broadcast as the old path.
   */
  private String filePath;
  /**
   * Appended exactly as given to the typed base name, so it must include its own dot if the name
   * is to have one.
   */
  private String extension;
  private Dialog dialog;
  /**
   * Joined as folderPath + "/" + name to build the target, so a trailing separator here would
   * produce a double slash.
   */
  private String folderPath;

  public RenameOkClickListener(MainActivity a, EditText input, String extension, String path, Dialog d, String folderPath) {
    this.activity = a;
    this.nameInput = input;
    this.extension = extension;
    this.filePath = path;
    this.dialog = d;
    this.folderPath = folderPath;
  }

  @Override
  public final void onClick(View v) {
    // The keyboard is hidden first, so it closes on every outcome, including the invalid-name
    // toast that keeps the dialog open.
    InputMethodManager inputMgr = (InputMethodManager) activity
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMgr.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

    // The current name, extension included; it is compared with the new name and passed to
    // renameFile as the source name.
    String fileNameEx = MainActivity.getFileName(activity);
    // Leading spaces are cut before validation. The extension is appended afterwards, so the user
    // edits only the base name.
    String editTextNote = UtilsFun
        .cutSpaceCharFirst(nameInput.getText().toString());

    // kiem tra ky tu khong hop le
    if (UtilsFun.isInvalidFileName(editTextNote)) {
      // This branch does not dismiss the dialog, so the user can correct the name.
      Toast.makeText(MainActivity.getContext(activity),
          activity.getResources().getString(R.string.can_not_rename),
          Toast.LENGTH_SHORT).show();
    } else {
      // Example: typed "  lecture" becomes "lecture", and with extension ".wav" this is
      // "lecture.wav"; the comparison with fileNameEx is exact and case-sensitive.
      String nameFile = editTextNote + extension;

      // An unchanged name only rebroadcasts the file and closes the dialog; nothing is renamed.
      if (nameFile.equals(fileNameEx)) {
        // rename with same name
        UtilsFun.sendBroadcastFile(MainActivity.getContext(activity),
            filePath);

        Toast.makeText(MainActivity.getContext(activity),
            activity.getString(R.string.file) + " " + fileNameEx + " "
                + activity.getString(R.string.file_was_saved),
            Toast.LENGTH_SHORT).show();
        dialog.dismiss();
      } else {
        // fileNameText carries the leading slash while fileNameEx does not; the same string is
        // appended to folderPath for the existence check and the new path, and passed to
        // renameFile as the target name.
        String fileNameText = "/" + nameFile;

        // kiem tra trung ten file
        File file = new File(folderPath + fileNameText);

        // An existing target aborts with a warning and, unlike the other outcomes, leaves the
        // dialog open.
        if (file.exists()) {
          String title = activity
              .getString(R.string.title_warning);
          String mess = activity
              .getString(R.string.title_warning_file_exist);
          // The alert shows the title_warning title with the file-exists message, and nothing is
          // changed on disk.
          MainActivity.showAlertFor(activity, title, mess);
        } else {
          // rename with different name
          if (AdHelper.renameFile(folderPath,
              fileNameEx, fileNameText)) {

            // Built the same way as the path used for the existence check, so it names the file
            // that renameFile just created.
            String pathNewFile = folderPath + fileNameText;
            // send intent to update file name
            UtilsFun.sendBroadcastFile(MainActivity.getContext(activity),
                filePath);

            // Both recorder services are pointed at the new path. The old path is broadcast before
            // this and the new one after.
            RecorderService.setFilePath(pathNewFile);
            WAVRecordService.setFilePath(pathNewFile);
            UtilsFun.sendBroadcastFile(MainActivity.getContext(activity),
                pathNewFile);

            // This toast shows the full new path, while the unchanged-name toast shows only the
            // file name.
            Toast.makeText(activity,
                activity.getString(R.string.file) + " " + pathNewFile
                    + " "
                    + activity.getString(R.string.file_was_saved),
                Toast.LENGTH_SHORT).show();

            // subtract count history name when rename
            int countPrefix = SoundRecorderPreferenceActivity
                .getCountPrefixFile(
                    MainActivity.getContext(activity))
                - 1;

            // The prefix counter is decremented but kept at 0 or above: 0 - 1 = -1 becomes 0.
            if (countPrefix < 0) {
              countPrefix = 0;
            }
            // The decremented, clamped count is written back, so each successful rename lowers the
            // stored value by one until it reaches 0.
            SoundRecorderPreferenceActivity.setCountPrefixFile(
                MainActivity.getContext(activity),
                countPrefix);
          } else {
            // On failure nothing is broadcast and neither service path changes; the dialog still
            // closes below, so a retry means opening the rename again.
            String title = MainActivity.getContext(activity)
                .getString(R.string.title_warning);
            String mess = MainActivity.getContext(activity)
                .getString(R.string.cannot_rename);
            MainActivity.showAlertFor(activity, title, mess);
          }
          // The dialog is dismissed whether the rename succeeded or failed.
          dialog.dismiss();
        }
      }
    }
  }
}
