/*
 * Runs the main recording screen. It wires the start, pause, play, file-list, setting and info
 * buttons to listener objects, and shows elapsed time, file size, the channel and sample-rate
 * labels, remaining storage, and banner and interstitial ads. The recording path depends on
 * SoundRecorderPreferenceActivity.getExtension: a value of 1 records through WAVRecordService, and
 * any other value records through a Recorder built in startRecordingInternal. State shared with
 * the services and listeners lives in static fields of RecorderService (recording state, count,
 * file path, storage strings) and in this class's static timer, ad views and instance reference.
 * onCreate must run first, because it assigns the views and the calculator that the static helper
 * methods use.
 */
package voice.audio.call.music.record;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.Recorder;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RemainingTimeCalculator;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdView;
import com.pheelicks.visualizer.VisualizerView;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdHelper;
import unnamed.AdRequest;
import unnamed.AdRequestBuilder;
import unnamed.AdSizes;
import unnamed.AlertOkClickListener;
import unnamed.ConflictReceiver;
import unnamed.BackPressRunnable;
import unnamed.DialogBannerAdListener;
import unnamed.DialogCloseClickListener;
import unnamed.ExitBannerAdListener;
import unnamed.ExitNoClickListener;
import unnamed.ExitYesClickListener;
import unnamed.FileListClickListener;
import unnamed.FileListLayoutListener;
import unnamed.InfoAppClickListener;
import unnamed.InterstitialAd;
import unnamed.IntentKeys;
import unnamed.LowMemorySaveRunnable;
import unnamed.MailSender;
import unnamed.MainGiftAdListener;
import unnamed.MainBroadcastReceiver;
import unnamed.MainFilePathReceiver;
import unnamed.MainBannerAdListener;
import unnamed.StartButtonLayoutListener;
import unnamed.MainRecordingReceiver;
import unnamed.NeverShowAgainListener;
import unnamed.PermissionDenyClickListener;
import unnamed.PermissionRetryClickListener;
import unnamed.PhoneStorageClickListener;
import unnamed.QualityChangeListener;
import unnamed.RecordTimerTask;
import unnamed.RenameCancelClickListener;
import unnamed.RenameDialogDismissListener;
import unnamed.RenameOkClickListener;
import unnamed.SettingTabClickListener;
import unnamed.RecordPauseListener;
import unnamed.PlayRecordClickListener;
import unnamed.StartClickListener;
import unnamed.PauseBlinkRunnable;
import unnamed.FrameRateClickListener;
import unnamed.MainGiftClickListener;
import unnamed.SoundWaveRenderer;
import unnamed.TabAnimationListener;

import voice.audio.call.music.record.wav.WAVRecordService;
import android.view.Window;
import android.content.pm.PackageManager;

/**
 * The listener classes receive this activity in their constructors and reach its private state
 * through the static helper methods that take a MainActivity parameter.
 */
@SuppressLint("InflateParams")
public class MainActivity extends Activity
{
    /**
     * When the activity is recreated while paused, onCreate fills this from RecorderService.count,
     * and onResume resets it to "00:00" when the current file is missing.
     */
    public TextView elapseTimeText;
    /**
     * onCreate creates one Recorder, and startRecordingInternal replaces it with a fresh one on
     * every compressed-format start, so listeners should read it through getRecorder rather than
     * keep their own copy.
     */
    public Recorder recorder;
    public TextView fileSizeText;
    public VisualizerView visualizerView;
    public Context context;
    public ImageView startButton;
    public ImageView pauseButton;
    public ImageView playButton;
    public ImageView giftButton;
    /**
     * This is static so that a single exit banner, built in onCreate, can be moved by attachAdView
     * into whichever exit dialog onBackPressed builds.
     */
    private static AdView exitBannerAd;
    /**
     * showRenameDialog moves this shared banner into each rename dialog. onDestroy destroys it and
     * sets it to null, and attachAdView then skips it.
     */
    public static AdView dialogBannerAd;
    private AlertDialog exitDialog;
    /**
     * onCreate loads this from a string resource. It is placed before the free-space text in both
     * onResume and updateRemainingTime.
     */
    private String storageInfoPrefix = "";
    private ImageView infoAppButton;
    private Activity activity;
    private AdView bannerAd;
    private ImageView fileListButton;
    private TextView channelText;
    private TextView frameRateText;
    /**
     * When this is true, the next back press closes the screen the normal way and resets it to
     * false. Otherwise onBackPressed shows the mail or exit dialogs.
     */
    private boolean backPressedAllowed;
    private ImageView animationImage;
    private LinearLayout remainLayout;
    private RelativeLayout pauseLayout;

    /***SHARE PREFERENCES***/
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * This is the name of the SharedPreferences file that prefs opens in onCreate.
     */
    private String sharingPrefKey = "MAIN_RECORDER_SHAERING";
    /**
     * onRequestPermissionsResult stores -1 under this key when a permission is denied and no
     * rationale is to be shown. startRecordingInternal's failure branch reads it to decide between
     * opening the app settings screen and showing an SD-card alert.
     */
    private String deniedPrefKey = "EXTRACT_SHARING_IS_DENIED_NOT_ASK";

    /**
     * animateToTab reads this pair and targetLocation as x,y screen coordinates: the start point
     * of the flying image and the tab it moves toward.
     */
    public int[] viewLocation = new int[2];
    public int[] targetLocation = new int[2];
    /**
     * This holds the file name without extension returned by createOutputFile. A null value means
     * no output file could be chosen.
     */
    private String recordBaseName;
    private TextView remainTimeText;
    private String externalStorageDir;
    private ImageView settingButton;
    /**
     * startRecordingInternal sets this from preferences. updateRemainingTime passes it to
     * UtilsFun.caculateRemain for compressed-format estimates, so it stays 0 until the first
     * compressed start.
     */
    private int bitRate;
    /**
     * onCreate registers this and conflictReceiver for global broadcasts, and onDestroy
     * unregisters both.
     */
    private BroadcastReceiver broadcastReceiver = new MainBroadcastReceiver(this);
    private BroadcastReceiver conflictReceiver = new ConflictReceiver(this);
    /**
     * This supplies the internal-storage byte count in updateRemainingTime. Each start resets it
     * and gives it the current bitrate and sample rate.
     */
    private RemainingTimeCalculator remainingTimeCalculator;
    /*LISTENERS*/
    private View.OnClickListener startClickListener = new StartClickListener(this);
    private View.OnClickListener fileListClickListener = new FileListClickListener(this);
    private View.OnClickListener settingClickListener = new SettingTabClickListener(this);
    private View.OnClickListener pauseClickListener = new RecordPauseListener(this);
    private View.OnClickListener playClickListener = new PlayRecordClickListener(this);

    /**
     * initGiftAds replaces this interstitial each time it runs, including through loadGiftAds.
     */
    public InterstitialAd giftAdLoader = null;

    /**
     * The exit banner and the dialog banner in onCreate both load this one request, built once for
     * the class.
     */
    private static final AdRequest adRequest = new AdRequestBuilder().build();

    /*REQUEST CODE*/
    public int permissionRequestCode = 3242;
    /**
     * onBackPressed sets this after the feedback mail dialog is shown, and onResume then completes
     * the deferred back press.
     */
    private boolean pendingExit = false;
    /**
     * This receiver and utilReceiver are registered with LocalBroadcastManager in onCreate. Both
     * finish() and onDestroy release them.
     */
    private BroadcastReceiver recorderReceiver = new MainRecordingReceiver(this);
    // Receiver for misc UI update for Recorder.
    private BroadcastReceiver utilReceiver = new MainFilePathReceiver(this);
    
    // Name of the file shown in the rename dialog.
    private String fileName;
    /**
     * createOutputFile writes each candidate name here, so after it returns this holds the chosen
     * base name.
     */
    private String fileBaseName;
    /**
     * The timer and its task are static, so only one per-second tick exists across activity
     * instances. startTimer cancels the old pair before making a new one.
     */
    public static Timer recordTimer;
    public static TimerTask recordTimerTask;
    /**
     * A value of -1 means no size limit, and in that case startRecordingInternal skips
     * setFileSizeLimit.
     */
    private long fileSizeLimit = -1;
    private static MediaPlayer mediaPlayer;
    /**
     * onCreate stores the newest instance here for getInstance.
     */
    private static MainActivity mainInstance;
    private View.OnClickListener tabClickListener;

    public MainActivity()
    {
        // The frequency label click listener needs this instance, so it is created here and
        // attached to frameRateText in onCreate.
        tabClickListener = new FrameRateClickListener(this);
    }

    /**
     * This and the other one-line static getters below give the separate listener and receiver
     * classes access to private fields of the activity they were built with.
     */
    public static Handler getHandler(MainActivity paramMainActivity)
    {
        return paramMainActivity.handler;
    }

    public static AlertDialog getExitDialog(MainActivity paramMainActivity)
    {
        return paramMainActivity.exitDialog;
    }

    public static void delayBackPress(final MainActivity paramMainActivity)
    {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one (normally the UI thread). BackPressRunnable then runs 150 ms later.
        new Handler().postDelayed(new BackPressRunnable(paramMainActivity), 150L);
    }

    public static AlertDialog showAlertFor(MainActivity paramMainActivity, String paramString1, String paramString2)
    {
        return paramMainActivity.showAlert(paramString1, paramString2);
    }

    public static ImageView getStartButton(MainActivity paramMainActivity)
    {
        return paramMainActivity.startButton;
    }

    public static void stopPauseBlink(MainActivity paramMainActivity, int paramInt)
    {
        paramMainActivity.scheduleUpdate(1);
    }

    /**
     * Places the image at the recorded start point and slides it toward the file-list tab over one
     * second. Example: with viewLocation x=500, targetLocation x=100 and a file-list button 80 px
     * wide, j = -(500-100+40) = -440, so the image moves 440 px left. With y values 900 and 1700
     * and a button 120 px high, k = -(900-1700+120) = 680, so it moves 680 px down.
     */
    public static void animateToTab(MainActivity paramMainActivity, final ImageView paramImageView)
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(paramMainActivity.viewLocation[0] + paramImageView.getWidth() / 2, paramMainActivity.viewLocation[1], 0, 0);
        paramImageView.setLayoutParams(layoutParams);
        int j = -(paramMainActivity.viewLocation[0] - paramMainActivity.targetLocation[0] + paramMainActivity.fileListButton.getWidth() / 2);
        int k = -(paramMainActivity.viewLocation[1] - paramMainActivity.targetLocation[1] + paramMainActivity.fileListButton.getHeight());
        paramImageView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0.0F, j, 0.0F, k);
        animation.setDuration(1000L);
        // Because fillAfter is false, the image returns to its laid-out spot when the animation
        // ends. TabAnimationListener receives the end event.
        animation.setFillAfter(false);
        animation.setAnimationListener(new TabAnimationListener(paramMainActivity.context, paramImageView));
        paramImageView.startAnimation(animation);
    }

    /**
     * Builds a rename dialog for the full path in paramString. Example: "/sdcard/Rec/a_1.mp3"
     * gives path "/sdcard/Rec", fileName "a_1.mp3", extension ".mp3" and edit text "a_1". A path
     * with no '/' or a name with no '.' makes lastIndexOf return -1, and substring then throws.
     */
    public static void showRenameDialog(final MainActivity paramMainActivity, final String paramString, boolean paramBoolean)
    {
        Dialog paramDialog = new Dialog(paramMainActivity);
        paramDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paramDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog can be closed only through its buttons or a dismiss call, and
        // RenameDialogDismissListener runs on any dismiss.
        paramDialog.setCanceledOnTouchOutside(false);
        paramDialog.setOnDismissListener(new RenameDialogDismissListener(paramMainActivity));
        paramDialog.setContentView(R.layout.dialog_rename_file);
        LinearLayout layout = (LinearLayout) paramDialog.findViewById(R.id.ll_ads_container_common);
        attachAdView(layout, dialogBannerAd);
        TextView btnOk = (TextView) paramDialog.findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) paramDialog.findViewById(R.id.btn_cancel);

        String ok = paramMainActivity.getResources().getString(android.R.string.ok);
        String cancel = paramMainActivity.getResources().getString(android.R.string.cancel);
        btnOk.setText(ok);
        btnCancel.setText(cancel);
        final EditText fileName = (EditText) paramDialog.findViewById(R.id.edt_file_name);
        int count = paramString.lastIndexOf("/");
        String path = paramString.substring(0, count);
        paramMainActivity.fileName = paramString.substring(count + 1);
        String extension = paramMainActivity.fileName.substring(paramMainActivity.fileName.lastIndexOf("."));

        String edtName = paramMainActivity.fileName.substring(0, paramMainActivity.fileName.lastIndexOf("."));
        fileName.setText(edtName);
        // The cursor is placed at the end of the name so typing appends to it.
        fileName.setSelection(edtName.length());
        btnOk.setOnClickListener(new RenameOkClickListener(paramMainActivity, fileName, extension, paramString, paramDialog, path));
        btnCancel.setOnClickListener(new RenameCancelClickListener(paramMainActivity, paramString, fileName, paramDialog));
        paramDialog.show();
        InputMethodManager imm = (InputMethodManager) paramMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open right after show so the user can edit at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Checks the permissions and requests them with request code 2368 if any is missing. It
     * returns true only when all three checked permissions are already granted.
     */
    public static boolean checkPermissions(Activity activity, int i) {
        return requestPermissionsIfNeeded(activity, 2368);
    }

    public static boolean setBackPressedAllowed(MainActivity paramMainActivity, boolean paramBoolean)
    {
        paramMainActivity.backPressedAllowed = true;
        return true;
    }

    public static ImageView getFileListButton(MainActivity paramMainActivity)
    {
        return paramMainActivity.fileListButton;
    }

    public static void handleStateCode(MainActivity paramMainActivity, int paramInt)
    {
        if (paramInt == IntentKeys.ERROR_MIC_READ) {
        }
    }

    public static Context getContext(MainActivity paramMainActivity)
    {
        return paramMainActivity.context;
    }

    /**
     * Starts recording in WAV or compressed format once the permissions are granted.
     */
    public static void startRecording(MainActivity paramMainActivity)
    {
        if (requestPermissionsIfNeeded(paramMainActivity.activity, 2369)) {
            requestPermissionsIfNeeded(paramMainActivity.activity, 2369);
            // The previous path is cleared first, so it stays empty if the WAV service has no
            // runnable yet.
            RecorderService.setFilePath("");
            boolean started;
            if (SoundRecorderPreferenceActivity.getExtension(paramMainActivity.context) == 1) {
                // A null name means the save folder is unusable (a dialog is already shown) or no
                // free name was found, so nothing starts.
                paramMainActivity.recordBaseName = paramMainActivity.createOutputFile();
                if (paramMainActivity.recordBaseName == null) {
                    return;
                }
                String destination = SoundRecorderPreferenceActivity.getChangSavePath(paramMainActivity.context) + "/" + paramMainActivity.recordBaseName;
                int recordingConfig = SoundRecorderPreferenceActivity.getMode(paramMainActivity.context);
                int sampleRate = SoundRecorderPreferenceActivity.kGetSampleRate(paramMainActivity.context);
                int wavBitrate = SoundRecorderPreferenceActivity.getBitrate(paramMainActivity.context);
                WAVRecordService.startRecording(paramMainActivity.context, destination, recordingConfig, sampleRate);
                WAVRecordService service = WAVRecordService.getInstance();
                // Only when the service and its runnable already exist is the path copied into
                // RecorderService, which the rest of the screen reads.
                if (service != null && service.recorderRunnable != null) {
                    RecorderService.setFilePath(WAVRecordService.getInstance().recorderRunnable.filePath);
                }
                RecorderService.count = -1;
                // For WAV, the calculator gets the WAV bitrate and sample rate from preferences.
                // In compressed mode startRecordingInternal does the same.
                paramMainActivity.remainingTimeCalculator.reset();
                paramMainActivity.remainingTimeCalculator.setBitRate(wavBitrate, sampleRate);
                paramMainActivity.startTimer();
                started = true;
            } else {
                started = paramMainActivity.startRecordingInternal();
            }
            // resumeRecordingInternal marks the state as started, unfreezes the visualizer,
            // restarts the timer and stops the pause blink. Then the start button becomes a stop
            // button and play is greyed out.
            if (started) {
                paramMainActivity.resumeRecordingInternal();
                paramMainActivity.startButton.setImageResource(R.drawable.btn_stop_recorder);
                paramMainActivity.pauseButton.setEnabled(true);
                paramMainActivity.playButton.setEnabled(false);
                paramMainActivity.playButton.setAlpha(0.5F);
            }
        }
    }

    public static AdView getExitBannerAd()
    {
        return exitBannerAd;
    }

    /**
     * Resets the buttons to the idle look first, then stops the active recorder. Both paths end
     * with STATE_START, which overwrites the STATE_STOP that stopRecordingInternal sets for the
     * compressed path.
     */
    public static void stopRecording(MainActivity paramMainActivity)
    {
        paramMainActivity.playButton.setEnabled(true);
        paramMainActivity.playButton.setAlpha(1.0F);
        paramMainActivity.pauseButton.setEnabled(false);
        paramMainActivity.pauseButton.setVisibility(View.VISIBLE);
        paramMainActivity.startButton.setImageResource(R.drawable.btn_start_recorder);
        RecorderService.getFilePath();
        if (SoundRecorderPreferenceActivity.getExtension(paramMainActivity.context) == 1) {
            WAVRecordService.stopRecording(paramMainActivity.context);
            // The finished WAV path is copied into RecorderService so the play button and onResume
            // check the right file.
            RecorderService.setFilePath(WAVRecordService.getFilePath());
            try {
                if (recordTimer != null) {
                    recordTimer.cancel();
                }
                if (paramMainActivity.recorder != null) {
                    paramMainActivity.recorder.stopTimerWav();
                    paramMainActivity.recorder.stopRecording();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            paramMainActivity.stopRecordingInternal();
        }
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        paramMainActivity.visualizerView.clear();
        paramMainActivity.visualizerView.frozen = false;
    }

    /**
     * Only WAV mode calls a pause on the service. In both modes the shared flags switch to paused,
     * the timer stops, the waveform freezes, and scheduleUpdate(0) queues the blink runnable 300
     * ms later.
     */
    public static void pauseRecording(MainActivity paramMainActivity)
    {
        if (SoundRecorderPreferenceActivity.getExtension(paramMainActivity.context) == 1) {
            WAVRecordService.pauseRecording(paramMainActivity.context);
        }
        RecorderService.FLAG_ON_PAUSE_STATE = true;
        RecorderService.STATE_RECORDING = RecorderService.STATE_PAUSE;
        stopTimer();
        paramMainActivity.visualizerView.frozen = true;
        paramMainActivity.scheduleUpdate(0);
    }

    public static void resumeRecording(MainActivity paramMainActivity)
    {
        paramMainActivity.resumeRecordingInternal();
    }

    public static void loadGiftAds(MainActivity paramMainActivity)
    {
        paramMainActivity.initGiftAds();
    }

    public static AdView getBannerAd(MainActivity paramMainActivity)
    {
        return paramMainActivity.bannerAd;
    }

    public static Recorder getRecorder(MainActivity paramMainActivity)
    {
        return paramMainActivity.recorder;
    }

    public static void cancelTimer(MainActivity paramMainActivity)
    {
        stopTimer();
    }

    public static ImageView getAnimationImage(MainActivity paramMainActivity)
    {
        return paramMainActivity.animationImage;
    }

    public static String getFileName(MainActivity paramMainActivity)
    {
        return paramMainActivity.fileName;
    }

    public static TextView getElapseTimeText(MainActivity paramMainActivity)
    {
        return paramMainActivity.elapseTimeText;
    }

    public static TextView getFileSizeText(MainActivity paramMainActivity)
    {
        return paramMainActivity.fileSizeText;
    }

    public static long refreshRemainingTime(MainActivity paramMainActivity)
    {
        return paramMainActivity.updateRemainingTime();
    }

    public static String getDeniedPrefKey(MainActivity paramMainActivity)
    {
        return paramMainActivity.deniedPrefKey;
    }

    public static SharedPreferences getPrefs(MainActivity paramMainActivity)
    {
        return paramMainActivity.prefs;
    }

    public static Activity getActivity(MainActivity paramMainActivity)
    {
        return paramMainActivity.activity;
    }

    /**
     * Opens the sample-rate chooser with the current rate checked. Rates other than 11025, 16000
     * and 22050 (8000, for example) check the 44 kHz button.
     */
    public static void showQualityDialog(MainActivity paramMainActivity)
    {
        Dialog qualityDialog = new Dialog(paramMainActivity);
        qualityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qualityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        qualityDialog.setContentView(R.layout.dialog_choose_quality);
        RadioGroup frameRateGroup = (RadioGroup) qualityDialog.findViewById(R.id.rad_group_frame_rate);
        int sampleRate = SoundRecorderPreferenceActivity.kGetSampleRate(paramMainActivity.context);
        if (sampleRate == 11025) {
            frameRateGroup.check(R.id.rad_button_frame_rate_11kHz);
        } else if (sampleRate == 16000) {
            frameRateGroup.check(R.id.rad_button_frame_rate_16kHz);
        } else if (sampleRate == 22050) {
            frameRateGroup.check(R.id.rad_button_frame_rate_22kHz);
        } else {
            frameRateGroup.check(R.id.rad_button_frame_rate_44kHz);
        }
        // The listener is attached after the initial check, so preselecting the current rate does
        // not call QualityChangeListener.
        frameRateGroup.setOnCheckedChangeListener(new QualityChangeListener(paramMainActivity));
        qualityDialog.show();
    }

    public static void refreshInfoLabels(MainActivity paramMainActivity)
    {
        paramMainActivity.updateInfoLabels();
    }

    public static ImageView getPauseButton(MainActivity paramMainActivity)
    {
        return paramMainActivity.pauseButton;
    }

    public static RelativeLayout getPauseLayout(MainActivity paramMainActivity)
    {
        return paramMainActivity.pauseLayout;
    }

    public static Runnable getUpdateRunnable(MainActivity paramMainActivity)
    {
        return paramMainActivity.updateRunnable;
    }

    public static int getUpdateInterval(MainActivity paramMainActivity)
    {
        return paramMainActivity.updateInterval;
    }

@SuppressWarnings("deprecation")

    private static boolean requestPermissionsIfNeeded(Activity activity, int i) {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission =  activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            int checkSelfPermission2 =  activity.checkSelfPermission("android.permission.RECORD_AUDIO");
            int checkSelfPermission3 =  activity.checkSelfPermission("android.permission.READ_PHONE_STATE");
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED || checkSelfPermission2 != PackageManager.PERMISSION_GRANTED || checkSelfPermission3 != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE"}, i);
            }
        }
        return isGranted;
    }
    @SuppressLint("NewApi")
    private boolean hasPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission =  this.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            int checkSelfPermission2 =  this.activity.checkSelfPermission("android.permission.RECORD_AUDIO");
            int checkSelfPermission3 =  this.activity.checkSelfPermission("android.permission.READ_PHONE_STATE");
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED || checkSelfPermission2 != PackageManager.PERMISSION_GRANTED || checkSelfPermission3 != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
	/**
	 * scheduleUpdate posts and removes this runnable on handler for the blinking pause display.
	 */
	private Runnable updateRunnable = new PauseBlinkRunnable(this);

	private Handler handler = new Handler();
	/**
	 * This is the delay in milliseconds for scheduleUpdate(0), so the blink runnable runs 300 ms
	 * after it is posted.
	 */
	private int updateInterval = 300;

	/****** DEFINE METHODS *****/
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main2);
        this.context = this;
		this.activity = this;
		// This is overwritten by each new instance, so getInstance returns the activity created
		// most recently.
		MainActivity.mainInstance = this;
		/**
		 * Define margin in MainActivity
		 */
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// In both orientations the padding is a ninth of the width, and the bottom bar height is a
		// sixth of the longer side. Portrait 1080x1920 gives padding 120 and bar height 1920/6 =
		// 320. Landscape 1920x1080 gives padding 213 and bar height 320.
		if (height < width) {
			/**
			 *  Set UtilsFun.leftRightPadding in landscape
			 */
			UtilsFun.leftRightPadding = width / 9;
		} else {
			/**
			 *  Set UtilsFun.leftRightPadding in portrait, the bottom view uses the height
			 */
			UtilsFun.leftRightPadding = width / 9;
			width = height;
		}
		/**
		 *  Set presentation for view_bottom_main
		 */
		UtilsFun.heightViewBottomMain = width / 6;
		View viewBottomMain = findViewById(R.id.view_bottom_main);
		LinearLayout.LayoutParams layoutParamsViewBottomMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilsFun.heightViewBottomMain);
		// The top margin is a seventh of the bar height, so a 320 px bar gets a 45 px gap.
		layoutParamsViewBottomMain.setMargins(0, UtilsFun.heightViewBottomMain / 7, 0, 0);
		viewBottomMain.setLayoutParams(layoutParamsViewBottomMain);
		/**
		 *  Set presentation for pause_layout
		 */
		pauseLayout = (RelativeLayout) findViewById(R.id.layout_pause_record);
		pauseLayout.setOnClickListener(pauseClickListener);
		pauseButton = (ImageView) findViewById(R.id.btn_pause_record);
		pauseButton.setOnClickListener(pauseClickListener);
		// Sound effects are off on both the layout and the button, so the click that toggles pause
		// makes no system sound.
		pauseButton.setSoundEffectsEnabled(false);
		pauseLayout.setSoundEffectsEnabled(false);
		/**
		 *  Set presentation for layout_remain
		 */
		remainLayout = (LinearLayout) findViewById(R.id.layout_remain);
		startButton = (ImageView) findViewById(R.id.btn_record_start);
		// A global layout listener runs after layout, when the start button has real size and
		// position.
		startButton.getViewTreeObserver().addOnGlobalLayoutListener(new StartButtonLayoutListener(this));
		fileSizeText = (TextView) findViewById(R.id.tv_record_file_size);
		fileSizeText.setClickable(false);
		channelText = (TextView) findViewById(R.id.tv_chanel);
		frameRateText = (TextView) findViewById(R.id.tv_frame_rate);
		frameRateText.setOnClickListener(tabClickListener);
		// This must follow the lookups of channelText and frameRateText, because updateInfoLabels
		// writes to both.
		updateInfoLabels();
		visualizerView = (VisualizerView) findViewById(R.id.visualizerView);
		fileListButton = (ImageView) findViewById(R.id.tab_file_list);
        fileListButton.getViewTreeObserver().addOnGlobalLayoutListener(new FileListLayoutListener(this));
		animationImage = (ImageView) findViewById(R.id.image_animation);
		settingButton = (ImageView) findViewById(R.id.tab_setting);
		infoAppButton = (ImageView) findViewById(R.id.tab_info_app);
		infoAppButton.setOnClickListener(new InfoAppClickListener(this));

		playButton = (ImageView) findViewById(R.id.btn_play_current_record);
		startButton.setOnClickListener(startClickListener);
		fileListButton.setOnClickListener(fileListClickListener);
		settingButton.setOnClickListener(settingClickListener);
		playButton.setOnClickListener(playClickListener);
		// If the activity is recreated while the service is still recording, the start button
		// shows stop again.
		if (RecorderService.isRecording()) {
			startButton.setImageResource(R.drawable.btn_stop_recorder);
		}
		/****REGISTER BROADCAST RECEIVER****/
		IntentFilter intentFilter = new IntentFilter("voice.audio.call.music.record.broadcast");
		registerReceiver(broadcastReceiver, intentFilter);
		
		IntentFilter intentFilter2 = new IntentFilter("voice.audio.call.music.record.broadcast.conflict");
		registerReceiver(conflictReceiver, intentFilter2);
		
		prefs = getSharedPreferences(sharingPrefKey, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		elapseTimeText = (TextView)this.findViewById(R.id.tv_elapse_time);
		remainTimeText = (TextView)this.findViewById(R.id.recoder_remain);
		externalStorageDir = Environment.getExternalStorageDirectory().toString();
		/**
		 * Create a folder in the external SDCard
		 */
		UtilsFun.creatFolderExtSDCard(context, externalStorageDir);
		/**
		 * Init for storing the location of storage
		 * INTERNAL or EXTERNAL
		 */
		RecorderService.pathLocationTemp = SoundRecorderPreferenceActivity.getChangSavePath(context);
		storageInfoPrefix = getString(R.string.storage_infomation);
		// The calculator must exist before updateRemainingTime below and before any start, because
		// both use it.
		remainingTimeCalculator = new RemainingTimeCalculator();
		/**
		 *  Set the recorder config for mp3 file
		 */
		recorder = new Recorder(context);
		LocalBroadcastManager.getInstance(this).registerReceiver(recorderReceiver,
                new IntentFilter("com.android.misoundrecorder.broadcast"));

		LocalBroadcastManager.getInstance(this).registerReceiver(utilReceiver,
                new IntentFilter(IntentKeys.ACTION_UPDATE));
		/**
		 * Init for fileSizeLabel and remainingTimeText
		 */
		try {
			// Failures are printed and onCreate continues, so the screen opens even when free
			// space can't be read.
			updateRemainingTime();
        } catch (Exception e) {
			e.printStackTrace();
		}
		// initGiftAds hides this button again further down.
		giftButton = (ImageView) findViewById(R.id.ads_gift);
		if (this.giftButton != null) {
			this.giftButton.setOnClickListener(new MainGiftClickListener(this));
		}
		/**
		 * Set BannerAd
		 */
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ads);
		// The banner starts hidden. It gets its listener, a container and a load only when
		// AdHelper.isAdEnabled allows it.
		bannerAd = new AdView(context);
		bannerAd.setVisibility(View.GONE);
		if (AdHelper.isAdEnabled(this, this.bannerAd)) {
			bannerAd.setAdListener(new MainBannerAdListener(this));
			layout.addView(this.bannerAd);
			AdRequest request = new AdRequestBuilder().build();
			bannerAd.loadAd(request);
		}

        ExitBannerAdListener bannerExitAdListener = new ExitBannerAdListener(this);

        Context context2 = getApplicationContext();
        String bannerId = getString(R.string.medium_banner_exit_app);
        // The exit banner is built on the application context, not this activity, and stays hidden
        // until attachAdView places it and shows its container.
        AdView adView = new AdView(context2);
        adView.setAdSize(AdSizes.MEDIUM_BANNER);
        adView.setAdUnitId(bannerId);
        adView.loadAd(adRequest);
        if (bannerExitAdListener != null) {
            adView.setAdListener(bannerExitAdListener);
        }
        adView.setVisibility(View.GONE);
        exitBannerAd = adView;

        initGiftAds();

        DialogBannerAdListener bannerDialogAdlistener = new DialogBannerAdListener(this);

        Context context3 = getApplicationContext();
        String bannerId2 = getString(R.string.banner_dialog);
        AdView adView3 = new AdView(context3);
        adView3.setAdSize(AdSizes.BANNER);
        adView3.setAdUnitId(bannerId2);
        adView3.loadAd(adRequest);
        if (bannerDialogAdlistener != null) {
            adView3.setAdListener(bannerDialogAdlistener);
        }
        adView3.setVisibility(View.GONE);
        dialogBannerAd = adView3;

		// Restores the recording UI after recreation. While running, the pause icon returns and
		// the timer restarts. While paused, the time and size are computed from
		// RecorderService.count and the blink starts. This relies on
		// WAVRecordService.getInstance() and its recorderRunnable being non-null whenever
		// RecorderService.isRecording() is true in WAV mode.
		if(SoundRecorderPreferenceActivity.getExtension(context)==1){
			if(RecorderService.isRecording()){
				// State 3 of the WAV recorder means it is paused
				if(WAVRecordService.getInstance().recorderRunnable.state.get()!=3){
					pauseButton.setImageResource(R.drawable.btn_pause_recorder);
					startTimer();
					visualizerView.frozen = false;
	        	} else {
	                this.elapseTimeText.setText(AdHelper.formatTime(RecorderService.count)+"");
	                // UtilsFun.getFileSize derives the shown size from the elapsed count, not from
	                // the file on disk.
	                this.fileSizeText.setText(formatFileSize(UtilsFun.getFileSize(context, RecorderService.count))+"");
	                scheduleUpdate(0);
	                visualizerView.frozen = true;
	        	}
				this.playButton.setEnabled(false);
			} else {
	            this.pauseButton.setEnabled(false);
	        }
		} else {
			// Compressed mode tells running from paused by the shared STATE_RECORDING value
			// instead of the runnable state.
			if(RecorderService.isRecording()){
				if(RecorderService.STATE_RECORDING != RecorderService.STATE_PAUSE){
					pauseButton.setImageResource(R.drawable.btn_pause_recorder);
					startTimer();
					visualizerView.frozen = false;
	        	} else {
	                this.elapseTimeText.setText(AdHelper.formatTime(RecorderService.count)+"");
	                this.fileSizeText.setText(formatFileSize(UtilsFun.getFileSize(context, RecorderService.count))+"");
	                scheduleUpdate(0);
	                visualizerView.frozen = true;
	        	}
				this.playButton.setEnabled(false);
			} else {
                this.pauseButton.setEnabled(false);
            }
		}
		try{
			// A null path makes isEmpty() throw, and the catch below disables play in that case as
			// well.
			if(RecorderService.getFilePath().isEmpty() || RecorderService.getFilePath() == null){
				this.playButton.setEnabled(false);
			}
		}catch(Exception e){
			this.playButton.setEnabled(false);
		}
		// Permissions are requested on every creation with code 2368, which
		// onRequestPermissionsResult does not act on.
		requestPermissionsIfNeeded((Activity) this, 2368);

	}
    /**
     * Hides the gift button and builds and loads a new interstitial. MainGiftAdListener receives
     * the load events.
     */
    private void initGiftAds() {
        this.giftButton = (ImageView) findViewById(R.id.ads_gift);
        if (this.giftButton != null) {
            this.giftButton.setVisibility(View.GONE);
        }
        this.giftAdLoader = new InterstitialAd(this);
        this.giftAdLoader.setAdUnitId(getString(R.string.ads_id_full_gift_admod));
        this.giftAdLoader.setAdListener(new MainGiftAdListener(this));
        this.giftAdLoader.loadAd(new AdRequestBuilder().build());
    }

    /**
     * Freezes waveform drawing, removes the notification when nothing is recording and the
     * keep-notification setting is off, and pauses the banner.
     */
    @SuppressWarnings("deprecation")
    public void onPause()
	{
		/**
		 * Stop refreshing visualizerView when pause activity
		 */
		if (this.visualizerView != null)
			this.visualizerView.frozen = true;
		// The notification is removed only when nothing is recording and it is not to be kept.
		if (!RecorderService.isRecording() && !SoundRecorderPreferenceActivity.getKeepNotification(this.context))
		{
			this.cancelNotification();
		}

		if (this.bannerAd != null) {
			this.bannerAd.pause();
		}
		super.onPause();
	}

	/**
	 * Releases the two global receivers from onCreate, both local receivers, and all three ad
	 * views.
	 */
	protected void onDestroy()
	{
		unregisterReceiver(this.broadcastReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(recorderReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(utilReceiver);
		
		unregisterReceiver(this.conflictReceiver);
		if (this.bannerAd != null) {
			this.bannerAd.destroy();
		}
		// dialogBannerAd is static, so setting it to null stops later rename dialogs from
		// attaching a destroyed view.
		if (dialogBannerAd != null) {
			dialogBannerAd.destroy();
			dialogBannerAd = null;
		}
		if (exitBannerAd != null) {
			exitBannerAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
        // Local broadcast receivers are released in finish(), and in onDestroy() when the activity
        // goes without finish(), as on rotation; the global ones are released in onDestroy().
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recorderReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(utilReceiver);
        super.finish();
	}
	@Override
    public void onBackPressed() {
		if (this.backPressedAllowed) {
			this.backPressedAllowed = false;
			super.onBackPressed();
		} else {
			boolean success = false;

			try {
				if (hasPermissions()) {
					success = MailSender.showMailDialog(this.context, 1, "feedback@mail.example", getResources().getString(R.string.title_mail));
				}
			} catch (Exception e) {
                e.printStackTrace();
			}
			if (!success) {
                // This is the same preference file and key that the never-show-again checkbox
                // listener is expected to write.
                SharedPreferences settings = getSharedPreferences("EXIT_APP_PREF_call_recorder", Context.MODE_PRIVATE);
				if (!settings.getBoolean("EXIT_APP_SEL_call_recorder", false)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.msg_exit_app);
					View customLayout = getLayoutInflater().inflate(R.layout.dialog_exit_app_3, null);
					// The shared exit banner is moved from any earlier dialog into this one.
					attachAdView((LinearLayout) customLayout.findViewById(R.id.ll_ads_container_exit), exitBannerAd);
					CheckBox check = (CheckBox) customLayout.findViewById(R.id.cb_never_show_again);
					check.setOnCheckedChangeListener(new NeverShowAgainListener(this));
					builder.setView(customLayout);
					builder.setPositiveButton(R.string.btn_yes, new ExitYesClickListener(this));
					builder.setNegativeButton(R.string.btn_no, new ExitNoClickListener(this));
					this.exitDialog = builder.create();
					this.exitDialog.show();
				} else {
					super.onBackPressed();
				}
			} else {
				this.pendingExit = true;
			}
		}
    }

    @SuppressLint("NewApi")
    @TargetApi(23)
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        switch (i) {
            case 2369:
                boolean shouldShow = false;
                for (int i2 = 0; i2 < strArr.length; i2++) {
                    String str = strArr[i2];
                    if (iArr[i2] == -1 && !shouldShowRequestPermissionRationale(str)) {
                        this.prefsEditor.putInt(this.deniedPrefKey, -1);
                        this.prefsEditor.commit();
                        shouldShow = true;
                    }
                }
                if (shouldShow || !hasPermissions()) {
                    new AlertDialog.Builder(this.context).setTitle(getString(R.string.allow_recorder_title)).setMessage(getString(R.string.allow_recorder)).setPositiveButton(android.R.string.ok, new PermissionRetryClickListener(this)).setNegativeButton(android.R.string.no, new PermissionDenyClickListener(this)).setIcon(android.R.drawable.ic_dialog_alert).show();
                } else {
                    startRecording(this);
                }
            // The 2369 case falls through to default, which does nothing.
            default:
        }
    }

    protected void onResume()
	{
		/**
		 * Start refreshing visualizerView when resume activity
		 */
		if (RecorderService.isRecording())
			if (this.visualizerView != null)
				this.visualizerView.frozen = false;
		// WAV mode takes the path from the WAV service, because RecorderService may hold an older
		// value.
		String currentFilePath = RecorderService.getFilePath();
		if( SoundRecorderPreferenceActivity.getExtension(context)==1){
			currentFilePath = WAVRecordService.getFilePath();
		}
		if (currentFilePath != null) {
			if (RecorderService.isRecording()) {
				// While recording, the file on disk is the temporary one, so "/x/a.wav" is checked
				// as "/x/a.temp".
				currentFilePath = currentFilePath.replace(".wav", ".temp");
			}
			File fileCheckExist = new File(currentFilePath);
			// When the file is missing, play is disabled and the labels reset to zero.
			if (!fileCheckExist.exists()) {
				this.playButton.setEnabled(false);
				this.elapseTimeText.setText("00:00");
				this.fileSizeText.setText("0 Kb");
			}
		}
		/**
		 * Set text information for layout_remain
		 */
		if (!RecorderService.isCantCalFreeSpace) {
			remainLayout.setVisibility(View.VISIBLE);
		}
		updateInfoLabels();
		/**
		 * Set time remaining for Storage
		 */
		
		String path = getResources().getString(R.string.file_path);
		String temp = RecorderService.pathExtSDCard ;
		if(RecorderService.pathExtSDCard != null){
			// Removes the file_path resource suffix to get the card root. For example,
			// "/storage/ABCD/Recorder" with suffix "/Recorder" becomes "/storage/ABCD".
			// pathExtSDCard must be at least as long as that suffix, or substring throws.
			temp = RecorderService.pathExtSDCard.substring(0, RecorderService.pathExtSDCard.length()-path.length());
		}
		String remain = null;
		// The SD-card strings are used when the save path is on the card; otherwise the internal
		// strings are used. Both were stored by the last updateRemainingTime and are not
		// recomputed here.
		if((RecorderService.pathExtSDCard != null) && (RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard )|| RecorderService.pathLocationTemp.contains(temp))){
			remain = RecorderService.storageMemorySDCard + RecorderService.storageTimeSDCard;
		} else {
			remain = RecorderService.storageMemory + RecorderService.storageTime;
		}
		this.remainTimeText.setText(storageInfoPrefix + " " + remain);
		// The keep-screen-on setting is applied on every resume, so a change made in settings
		// takes effect when the user comes back.
		if (SoundRecorderPreferenceActivity.getKeepScreenOn(this)) {
            MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		super.onResume();
		// This completes the back press that was deferred while the mail dialog was shown.
		if (this.pendingExit) {
            super.onBackPressed();
        }
		if (this.bannerAd != null) {
			this.bannerAd.resume();
		}
	}
/**
 * Starts a compressed recording after checking the storage, returns whether it started
 */
	private boolean startRecordingInternal() {
		boolean success = false; //The return variable we return at the end
		// The bitrate is stored for updateRemainingTime's time estimate before any check can
		// return.
		bitRate = SoundRecorderPreferenceActivity.getBitrate(this);
		boolean isSpaceAvailable = true;
		try
		{
			// If the space check throws, isSpaceAvailable stays true and the start continues, with
			// the remaining-space layout hidden.
			isSpaceAvailable = remainingTimeCalculator.diskSpaceAvailable(context, externalStorageDir, RecorderService.pathExtSDCard);

		} catch (Exception localException) {
			markSpaceUnknown();
			localException.printStackTrace();
		}
		// The mounted check comes before the space check, so an unmounted card shows the
		// insert-card alert even when space looks sufficient.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			String phoneStorageError = getResources().getString(
					R.string.insert_sd_card);
			showAlert(this.context.getString(R.string.title_warning),
					phoneStorageError);
		} else if (!isSpaceAvailable) {
			String phoneStorageFull = getResources().getString(
					R.string.storage_is_full);
			showAlert(this.context.getString(R.string.title_warning),
					phoneStorageFull);
		} else {
			try
			{
				this.recordBaseName = createOutputFile();
				if (this.recordBaseName == null) {
					//The filepath was null, do nothing and return the boolean false value
				} else {
					SoundRecorderPreferenceActivity.getChangSavePath(context);
					// The recorder receives only the file name
					String destination = this.recordBaseName;
					int recordingConfig = SoundRecorderPreferenceActivity.getMode(this);
					int sampleRate = SoundRecorderPreferenceActivity.kGetSampleRate(this);
					int mp3Bitrate = SoundRecorderPreferenceActivity.getBitrate(this);
					int mp3Quality = SoundRecorderPreferenceActivity.getQuality(this);
					float recordingGain = SoundRecorderPreferenceActivity.getScale(this);
					// A true value from getIsOgg switches the extension passed to the Recorder
					// from ".mp3" to ".ogg".
					boolean smartRates = SoundRecorderPreferenceActivity.getIsOgg(this);
					// These calls only log which sample rates have a valid minimum buffer for mono
					// (1) and stereo (2).
					probeSampleRates(1);
					probeSampleRates(2);
					String extension = ".mp3";
					if (smartRates) {
						extension = ".ogg";
					}
					// A new Recorder is built for each start, replacing the one from onCreate or
					// from the previous start.
					this.recorder = new Recorder(this);

					remainingTimeCalculator.reset();
					remainingTimeCalculator.setBitRate(mp3Bitrate, sampleRate);
					// The calculator is reset and given the new bitrate before the recorder
					// starts, so the first remaining-time reading uses the new settings.
					success = this.recorder.startRecording(destination, extension, this.fileSizeLimit, recordingConfig, sampleRate, mp3Bitrate, mp3Quality, recordingGain, smartRates);

					if (this.fileSizeLimit != -1L) {
                        remainingTimeCalculator.setFileSizeLimit(recorder.sampleFile(), fileSizeLimit);
                    }
					// On success the shared state is set to started. If the service reports
					// recording, RecorderService is started with action_type 3.
					if (success) {
						RecorderService.STATE_RECORDING = RecorderService.STATE_START;
						if (RecorderService.isRecording()) {
							Intent intent = new Intent(getApplicationContext(), RecorderService.class);
							intent.putExtra("action_type", 3);
							startService(intent);
						}

						mediaPlayer = null;
					}
				}
			} catch (java.lang.Exception egh) {
				egh.printStackTrace();
				// A stored -1 means the user blocked the permission prompt, so the app-details
				// settings screen opens. Any other failure shows the SD-card alert. Either way
				// false is returned.
				if (this.prefs.getInt(this.deniedPrefKey, 0) == -1) {
                    Intent permissionIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    permissionIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(permissionIntent, this.permissionRequestCode);
				} else {
					String sdCardError = this.context.getResources()
							.getString(R.string.check_your_ad_card);
					showAlert(this.context.getString(R.string.title_warning),
							sdCardError);
				}
				success = false;
			}
		}
		return success;
	}

	/**
	 * Any exception is caught here and printed, which also skips the steps that follow it. That
	 * includes a null recordTimer, which throws at its cancel() call.
	 */
	private void stopRecordingInternal()
	{
		try
		{
			this.startButton.setImageResource(R.drawable.btn_start_recorder);
			scheduleUpdate(1);
			recordTimer.cancel();
			
			// The count is reset to 0 so the next display starts from zero. stopRecording then
			// sets the state to STATE_START.
			RecorderService.STATE_RECORDING = RecorderService.STATE_STOP;
			RecorderService.count = 0;
			if (recorder != null) {
				recorder.stopRecording();
			}
			String path = RecorderService.getFilePath();
			File file = new File(path);
			// A missing file after stopping resets the labels and shows the cannot-save alert.
			if (!file.exists()) {
				elapseTimeText.setText("00:00");
				fileSizeText.setText("0 Kb");
				try {
					file.delete();
				} catch (Exception localException4) {
					localException4.printStackTrace();
				}
				path = getResources().getString(R.string.title_warning);
				String exception = this.context.getResources().getString(
						R.string.error_cant_save_file_sd_card);
				showAlert(path, exception);
			} else {
				file.length();
			}
		} catch (Exception localException5) {
			localException5.printStackTrace();
		}
	}
/**
 * Updates the remaining storage label and returns the free amount found.
 */
	private long updateRemainingTime()
	{
		long remain = 0;
		if (RecorderService.isCantCalFreeSpace) {
			markSpaceUnknown();
		} else {
			String path = getResources().getString(R.string.file_path);
			String temp = RecorderService.pathExtSDCard ;
			if(RecorderService.pathExtSDCard != null){
				temp = RecorderService.pathExtSDCard.substring(0, RecorderService.pathExtSDCard.length()-path.length());
			}
			
			if( (RecorderService.pathExtSDCard != null) && (RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard) || RecorderService.pathLocationTemp.contains(temp))){//Check if using External storage or not
				try{
					// The card folder is found by cutting at the last '/', so
					// "/storage/ABCD/Recorder" is measured at "/storage/ABCD".
					path = RecorderService.pathExtSDCard.substring(0,
							RecorderService.pathExtSDCard.lastIndexOf("/"));
					remain = UtilsFun.getAvailableExternalMemorySize(path);
					// WAV estimates use caculateRemainWAV without a bitrate. Compressed estimates
					// use bitRate, which is 0 until a compressed start has set it.
					if( SoundRecorderPreferenceActivity.getExtension(context)==1){
						RecorderService.storageTimeSDCard = UtilsFun.caculateRemainWAV(context, remain);
					} else {
						RecorderService.storageTimeSDCard = UtilsFun.caculateRemain(context, remain, this.bitRate);
					}
					
					RecorderService.storageMemorySDCard = UtilsFun.readableFileSize(remain);
					
					this.remainTimeText.setText(this.storageInfoPrefix + " " + RecorderService.storageMemorySDCard + RecorderService.storageTimeSDCard);
					markSpaceKnown();
					// The low-space check follows each successful reading, so a WAV recording
					// stops once free space drops below 1 MB.
					checkLowSpace(remain);
				} catch (Exception localException) {
					markSpaceUnknown();
					remain = 0L;
				}
			} else {
				try {
					// Internal storage uses the calculator's byte count, which depends on the
					// bitrate and sample rate given at the last start.
					remain = remainingTimeCalculator.bytesRemaining();
					if( SoundRecorderPreferenceActivity.getExtension(context)==1){
						RecorderService.storageTime = UtilsFun.caculateRemainWAV(context, remain);
					} else {
						RecorderService.storageTime = UtilsFun.caculateRemain(context, remain, this.bitRate);
					}
					
					RecorderService.storageMemory = UtilsFun.readableFileSize(remain);
					this.remainTimeText.setText(this.storageInfoPrefix + " " + RecorderService.storageMemory+ RecorderService.storageTime);
					markSpaceKnown();
					checkLowSpace(remain);
				} catch (Exception localException) {
					markSpaceUnknown();
					localException.printStackTrace();
					remain = 0L;
				}
			}
		}
		return remain;
	}
	/*
	 * Intercept the case of storage is low, force to stop recording and save audio file
	 */
	private void checkLowSpace(long paramLong) {
		if ((paramLong < 1048576L) && (SoundRecorderPreferenceActivity.getExtension(context)==1)
                && (RecorderService.isRecording())) {//If remain space `paramLong` is less 1MB, force to stop recording
            this.playButton.setEnabled(true);
            this.playButton.setAlpha(1.0F);
            this.pauseButton.setEnabled(false);
            this.startButton.setImageResource(R.drawable.btn_start_recorder);
            // Unlike stopRecording, this also clears the service's recording flag and disables the
            // start button, so no new recording can start on a full card.
            RecorderService.setRecording(false);
            WAVRecordService.stopRecording(this.context);
            try {
                stopTimer();
                if (MainActivity.this.recorder != null) {
                    recorder.stopTimerWav();
                    MainActivity.this.recorder.stopRecording();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String str = WAVRecordService.getFilePath();
            RecorderService.setFilePath(str);
            RecorderService.STATE_RECORDING = RecorderService.STATE_START;
            this.visualizerView.clear();

            this.visualizerView.frozen = false;
            this.elapseTimeText.setText("00:00");
            this.startButton.setEnabled(false);
            Toast.makeText(this.context, getResources().getString(R.string.notification_full_memory), Toast.LENGTH_LONG).show();
            // The stopped file path is handed to LowMemorySaveRunnable 300 ms later, after the WAV
            // service has been told to stop.
            new Handler().postDelayed(new LowMemorySaveRunnable(this, str), 300);
        }
	}

	/**
	 * Builds, shows and returns the alert, so callers such as showAlertFor can keep a reference to
	 * it.
	 */
	public AlertDialog showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(getString(android.R.string.ok), new AlertOkClickListener(this)).create();
        alertDialog.show();
        return alertDialog;
    }
    /**
     * Clears the pause flag and marks the recording as started. The WAV service is resumed only in
     * WAV mode. The timer restarts and scheduleUpdate(1) removes any pending pause-blink runnable.
     */
    private void resumeRecordingInternal() {
        RecorderService.FLAG_ON_PAUSE_STATE = false;
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        this.visualizerView.frozen = false;
        if (SoundRecorderPreferenceActivity.getExtension(context)==1) {
            WAVRecordService.resumeRecording(this);
        }
        startTimer();
        scheduleUpdate(1);
        this.pauseButton.setVisibility(View.VISIBLE);
    }

    /* Restarts the timer that ticks once per second while recording */

@SuppressWarnings({ "deprecation", "unchecked" })
	private void startTimer() {
        // A cancelled java.util.Timer cannot take new tasks, so the old timer and task are
        // discarded and fresh ones are created.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        recordTimer = new Timer();
        recordTimerTask = new RecordTimerTask(this);
        // RecordTimerTask runs at once and then every 1000 ms on the Timer's own background
        // thread.
        recordTimer.scheduleAtFixedRate(recordTimerTask, 0, 1000);
    }

    /**
     * Cancels the shared timer but keeps the reference. startTimer replaces it the next time.
     */
    public static void stopTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

	public static MediaPlayer getMediaPlayer() {
        return null;
    }

    /*
     * Formats a byte count as a readable size such as "1.5 MB".
     */
   
	public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        int i = (63 - Long.numberOfLeadingZeros(size)) / 10;
        // Locale.US keeps a dot as the decimal mark whatever the device language is.
        return String.format(Locale.US, "%.1f %sB", new Object[]{Double.valueOf(((double) size) / ((double) (1L << (i * 10)))), Character.valueOf(" KMGTPE".charAt(i))});
    }

    /* Draw WaveForm */
	
    public final void drawWaveform(byte[] waveform)
	{
		visualizerView.clear();
		this.visualizerView.clear();
		Paint localPaint = new Paint();
		localPaint.setStrokeWidth(50);
		localPaint.setAntiAlias(true);
		localPaint.setColor(Color.RED);
		SoundWaveRenderer localTestView = new SoundWaveRenderer(this, 20, true);
		visualizerView.renderers.add(localTestView);
		try {
			// visualizerView.frozen is set true on pause and in onPause, and false while recording
			// runs. The waveform is stored and redrawn only while it is false.
			if (!this.visualizerView.frozen) {
				visualizerView.bytes = waveform;
				visualizerView.invalidate();
			}
		} catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * This can return null before any onCreate has run.
	 */
	public static MainActivity getInstance() {
		return mainInstance;
	}
    /**
     * getMinBufferSize returns a negative error code for unsupported settings, so only rates with
     * a positive size are logged, under the tag "rate: 1" or "rate: 2".
     */
    private static void probeSampleRates(int soruce) {
        int[] SAMPLE_RATES = new int[]{8000, 11025, 16000, 22050, 44100};
        for (int k = 0; k < SAMPLE_RATES.length; k++) {
            int rate = SAMPLE_RATES[k];
            int size = 0;
            if (soruce == 1){
                size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            } else {
                size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            }
            if (size <= 0) {
            } else {
                Log.d("rate: " + soruce, "" + rate);
            }
        }
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * The static flag lets onResume and later calls know free space is unknown. INVISIBLE keeps
     * the layout's space, so the screen does not shift.
     */
    private void markSpaceUnknown() {
        RecorderService.isCantCalFreeSpace = true;
        this.remainLayout.setVisibility(View.INVISIBLE);
    }
    private void markSpaceKnown() {
        RecorderService.isCantCalFreeSpace = false;
        this.remainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the channel and sample-rate labels from preferences. The channel reads "Stereo"
     * only when the mode equals CHANNEL_IN_STEREO.
     */
    private void updateInfoLabels() {
        // Rates not listed below also show "44 kHz".
        String frequencyLabel = "44 kHz";
        int sampleRate = SoundRecorderPreferenceActivity.kGetSampleRate(this.context);
        if (sampleRate == 11025) {
            frequencyLabel = "11 kHz";
        } else if (sampleRate == 16000) {
            frequencyLabel = "16 kHz";
        } else if (sampleRate == 22050) {
            frequencyLabel = "22 kHz";
        } else if (sampleRate == 44100) {
            frequencyLabel = "44 kHz";
        }
        this.channelText.setText(SoundRecorderPreferenceActivity.getMode(this.context) == AudioFormat.CHANNEL_IN_STEREO ? "Stereo" : "Mono");
        this.frameRateText.setText(frequencyLabel);
    }

    /**
     * Clear the notification
     */
    public void cancelNotification() {
        ((NotificationManager) getSystemService("notification")).cancel(623432388);
    }
    @SuppressWarnings("unused")
    private String createOutputFile() {
        int i;
        int i2 = 0;
        String changSavePath = SoundRecorderPreferenceActivity.getChangSavePath(context);
        File file = new File(changSavePath);
        file.mkdirs();
        if (!file.exists()) {
            file.mkdirs();
            // If mkdirs fails, the external-card folder is created again before the final
            // existence check.
            UtilsFun.creatFolderExtSDCard(context, this.externalStorageDir);
        }
        if (file.exists()) {
            i = 1;
        } else {
            i = 0;
        }
        if (i == 0) {
            Dialog dialogCheckSdcard = new Dialog(this);
            dialogCheckSdcard.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCheckSdcard.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogCheckSdcard.setCanceledOnTouchOutside(false);
            dialogCheckSdcard.setContentView(R.layout.dialog_check_sdcard);
            ((TextView) dialogCheckSdcard.findViewById(R.id.btn_phone_storage)).setOnClickListener(new PhoneStorageClickListener(this, dialogCheckSdcard));
            ((TextView) dialogCheckSdcard.findViewById(R.id.btn_close)).setOnClickListener(new DialogCloseClickListener(this, dialogCheckSdcard));
            dialogCheckSdcard.show();
            i = 0;
        } else {
            i = 1;
        }
        if (i == 0) {
            return null;
        }
        String str1 = ".mp3";
        if (SoundRecorderPreferenceActivity.getExtension(context)==1) {
            str1 = ".wav";
        }
        String str2;
        int fileCount;
        // A name is free when the file cannot be opened for reading
        if (SoundRecorderPreferenceActivity.getIsPrefix(context)) {
            fileCount = SoundRecorderPreferenceActivity.getCountPrefixFile(context);
            SoundRecorderPreferenceActivity.setCountPrefixFile(context, fileCount + 1);
            str2 = SoundRecorderPreferenceActivity.getPrefixFile(context);
            while (fileCount <= 10000) {
                String captureDestName;
                // A count of 0 uses the bare prefix, for example "Rec.mp3". Higher counts add
                // "_count".
                if (fileCount > 0) {
                    captureDestName = changSavePath + "/" + str2 + "_" + fileCount + str1;
                    this.fileBaseName = str2 + "_" + fileCount;
                } else {
                    captureDestName = changSavePath + "/" + str2 + str1;
                    this.fileBaseName = str2;
                }
                try {
                    new RandomAccessFile(new File(captureDestName), "r").close();
                    fileCount++;
                } catch (java.lang.Exception e) {
                    return fileBaseName;
                }
            }
        } else {
            // The timestamp is formatted as yyyy_MM_dd_HH_mm_ss. Locale.US keeps the digits ASCII
            // whatever the device locale is.
            str2 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
            while (i2 < 10) {
                String captureDestName;
                if (i2 > 0) {
                    captureDestName = changSavePath + "/" + str2 + "_" + i2 + str1;
                    this.fileBaseName = str2 + "_" + i2;
                } else {
                    captureDestName = changSavePath + "/" + str2 + str1;
                    this.fileBaseName = str2;
                }
                try {
                    new RandomAccessFile(new File(captureDestName), "r").close();
                    i2++;
                } catch (java.lang.Exception e) {
                    return fileBaseName;
                }
            }
        }
        // Reached only when every candidate is taken: 10 timestamp names, or counter values up to
        // 10000.
        return null;
    }

    /**
     * A state of 1 removes any pending blink runnable. Any other value posts it again after
     * updateInterval.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scheduleUpdate(int state) {
        if (state == 1) {
            this.handler.removeCallbacks(this.updateRunnable);
        } else {
            this.handler.postDelayed(this.updateRunnable, this.updateInterval);
        }
    }

    /**
     * A view can have only one parent, so the ad is first detached by clearing all children of its
     * old container. Then the new container is shown, emptied and given the ad. A null ad leaves
     * the container untouched, and any exception is ignored.
     */
    public static void attachAdView(ViewGroup viewGroup, AdView adView) {
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.removeAllViews();
                viewGroup.addView(adView);
            } catch (Exception e) {
            }
        }
    }
}
