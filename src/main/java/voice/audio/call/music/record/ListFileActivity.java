/*
 * Lists recordings from the current save folder and from older recording folders, with sorting,
 * search, multi-select delete, rename, top-bar actions and a mini player bar. onCreate connects
 * layout views to listener objects held in fields, builds one FileListAdapter over all the
 * folders, and loads banner, gift and full-screen ads. Selection lives in FileListAdapter's static
 * selected position and fileItems, which the static helpers here read and change; selectedPath
 * mirrors that position as a path. Playback runs in ServiceMediaPlayer; this activity polls it
 * every 100 ms through progressHandler to drive the seek bar and times, and stops it on back press
 * or destroy. The static instance and handler let other code reach the most recently created
 * activity.
 */
package voice.audio.call.music.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import unnamed.AdHelper;
import unnamed.AdRequest;
import unnamed.AdRequestBuilder;
import unnamed.AdClosedListener;
import unnamed.CancelDialogClickListener;
import unnamed.CancelInputDialogListener;
import unnamed.CloseDialogClickListener;
import unnamed.DeleteClickListener;
import unnamed.DeleteOkClickListener;
import unnamed.RenameTopBarClickListener;
import unnamed.DeleteSelectedFilesListener;
import unnamed.DialogDismissClickListener;
import unnamed.WarningOkClickListener;
import unnamed.CutTopBarClickListener;
import unnamed.ListFastForwardClickListener;
import unnamed.FileItem;
import unnamed.FileList;
import unnamed.FileListAdapter;
import unnamed.HideViewTouchListener;
import unnamed.InterstitialAd;
import unnamed.IntentKeys;
import unnamed.ListBackClickListener;
import unnamed.ListFileAdClosedListener;
import unnamed.ListFileAdLoadedListener;
import unnamed.ListFileMessageHandler;
import unnamed.MailSender;
import unnamed.DeleteTopBarClickListener;
import unnamed.PlaybackFlag;
import unnamed.PlayFileClickListener;
import unnamed.ListSeekBarListener;
import unnamed.ListPlayPauseClickListener;
import unnamed.ListGiftClickListener;
import unnamed.RateAppClickListener;
import unnamed.RemoveAdsClickListener;
import unnamed.RenameFileClickListener;
import unnamed.ListRewindClickListener;
import unnamed.ClearSearchClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SelectionModeToggleClickListener;
import unnamed.ShareTopBarClickListener;
import unnamed.SortByDateClickListener;
import unnamed.SortByNameClickListener;
import unnamed.SortAscendingClickListener;
import unnamed.SortDescendingClickListener;
import unnamed.SortBySizeClickListener;
import unnamed.SortByDurationClickListener;
import unnamed.ToggleDeleteModeClickListener;
import unnamed.ToggleOptionsMenuClickListener;
import unnamed.ToggleSearchClickListener;
import unnamed.ToggleSortMenuClickListener;
import unnamed.ProgressUpdateRunnable;

import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

/**
 * The static helpers below take the activity as a parameter so listener classes can call them with
 * the activity they were given.
 */
@SuppressLint("ClickableViewAccessibility")
public class ListFileActivity extends Activity {

    /**
     * Mini player bar. It is shown when PlaybackFlag is active on resume, or when auto-next starts
     * the following file.
     */
    public LinearLayout controlLayout;

    /**
     * Matched in onActivityResult; only results for this code open the player.
     */
    private static final int CHOOSE_FILE_REQUESTCODE = 1;
    public ListView fileListView;
    public ListView selectListView;
    public ImageView deleteSearchButton;
    /**
     * Set to this in onCreate and used as the Context by the static helpers and preference reads.
     */
    public ListFileActivity activity;

    // Sort
    private ImageView imageSortAscending;
    private ImageView imageSortDescending;

    public String optionsFilePath;

    public ImageView searchButton;
    private ImageView backButton;
    private LinearLayout sortLayout;
    public LinearLayout sortOptionLayout;
    private LinearLayout deleteMenuLayout, sortByDateLayout;
    private LinearLayout sortByNameLayout, sortByDurationLayout, sortBySizeLayout;
    private LinearLayout sortAscendingLayout, sortDescendingLayout;

    private ImageView imageSortByDate;
    private ImageView imageSortByName;
    private ImageView imageSortByDuration;
    private ImageView imageSortBySize;
    /**
     * Index i marks sort type i+1: 0 date, 1 name, 2 duration, 3 size. These are the same codes
     * applySortType uses.
     */
    private ImageView[] sortIcons = new ImageView[4];

    public EditText searchEdit;
    private TextView totalFilesText;
    /**
     * Current save folder read from preferences; it becomes the adapter's primary directory and is
     * compared against the older folders.
     */
    private String savePath;

    /**
     * Assigned near the end of onCreate, so getInstance returns null until an activity has been
     * created.
     */
    private static ListFileActivity instance;
    /**
     * Replaced by a new ListFileMessageHandler on every onCreate. It is static so sendMessage can
     * reach it without an activity reference.
     */
    private static Handler handler;
    /**
     * Preference file "location_recorder" holds up to three earlier recording folder paths.
     */
    private SharedPreferences locationPrefs;

    public FileListAdapter fileAdapter;
    /**
     * Path of the item at the adapter's selected position. clearSearch uses it to find the item
     * again by path rather than by index.
     */
    public String selectedPath;
    public boolean copySucceeded = false;
    public InterstitialAd giftAd = null;
    public TextView cancelListButton, okListButton;
    public LinearLayout bottomListLayout;

    /**
     * Spinner dialog, titled for saving, that cannot be cancelled; it is configured once in
     * onCreate.
     */
    public ProgressDialog progressDialog;

    /**
     * Field initializers run while the activity is constructed, before onCreate. Every listener
     * field therefore exists by the time onCreate attaches it, even those declared further down.
     */
    private android.view.View.OnClickListener cancelListener = new SelectionModeToggleClickListener(this);
    private ImageView deleteTopButton;
    private ImageView cutTopButton;
    private ImageView renameTopButton;
    private ImageView shareTopButton;
    private LinearLayout removeAdsLayout;
    /**
     * Scratch flag set by the rename and delete helpers. It is true when the target is the
     * recorder's current file but recording has stopped, and it is copied into the dialog
     * listener.
     */
    private boolean isPlayingFile = false;


    /**
     * Kept so a new dialog is built only when none is showing. Repeated taps therefore do not
     * stack rename or delete dialogs.
     */
    private Dialog renameDialog = null;
    private Dialog deleteDialog = null;

    public AdView adView;
    // Admod
    public InterstitialAd fullScreenAd;
    public RelativeLayout searchLayout;
    public LinearLayout slideLayout;

    //menu
    public LinearLayout optionMenuLayout;
    private LinearLayout sortMenuLayout, searchMenuLayout;

    public ImageView adsGiftButton;
    public AlertDialog alertDialog;
    //
    public Dialog extraDialog = null;

    /**
     * False from onCreate, true from the start of onDestroy.
     */
    public boolean destroyed;

    public static ListFileActivity getInstance() {
        return instance;
    }

    /**
     * Sends a message to the activity's handler.
     */
    public static void sendMessage(int message, int value) {
        // Does nothing before the first onCreate. Only the message code and an arg1 of -1 are
        // posted; the message is handled on the handler's thread by ListFileMessageHandler.
        if (handler != null) {
            Message msg = Message.obtain(null, message);
            msg.arg1 = -1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Called when music finishes playing.
     */
    public static void onPlaybackFinished(ListFileActivity act) {
        // The bar is first reset to the play icon at zero progress with next disabled. The
        // branches below may set pause again.
        act.playPauseButton.setImageResource(R.drawable.button_play_mini);
        act.updateProgress(0);
        act.nextButton.setEnabled(false);
        // Cut files skip all auto-advance and repeat handling; playback just stays stopped.
        if (!UtilsFun.isCutFile) {
            // Repeat-all together with auto-next wraps around. With 5 items and position 4
            // selected, selection goes to 0; otherwise it moves one forward. The new file is then
            // sent to ServiceMediaPlayer.
            if (SoundRecorderPreferenceActivity.isRepeatAll(act.activity) && SoundRecorderPreferenceActivity.isAutoNext(act.activity)) {
                try {
                    if (FileListAdapter.getSelectedPosition() == act.fileAdapter.getCount() - 1) {
                        FileListAdapter.setSelectedPosition(0);
                    } else {
                        FileListAdapter.setSelectedPosition(FileListAdapter.getSelectedPosition() + 1);
                    }
                    act.updateSelectedPath(FileListAdapter.getSelectedPosition());
                    act.controlLayout.setVisibility(View.VISIBLE);
                    ServiceMediaPlayer.sendCommand(act.activity, FileListAdapter.fileItems.get(FileListAdapter.getSelectedPosition()).file.getPath(), 1, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (SoundRecorderPreferenceActivity.isAutoNext(act.activity)) {
                try {
                    if (FileListAdapter.getSelectedPosition() != act.fileAdapter.getCount() - 1) {
                        FileListAdapter.setSelectedPosition(FileListAdapter.getSelectedPosition() + 1);
                        act.updateSelectedPath(FileListAdapter.getSelectedPosition());
                        act.controlLayout.setVisibility(View.VISIBLE);
                        ServiceMediaPlayer.sendCommand(act.activity, FileListAdapter.fileItems.get(FileListAdapter.getSelectedPosition()).file.getPath(), 1, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (SoundRecorderPreferenceActivity.isRepeatAll(act.activity)) {
                act.nextButton.setEnabled(true);
                act.playPauseButton.setImageResource(R.drawable.button_pause_mini);
                ServiceMediaPlayer.replay();
            }
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * the path under IntentKeys.pathExtraKey.
     */
    public static void broadcastPlayPath(ListFileActivity act, String PlayPath) {
        Intent intent = new Intent(IntentKeys.ACTION_UPDATE);
        intent.putExtra(IntentKeys.pathExtraKey, PlayPath);
        LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
    }

    /**
     * Deletes without confirmation and does not reload the adapter. The caller must refresh the
     * list.
     */
    public static void deleteFileAt(ListFileActivity act, int position) {
        String path = act.fileAdapter.getItemAt(position).file.getPath();
        File file = new File(path);
        String filepath = RecorderService.getFilePath();

        // Paths are compared ignoring case. A file that the recorder is writing at this moment is
        // refused with a warning instead of deleted.
        if (RecorderService.isRecording() && path != null
                && filepath != null && filepath.equalsIgnoreCase(path)) {
            act.showWarningDialog(act.getResources().getString(R.string.rename_warning_recording));
        } else {
            // The media broadcast goes out only when delete reports success; a failed delete is
            // silent.
            if (file.delete()) {
                UtilsFun.sendBroadcastFile(
                        act.activity,
                        path);
            }
        }
    }

    public static void renameFileAt(ListFileActivity act, int position) {
        // Nothing happens when the file at this position no longer exists on disk.
        if (act.fileAdapter.getItemAt(position).file.exists()) {
            act.isPlayingFile = false;
            // Labelled block: break rename leaves the try when the file is being recorded. That
            // skips the dialog but still runs the reload and re-sort after the catch.
            rename:
            try {
                String path = act.fileAdapter.getItemAt(position).file.getPath();
                String filepath = RecorderService.getFilePath();
                if (filepath != null && path != null
                        && filepath.equalsIgnoreCase(path)) {
                    // Same file as the recorder but not recording: the rename proceeds with the
                    // playing flag set.
                    if (RecorderService.isRecording()) {
                        act.showWarningDialog(act.getResources().getString(R.string.rename_warning_recording));
                        break rename;
                    } else {
                        act.isPlayingFile = true;
                    }
                }
                if (path != null) {
                    File file = new File(path);
                    boolean playFile = act.isPlayingFile;
                    InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is toggled before the dialog check, so it toggles even
                    // when a rename dialog is already open.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    if (act.renameDialog == null || !act.renameDialog.isShowing()) {

                        act.renameDialog = new Dialog(act);
                        final Dialog dialog = act.renameDialog;
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setContentView(R.layout.dialog_rename_file);

                        LinearLayout ll_ads_container_common = (LinearLayout) dialog.findViewById(R.id.ll_ads_container_common);
                        // Shares MainActivity's dialog banner ad inside this dialog.
                        MainActivity.attachAdView(ll_ads_container_common, MainActivity.dialogBannerAd);

                        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                        String positiveActionName = act.getResources().getString(android.R.string.ok);
                        String negativeActionName = act.getResources().getString(android.R.string.cancel);
                        String deleteFilePositiveAction = positiveActionName;
                        String deleteFileNegativeAction = negativeActionName;

                        btn_ok.setText(deleteFilePositiveAction);
                        btn_cancel.setText(deleteFileNegativeAction);

                        File fileRecord = new File(path);
                        if (fileRecord.exists()) {
                            final EditText edt_FileName = (EditText) dialog.findViewById(R.id.edt_file_name);
                            final String exist_name, exist_extensions;
                            final String curFilePath, curPath;

                            curPath = fileRecord.getParent();
                            curFilePath = fileRecord.getName();
                            // The name is split at the last dot: "memo.final.m4a" gives name
                            // "memo.final" and extension ".m4a". A name without a dot makes
                            // lastIndexOf return -1 and substring throw. The catch only prints
                            // that, so no dialog appears.
                            exist_extensions = curFilePath.substring(curFilePath.lastIndexOf("."));
                            exist_name = curFilePath.substring(0, curFilePath.lastIndexOf("."));

                            edt_FileName.setText(exist_name);
                            // Places the cursor after the name so typing appends; the extension is
                            // kept apart and not editable.
                            edt_FileName.setSelection(exist_name.length());

                            // The listener receives the folder, the old file name, the extension,
                            // the full path and the playing flag captured before the dialog
                            // opened.
                            btn_ok.setOnClickListener(new RenameFileClickListener(act, curFilePath, edt_FileName,
                                    curPath, exist_extensions, path, playFile, dialog));
                            btn_cancel.setOnClickListener(new CancelInputDialogListener(act, edt_FileName, dialog));
                            dialog.show();
                        }
                    }
                } else {
                    act.showWarningDialog(act.getResources().getString(R.string.delete_file_no_file));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs as soon as the dialog has been shown or refused, before the user answers.
            // Reloading and then re-applying the stored sort type keeps the list in the preferred
            // order.
            act.fileAdapter.reload();
            int type = SoundRecorderPreferenceActivity.getSortType(act.activity);
            act.applySortType(type);
            act.fileAdapter.notifyDataSetChanged();
        }
    }

    public static void confirmDeleteFile(ListFileActivity act, int position) {
        // The flag is reset first so a value from an earlier call cannot leak into this dialog.
        act.isPlayingFile = false;
        try {
            String path = act.fileAdapter.getItemAt(position).file.getPath();
            File file1 = new File(path);
            // A file that has vanished returns silently, with no warning.
            if (!file1.exists()) {
                return;
            }
            String filepath = RecorderService.getFilePath();

            if (filepath != null && path != null
                    && filepath.equalsIgnoreCase(path)) {
                if (RecorderService.isRecording()) {
                    act.showWarningDialog(act.getResources().getString(R.string.delete_warning_recording));
                    return;
                } else {
                    act.isPlayingFile = true;
                }
            }
            if (path != null) {
                File file = new File(path);
                String deleteFileTitle = act.getResources().getString(R.string.delete_file_title);
                String deleteFileMsg = act.getResources().getString(R.string.delete_file_message);

                boolean isPlayingFile = act.isPlayingFile;
                // Shows only the name after the last slash: "/rec/a.m4a" displays "a.m4a".
                String path_file = path.substring(path.lastIndexOf("/") + 1);
                if (act.deleteDialog == null || !act.deleteDialog.isShowing()) {
                    act.deleteDialog = new Dialog(act);
                    final Dialog dialog = act.deleteDialog;
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialog_delete_a_file);
                    TextView name_textview = (TextView) dialog.findViewById(R.id.name_file);
                    name_textview.setText(path_file);

                    TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                    TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                    // The position is passed along with the path so the listener can act on the
                    // same list entry.
                    btn_ok.setOnClickListener(new DeleteOkClickListener(act, path,
                            position, isPlayingFile, dialog));
                    btn_cancel.setOnClickListener(new CancelDialogClickListener(act, dialog));

                    dialog.show();

                }
            } else {
                act.showWarningDialog(act.getResources().getString(R.string.delete_file_no_file));
            }
        } catch (Exception e) {
            // Any exception while preparing the dialog shows a generic delete-error warning
            // instead of crashing.
            String errorMsg = act.getResources().getString(R.string.error_to_delete_file);
            String titleErrorMsg = act.getResources().getString(R.string.title_warning);
            UtilsFun.dialogWarning(act.activity, titleErrorMsg, errorMsg);
            e.printStackTrace();
        }
    }

    /**
     * Reads the path from the static fileItems rather than through the adapter. A missing file
     * does nothing.
     */
    public static void playFileIfExists(ListFileActivity act, int position) {
        String pathFile = FileListAdapter.fileItems.get(position).file.getPath();
        File file = new File(pathFile);
        if (file.exists()) {
            Intent intent = new Intent(act.activity,
                    FilePlayActivity.class);
            Bundle bundle = new Bundle();
            // The player receives a serializable snapshot of the whole list plus the position, so
            // it can move between files on its own.
            FileList list = new FileList(FileListAdapter.fileItems);
            bundle.putSerializable(UtilsFun.EXTRACT_FILE_INFO, list);
            bundle.putInt(UtilsFun.EXTRACT_FILE_INFO_POST, position);
            // The position is also stored under the kind key; openPlayer below omits this key.
            bundle.putInt(UtilsFun.EXTRACT_KIND_INFO, position);

            intent.putExtras(bundle);
            act.startActivity(intent);
        }
    }

    /**
     * Like playFileIfExists but without the existence check or the kind extra.
     */
    public static void openPlayer(ListFileActivity act, int position) {
        Intent intent = new Intent(act.activity,
                FilePlayActivity.class);
        Bundle bundle = new Bundle();
        FileList list = new FileList(FileListAdapter.fileItems);
        bundle.putSerializable(UtilsFun.EXTRACT_FILE_INFO, list);
        bundle.putInt(UtilsFun.EXTRACT_FILE_INFO_POST, position);
        intent.putExtras(bundle);

        act.startActivity(intent);
    }

    /**
     * fullScreenAd must already exist, so this works only after onCreate. Each call starts a fresh
     * load.
     */
    public static void loadFullScreenAd(ListFileActivity act) {
        AdRequest adsMedRequest = new AdRequestBuilder().build();
        act.fullScreenAd.loadAd(adsMedRequest);
    }

    /**
     * Builds a new dialog on every call. The title shows how many items are selected, for example
     * the title text followed by " 3".
     */
    public static void showMultiDeleteDialog(ListFileActivity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete_multi_file);

        TextView btn_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView btn_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView messageText = (TextView) dialog.findViewById(R.id.dialog_msg);
        TextView titleText = (TextView) dialog.findViewById(R.id.dialog_multi_title);

        int countDelete = 0;
        // Counts over the full getItems() list, using each item's selected flag.
        for (int position = 0; position < FileListAdapter.getItems().size(); position++) {
            if (FileListAdapter.getItems().get(position).selected) {
                countDelete++;
            }
        }
        titleText.setText(act.getString(R.string.confirm_delete_multi_file_title) + " " + countDelete);
        messageText.setText(act.getString(R.string.confirm_delete_multi_file));

        btn_cancel.setOnClickListener(new CloseDialogClickListener(act, dialog));
        btn_ok.setOnClickListener(new DeleteSelectedFilesListener(act, dialog));

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less window must be requested before setContentView; Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list_file);

        activity = this;

        destroyed = false;
        // Created before any view lookup so messages sent from now on reach this instance.
        handler = new ListFileMessageHandler(this);

        fileListView = (ListView) findViewById(R.id.listview_file);
        selectListView = (ListView) findViewById(R.id.listview_file_select);
        searchEdit = (EditText) findViewById(R.id.edt_seach);
        deleteSearchButton = (ImageView) findViewById(R.id.image_delete_search);
        searchButton = (ImageView) findViewById(R.id.btn_search_list);
        sortLayout = (LinearLayout) findViewById(R.id.image_sort);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(backListener);

        {
            progressDialog = new ProgressDialog(activity);
        }

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.progress_dialog_saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        bottomListLayout = (LinearLayout) findViewById(R.id.layout_bottom_list);
        cancelListButton = (TextView) findViewById(R.id.btn_cancel_list);
        okListButton = (TextView) findViewById(R.id.btn_ok_list);
        // Bottom bar for selection mode: cancel leaves selection mode, ok deletes the selected
        // files.
        cancelListButton.setOnClickListener(cancelListener);
        okListButton.setOnClickListener(okListListener);
        {
            progressSeekBar = (SeekBar) findViewById(R.id.progress_seekbar);
            progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
            elapseTimeText = (TextView) findViewById(R.id.elapse_time);
            durationTimeText = (TextView) findViewById(R.id.duration_time);
        }
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        slideLayout = (LinearLayout) findViewById(R.id.layout_slide);

        deleteTopButton = (ImageView) findViewById(R.id.btn_delete_top_bar);
        cutTopButton = (ImageView) findViewById(R.id.btn_cut_top_bar);
        shareTopButton = (ImageView) findViewById(R.id.btn_share_top_bar);
        renameTopButton = (ImageView) findViewById(R.id.btn_rename_top_bar);
        deleteTopButton.setOnClickListener(deleteTopListener);
        cutTopButton.setOnClickListener(cutTopListener);
        shareTopButton.setOnClickListener(shareTopListener);
        renameTopButton.setOnClickListener(renameTopListener);
        removeAdsLayout = (LinearLayout) findViewById(R.id.tv_remove_ads);
        removeAdsLayout.setOnClickListener(removeAdsListener);

        // The remove-ads entry is always visible here, whatever the ad state.
        removeAdsLayout.setVisibility(View.VISIBLE);

        optionMenuLayout = (LinearLayout) findViewById(R.id.layout_menu_option);
        sortMenuLayout = (LinearLayout) findViewById(R.id.layout_menu_sort);
        searchMenuLayout = (LinearLayout) findViewById(R.id.layout_menu_search);
        deleteMenuLayout = (LinearLayout) findViewById(R.id.layout_menu_delete);

        sortMenuLayout.setOnClickListener(sortMenuListener);
        searchMenuLayout.setOnClickListener(searchMenuListener);
        deleteMenuLayout.setOnClickListener(deleteMenuListener);

        controlLayout = (LinearLayout) findViewById(R.id.layout_control);
        controlLayout.setOnClickListener(controlListener);
        previousButton = (ImageView) findViewById(R.id.iv_control_pre);
        previousButton.setOnClickListener(previousListener);
        nextButton = (ImageView) findViewById(R.id.iv_control_next);
        nextButton.setOnClickListener(nextListener);
        playPauseButton = (ImageView) findViewById(R.id.iv_control_play_pause);
        playPauseButton.setOnClickListener(playPauseListener);

        sortOptionLayout = (LinearLayout) findViewById(R.id.layout_sort_option);
        sortByDateLayout = (LinearLayout) findViewById(R.id.layout_sort_by_date);
        sortByNameLayout = (LinearLayout) findViewById(R.id.layout_sort_by_name);
        sortByDurationLayout = (LinearLayout) findViewById(R.id.layout_sort_by_duration);
        sortAscendingLayout = (LinearLayout) findViewById(R.id.layout_sort_ascending);
        sortDescendingLayout = (LinearLayout) findViewById(R.id.layout_sort_descending);
        sortBySizeLayout = (LinearLayout) findViewById(R.id.layout_sort_by_size);

        imageSortByDate = (ImageView) findViewById(R.id.image_sort_by_date);
        imageSortByName = (ImageView) findViewById(R.id.image_sort_by_name);
        imageSortByDuration = (ImageView) findViewById(R.id.image_sort_by_duration);
        imageSortBySize = (ImageView) findViewById(R.id.image_sort_by_size);
        imageSortAscending = (ImageView) findViewById(R.id.image_sort_ascending);
        imageSortDescending = (ImageView) findViewById(R.id.image_sort_descending);

        sortIcons[0] = imageSortByDate;
        sortIcons[1] = imageSortByName;
        sortIcons[2] = imageSortByDuration;
        sortIcons[3] = imageSortBySize;

        totalFilesText = (TextView) findViewById(R.id.total_files);

        // The ascending or descending icon reflects the stored preference before any sort runs.
        setAscendingIcon(SoundRecorderPreferenceActivity.getSortAscending(activity));

        // Older folders come from three saved preferences plus the external SD path and the
        // default path.
        locationPrefs = activity.getSharedPreferences("location_recorder", Context.MODE_PRIVATE);
        savePath = SoundRecorderPreferenceActivity.getChangSavePath(activity.getApplicationContext());
        String path_recorder_external = locationPrefs.getString("path_recorder_old_1", null);
        String path_recorder_internal = locationPrefs.getString("path_recorder_old_2", null);
        String path_recorder_android_sdcard = locationPrefs.getString("path_recorder_old_3", null);
        String path_recorder_v9sdcard = RecorderService.pathExtSDCard;
        String path_recorder_internal_v9 = SoundRecorderPreferenceActivity.getV9pathDefault(activity.getApplicationContext());
        // Any older folder equal to savePath is dropped so the adapter never lists the same folder
        // twice. savePath must be non-null because equals is called on it.
        if (savePath.equals(path_recorder_external))
            path_recorder_external = null;
        if (savePath.equals(path_recorder_internal))
            path_recorder_internal = null;
        if (savePath.equals(path_recorder_android_sdcard))
            path_recorder_android_sdcard = null;
        if (savePath.equals(path_recorder_internal_v9))
            path_recorder_internal_v9 = null;
        if (savePath.equals(path_recorder_v9sdcard))
            path_recorder_v9sdcard = null;

        File file_recorder = new File(savePath);
        File external = null, internal = null, internal_v9 = null, android_sdcard = null, v9sdcard = null;
        if (path_recorder_external != null)
            external = new File(path_recorder_external);
        if (path_recorder_internal != null)
            internal = new File(path_recorder_internal);
        if (path_recorder_android_sdcard != null)
            android_sdcard = new File(path_recorder_android_sdcard);
        if (path_recorder_internal_v9 != null)
            internal_v9 = new File(path_recorder_internal_v9);
        if (path_recorder_v9sdcard != null)
            v9sdcard = new File(path_recorder_v9sdcard);

        // The adapter gets the primary folder, up to five extra folders (null where absent) and
        // the main media player.
        fileAdapter = new FileListAdapter(this, file_recorder, external,
                internal, android_sdcard, internal_v9, v9sdcard, MainActivity.getMediaPlayer());
        // Both list views share one adapter, so the normal list and the selection list show the
        // same items and selection.
        selectListView.setAdapter(fileAdapter);
        fileListView.setAdapter(fileAdapter);

        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.searchEdit.setOnTouchListener(new HideViewTouchListener(this));
        this.deleteSearchButton.setOnClickListener(new ClearSearchClickListener(this));

        sortLayout.setOnClickListener(new ToggleOptionsMenuClickListener(this));

        this.sortByDateLayout.setOnClickListener(new SortByDateClickListener(this));
        this.sortByNameLayout.setOnClickListener(new SortByNameClickListener(this));
        // The duration option is hidden but still wired. Sort type 3 can only come from a stored
        // preference.
        this.sortByDurationLayout.setVisibility(View.GONE);
        this.sortByDurationLayout.setOnClickListener(new SortByDurationClickListener(this));
        this.sortBySizeLayout.setOnClickListener(new SortBySizeClickListener(this));
        this.sortAscendingLayout.setOnClickListener(new SortAscendingClickListener(this));
        this.sortDescendingLayout.setOnClickListener(new SortDescendingClickListener(this));

        // The count is set first; updateSortIcons then also sorts the freshly loaded list by the
        // stored type.
        updateTotalCount();
        updateSortIcons(SoundRecorderPreferenceActivity.getSortType(this));

        // Published once the views and the adapter exist, so getInstance callers see a working
        // list.
        instance = this;
        adsGiftButton = (ImageView) findViewById(R.id.ads_gift);
        // The gift button is optional in the layout, so it is null-checked here and in loadGiftAd.
        if (adsGiftButton != null) {
            adsGiftButton.setOnClickListener(new ListGiftClickListener(this));
        }
        LinearLayout banner_ad_container = (LinearLayout) findViewById(R.id.ll_ads_banner);
        adView = new AdView(activity);
        // The banner stays hidden and is added and loaded only when AdHelper.isAdEnabled returns
        // true.
        adView.setVisibility(View.GONE);

        // load ads banner
        if (AdHelper.isAdEnabled(this, adView)) {
            adView.setAdListener(new ListFileAdLoadedListener(this));
            banner_ad_container.addView(adView);
            AdRequest adRequest = new AdRequestBuilder().build();
            adView.loadAd(adRequest);
        }

        // Requests the first gift ad; loadGiftAd hides the gift button while that ad loads.
        loadGiftAd();

        // fullscreen

        fullScreenAd = new InterstitialAd(this);
        fullScreenAd.setAdUnitId(getString(R.string.ads_id_full));
        // prepare ad
        AdRequest fullRequest = new AdRequestBuilder()
                .build();
        // load ad
        fullScreenAd.loadAd(fullRequest);
        // The listener is attached after loadAd is called; load completion is reported through the
        // ad listener.
        fullScreenAd.setAdListener(new AdClosedListener(this));

        // Runs only when MailSender.showMailDialog returns false. The counter goes 0, 1, 2, 3 over
        // qualifying opens. At 3 the remove-ads dialog is shown and the counter becomes 4. From 4
        // on nothing changes, so the dialog appears once, on the fourth qualifying open.
        if (!MailSender.showMailDialog(activity, 1, "feedback@mail.example",
                getResources().getString(R.string.title_mail))) {
            int timeShowAds = SoundRecorderPreferenceActivity.getCountShowAdsListView(activity);
            if (timeShowAds == 3) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_remove_ads);

                TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);

                btn_ok.setOnClickListener(new RateAppClickListener(this, dialog));
                btn_cancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
                dialog.show();

                SoundRecorderPreferenceActivity.setCountShowAdsListView(activity, timeShowAds + 1);
            } else if (timeShowAds < 3) {
                SoundRecorderPreferenceActivity.setCountShowAdsListView(activity, timeShowAds + 1);
            }
        }
    }

    /**
     * Each call replaces giftAd with a new object and hides the gift button while the new ad
     * loads.
     */
    public void loadGiftAd() {
        if (adsGiftButton != null) {
            adsGiftButton.setVisibility(View.GONE);
        }
        giftAd = new InterstitialAd(this);
        giftAd.setAdUnitId(getString(R.string.ads_id_full_gift_admod));
        giftAd.setAdListener(new ListFileAdClosedListener(this));
        // prepare ad
        AdRequest fullRequest = new AdRequestBuilder()
                .build();
        // load ad
        giftAd.loadAd(fullRequest);
    }

    /**
     * Out-of-range positions, including -1 for no selection, keep the previous selectedPath.
     */
    public void updateSelectedPath(int position) {
        if (position >= 0 && fileAdapter.getCount() > position) {
            selectedPath = fileAdapter.getItemAt(position).file.getPath();
        }
    }

    @Override
    protected void onResume() {
        // The static selected position may have changed while another activity was in front, so
        // the path is recomputed first.
        updateSelectedPath(FileListAdapter.getSelectedPosition());
        optionMenuLayout.setVisibility(View.GONE);
        sortOptionLayout.setVisibility(View.GONE);
        updateTotalCount();
        // Takes the player's current position first. If the player reports completed, the bar is
        // reset to zero instead.
        updateProgress(ServiceMediaPlayer.getCurrentPosition());

        if (ServiceMediaPlayer.completed) {
            updateProgress(0);
        }

        // PlaybackFlag decides whether the bar is shown. initPlayback sets the pause icon and
        // restarts the 100 ms polling, and the check after it switches to the play icon when the
        // player is paused.
        if (PlaybackFlag.isActive()) {
            slideLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            initPlayback();
            if (!ServiceMediaPlayer.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.button_play_mini);
            }
        } else {
            slideLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
        }
        // True while the list is in the foreground; onPause sets it back to false.
        ServiceMediaPlayer.listVisible = true;
        if (SoundRecorderPreferenceActivity.getKeepScreenOn(this)) {
            // The keep-screen-on flag is only ever added in this file, never cleared.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Builds a new dialog each call; the field holds the latest one, which WarningOkClickListener
     * receives through this activity.
     */
    public void showWarningDialog(String warningMessage) {
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_warning))
                .setMessage(warningMessage)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Ok", new WarningOkClickListener(this))
                .create();
        alertDialog.show();
    }

    //menu sort
    public void updateSortIcons(int position) {
        // Each pass hides icon i and then shows the icon for the current type. After the loop only
        // index position-1 is visible; for type 2 that is sortIcons[1]. Any other value leaves all
        // four icons hidden.
        for (int i = 0; i < 4; i++) {
            sortIcons[i].setVisibility(View.INVISIBLE);
            if (position == 1) {
                sortIcons[0].setVisibility(View.VISIBLE);
            } else if (position == 2) {
                sortIcons[1].setVisibility(View.VISIBLE);
            } else if (position == 3) {
                sortIcons[2].setVisibility(View.VISIBLE);
            } else if (position == 4) {
                sortIcons[3].setVisibility(View.VISIBLE);
            }
        }
        // Changing the icons also re-sorts the list.
        applySortType(position);
    }

    /**
     * Codes 1 to 4 sort by date, name, duration or size. The direction is read from preferences on
     * every call, and any other code leaves the order unchanged.
     */
    public final void applySortType(int position) {
        if (position == 1) {
            fileAdapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(activity));
        } else if (position == 2) {
            fileAdapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(activity));
        } else if (position == 3) {
            fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(activity));
        } else if (position == 4) {
            fileAdapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(activity));
        }
    }

    public final void updateTotalCount() {
        // Shows the item count in brackets: 12 items display "[12]".
        totalFilesText.setText("[" + FileListAdapter.getItems().size() + "]");
    }

    /**
     * Closes both the sort submenu and the options menu.
     */
    public final void hideMenus() {
        sortOptionLayout.setVisibility(View.GONE);
        optionMenuLayout.setVisibility(View.GONE);
    }

    /**
     * True shows only the ascending icon; false shows only the descending one.
     */
    public final void setAscendingIcon(boolean b) {
        if (b) {
            imageSortAscending.setVisibility(View.VISIBLE);
            imageSortDescending.setVisibility(View.GONE);
        } else {
            imageSortAscending.setVisibility(View.GONE);
            imageSortDescending.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the duration of the audio file at the given path as "mm:ss" or
     * "hh:mm:ss", or an empty string if it cannot be read.
     */
    @SuppressLint("NewApi")
    public static String getFileDuration(String path) throws IOException {
        MediaMetadataRetriever media = null;
        String sDuration = "";

        try {
            // Below API 10 this returns "" without reading anything, because
            // MediaMetadataRetriever first appeared in API 10.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                media = new MediaMetadataRetriever();
                media.setDataSource(path);
                // The duration is stored in milliseconds. 3725000 becomes 3725 s and formats as
                // "01:02:05"; 125000 gives "02:05". A null value makes parseLong throw, which is
                // caught and yields "".
                long second = Long.parseLong(media
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                sDuration = second >= 3600 ? (String.format(Locale.US,
                        "%02d:%02d:%02d", second / 3600, ((second / 60) % 60),
                        (second % 60))) : (String.format(Locale.US,
                        "%02d:%02d", (second / 60) % 60, (second % 60)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Release sits after the catch so the retriever is freed on failure too.
        if (media != null) {
            media.release();
        }
        return sDuration;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_FILE_REQUESTCODE) {
            // Only a successful pick opens the player, with the chosen path taken from the
            // "result" extra.
            if (resultCode == RESULT_OK) {
                String FilePath = data.getStringExtra("result");
                Intent intent = new Intent(this, FilePlayActivity.class);
                intent.putExtra("extra_string_file_path", FilePath);
                startActivity(intent);
            }
        }
    }

    public void clearSearch() {
        // Setting empty text also fires the SearchTextWatcher registered in onCreate.
        this.searchEdit.setText("");
        this.searchEdit.clearFocus();
        // The selection is mapped back from selectedPath, because the remembered path, not the old
        // index, identifies the item once the list changes.
        FileListAdapter.setSelectedPosition(FileListAdapter.indexOfPath(selectedPath));
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Turns the flag off, clears the selection, stops polling and stops the player before
        // finishing; onDestroy repeats the same steps.
        PlaybackFlag.setActive(false);
        FileListAdapter.setSelectedPosition(-1);
        stopProgressUpdates();
        ServiceMediaPlayer.stopPlayer(activity);
        finish();
    }

    /**
     * Releases the banner ad and stops playback.
     */

    @Override
    public void onDestroy() {
        // The banner is destroyed before playback state is cleared.
        if (adView != null) {
            adView.destroy();
        }

        // Marked first so code that checks destroyed stops touching views while the teardown below
        // runs.
        destroyed = true;
        PlaybackFlag.setActive(false);
        FileListAdapter.setSelectedPosition(-1);
        stopProgressUpdates();
        ServiceMediaPlayer.stopPlayer(activity);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pausing neither stops playback nor the 100 ms progress polling; it only pauses the
            // banner and marks the list invisible.
            adView.pause();
        }

        ServiceMediaPlayer.listVisible = false;
        super.onPause();

    }

    // playback

    private ImageView previousButton;
    private ImageView nextButton;
    public ImageView playPauseButton;
    private TextView durationTimeText;
    private TextView elapseTimeText;
    public SeekBar progressSeekBar;

    /**
     * The seek bar maximum is the duration in milliseconds, the same unit updateProgress and the
     * polling use.
     */
    public void initPlayback() {
        nextButton.setEnabled(true);
        previousButton.setEnabled(true);
        playPauseButton.setImageResource(R.drawable.button_pause_mini);
        progressSeekBar.setMax(ServiceMediaPlayer.getDuration());
        durationTimeText.setText(formatTime(ServiceMediaPlayer.getDuration()));
        scheduleProgressUpdate();
    }

    /**
     * Takes milliseconds: 5000 shows "00:05" and puts the seek bar at 5000.
     */
    public void updateProgress(int progress) {
        elapseTimeText.setText(formatTime(progress));
        progressSeekBar.setProgress(progress);
    }

    /**
     * Milliseconds to "mm:ss", or "hh:mm:ss" from an hour on. 65000 gives "01:05".
     */
    private static String formatTime(long time) {
        // An example past one hour: 3725000 ms is 3725 s and gives "01:02:05".
        long second = time / 1000;
        return second >= 3600 ? (String.format(Locale.US,
                "%02d:%02d:%02d", second / 3600, ((second / 60) % 60),
                (second % 60))) : (String.format(Locale.US,
                "%02d:%02d", (second / 60) % 60, (second % 60)));
    }

    /**
     * Each listener receives this activity so it can reach the public fields and the static
     * helpers.
     */
    private View.OnClickListener backListener =
            new ListBackClickListener(this);
    private View.OnClickListener okListListener =
            new DeleteClickListener(this);
    private View.OnClickListener previousListener =
            new ListRewindClickListener(this);
    private View.OnClickListener nextListener =
            new ListFastForwardClickListener(this);

    private View.OnClickListener playPauseListener =
            new ListPlayPauseClickListener(this);
    private View.OnClickListener controlListener =
            new PlayFileClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener =
            new ListSeekBarListener(this);

    private void stopProgressUpdates() {
        // Removes any pending posts of progressUpdater, so no update reaches the views after
        // leaving.
        progressHandler.removeCallbacks(progressUpdater);
    }

    public void scheduleProgressUpdate() {
        // The seek bar and elapsed time are updated only while playing.
        if (ServiceMediaPlayer.isPlaying()) {
            progressSeekBar.setProgress(ServiceMediaPlayer.getCurrentPosition());
            long second = ((long) ServiceMediaPlayer.getCurrentPosition()) / 1000;
            String field = null;
            if (second >= 3600) {
                field = String.format(Locale.US, "%02d:%02d:%02d", second / 3600, ((second / 60) % 60),
                        (second % 60), Locale.US);
            } else {
                field = String.format(Locale.US, "%02d:%02d", (second / 60) % 60, (second % 60), Locale.US);
            }
            elapseTimeText.setText(field);
        }
        // Reposts every 100 ms whether or not the player is playing; only stopProgressUpdates
        // removes these posts.
        progressHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * Created during construction on the main thread, so posted updates run on the UI thread and
     * may touch views.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressUpdater = new ProgressUpdateRunnable(this);
    //
    //menu
    private View.OnClickListener sortMenuListener = new ToggleSortMenuClickListener(this);
    private View.OnClickListener searchMenuListener = new ToggleSearchClickListener(this);
    private View.OnClickListener deleteMenuListener = new ToggleDeleteModeClickListener(this);
    private View.OnClickListener deleteTopListener = new DeleteTopBarClickListener(this);

    private View.OnClickListener cutTopListener = new CutTopBarClickListener(this);
    private View.OnClickListener removeAdsListener = new RemoveAdsClickListener(this);
    private View.OnClickListener shareTopListener = new ShareTopBarClickListener(this);
    private View.OnClickListener renameTopListener = new RenameTopBarClickListener(this);

}
