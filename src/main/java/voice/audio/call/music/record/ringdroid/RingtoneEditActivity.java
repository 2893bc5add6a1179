/*
 * Runs the waveform editor that lets a user pick a time range in an audio file, play parts of it
 * and save a trimmed, cut or duplicated copy. onCreate builds the views through initViews and
 * either starts the system recorder or calls loadFile, whose background threads report back
 * through the static accessors and finishOpeningSoundFile. Touch and marker events from
 * WaveformView and MarkerView change the pixel fields startPos, endPos and scrollOffset, and each
 * change ends in updateDisplay, which repaints the waveform and repositions the markers. Playback
 * methods map pixels to milliseconds and byte offsets and share the MediaPlayer and PlaybackState.
 * Saving goes through saveRingtone and then afterSavingRingtone, which registers the new file and
 * closes the activity.
 */
package voice.audio.call.music.record.ringdroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;

import voice.audio.call.music.record.R;

import unnamed.RingtoneTextWatcher;
import unnamed.RingtoneAdListener;
import unnamed.RingtoneAdViewListener;
import unnamed.GuideClickListener;
import unnamed.RingtonePlaybackCompletionListener;
import unnamed.PlaybackRestartCompletionListener;
import unnamed.PlaybackRestartAltCompletionListener;
import unnamed.RingtoneExitDialogListener;
import unnamed.RingtoneErrorDialogListener;
import unnamed.RingtoneMessageHandler;
import unnamed.StartTimeDecrementListener;
import unnamed.EndTimeDecrementListener;
import unnamed.StartTimeIncrementListener;
import unnamed.EndTimeIncrementListener;
import unnamed.PreviewSeekBarTouchListener;
import unnamed.RingtoneUpdateRunnable;
import unnamed.RingtoneSeekBarListener;
import unnamed.RingtoneResetClickListener;
import unnamed.ModeOneClickListener;
import unnamed.ModeTwoClickListener;
import unnamed.PlayToggleClickListener;
import unnamed.PlayPreviewClickListener;
import unnamed.MediaPlayerLoaderThread;
import unnamed.LoadSoundFileThread;
import unnamed.SoundFile;
import unnamed.SaveFileDialog;
import unnamed.GuideDialog;
import unnamed.MarkerListener;
import unnamed.PlaybackState;
import unnamed.SavePreviewClickListener;
import unnamed.CloseClickListener;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;
import unnamed.RingtoneRewindClickListener;
import unnamed.RingtoneFastForwardClickListener;
import unnamed.MarkStartClickListener;
import unnamed.MarkEndClickListener;
import unnamed.MarkerTimeTextRunnable;
import unnamed.EndMarkerFadeRunnable;
import unnamed.StartMarkerFadeRunnable;
import unnamed.LoadCancelListener;
import unnamed.LoadCallback;
import unnamed.SaveThread;
import unnamed.MarkerFocusScrollRunnable;
import unnamed.ConfigChangeRunnable;
import unnamed.MetadataReader;
import unnamed.WaveformListener;
import unnamed.AdHelper;
import unnamed.GuidePrefs;
import unnamed.AdRequest;
import unnamed.AdRequestBuilder;
import unnamed.InterstitialAd;

/**
 * The activity for the Ringdroid editor.  Uses the full-screen size
 * to show as much of the waveform as possible, contains the controls
 * for editing the ringtone, etc.
 */
public class RingtoneEditActivity extends Activity
		implements MarkerListener, WaveformListener {
	/**
	 * Banner ad, created in onCreate and paused, resumed and destroyed along with the activity
	 * lifecycle.
	 */
	private AdView adView;
	public InterstitialAd interstitialAd;
	/**
	 * Set to this activity in onCreate after initViews, then used as the context for the banner
	 * ad.
	 */
	public Context hostContext;

	private WaveformView waveformView;
	private MarkerView startMarker;
	private MarkerView endMarker;
	private TextView startTimeText;
	private TextView endTimeText;
	private SeekBar previewSeekBar;
	private ImageView guideButton;
	private Button rewButton;
	private Button playButton;
	private Button ffwdButton;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	private ImageView backButton;
	private ImageView playPreviewButton;
	private ImageView savePreviewButton;
	private TextView infoText;
	private Button startBackButton;
	private Button startAheadButton;
	private Button endBackButton;
	private Button endAheadButton;
	private ImageView waveBackground;
	private LinearLayout trimButtonContainer;
	private LinearLayout middleButtonContainer;
	private LinearLayout duplicateButtonContainer;

	// Audio name label
	private TextView titleText;

	///// Source File information/////
	private File audioFile;
	/**
	 * The data URI of the launching intent as a string, or the recorder's file path once a
	 * recording comes back.
	 */
	private String filePath;
	private String fileTitle;
	private String fileArtist;
	private String fileExtension;
	/**
	 * Format line shown in infoText; kept so that initViews can restore it after a configuration
	 * change.
	 */
	private String infoString = "";

	// Temporary recording returned by the recorder
	private Uri tempUri;
	/**
	 * Path and content URI of a recording returned by the recorder; onDestroy deletes both when
	 * the path is set.
	 */
	private String tempPath;

	// used to track player statuses
	private boolean isPlaying;
	/**
	 * The one player for all playback; it is null until a loader sets it, and playSegment and
	 * playLooping replace it with a new instance.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * True only when byte-range playback may be used; loadFile clears it and the loaders set it
	 * through setCanPlaySubset.
	 */
	private boolean canPlaySubset;
	/**
	 * Set while the result preview plays rather than the cut view; it picks the pause icon and
	 * enables subsetMode.
	 */
	private boolean previewMode = false;
	/**
	 * Playback flags shared with the listeners: subsetMode, keepPlaying, useOffset and
	 * playbackOffset; stopPlayback resets all four.
	 */
	private PlaybackState playbackState;

	// time adjustment buttons
	private View.OnClickListener startBackListener = new StartTimeDecrementListener(this);
	private View.OnClickListener endBackListener = new EndTimeDecrementListener(this);
	private View.OnClickListener startAheadListener = new StartTimeIncrementListener(this);
	private View.OnClickListener endAheadListener = new EndTimeIncrementListener(this);

	// playing progress runnable
	private Handler handler = new Handler();
	/**
	 * Posted on handler every 100 ms by updateProgressDisplay to keep the preview seek bar and
	 * timer text moving.
	 */
	private Runnable timerRunnable = new RingtoneUpdateRunnable(this);
	private TextView timerText;
	private TextView sizePreviewText;
	/**
	 * Handler for the delayed UI work: the marker time text, the marker fades, focus scrolling and
	 * the post-rotation restore.
	 */
	private Handler uiHandler;
	/**
	 * Absolute start and end of the current playback in milliseconds of the source file,
	 * regardless of byte-range playback.
	 */
	private int playStartMs;
	private int playEndMs;
	// Dialog progress
	private ProgressDialog progressDialog;
	/**
	 * Time at which loadFile began loading, read back by the loader classes through the accessors.
	 */
	private long loadStartMillis;
	private boolean loadingInProgress;
	// Display dimensions
	private int screenWidth;
	private int screenHeight;
	/**
	 * Milliseconds of the source that the player's position 0 stands for: playStartMs with a
	 * byte-range source, 0 with the whole file. Adding it to getCurrentPosition gives an absolute
	 * time.
	 */
	private int playStartOffset;
	private float density;
	// Waveform and display "value" coordinates
	private int maxPixels;
	/**
	 * Both start at -1 when a file is bound and are then kept by the listener classes through
	 * their setters.
	 */
	private int lastSeekPixel;
	private int lastPlayPos;
	/**
	 * True while a marker is moved by key or selection, so onWaveformDrawn does not chase the
	 * scroll target meanwhile.
	 */
	private boolean markerDragging;
	/**
	 * True while a finger drags the waveform or a marker; clampScroll leaves targetOffset
	 * unchanged while it is set.
	 */
	private boolean isScrollDragging;
	/**
	 * Finger x, scroll offset and time at the touch that began the current drag, used to compute
	 * drag deltas and detect taps.
	 */
	private float touchDownX;
	private int touchStartOffset;
	private long touchDownMillis;
	/**
	 * Scroll offset that updateDisplay eases scrollOffset toward, one step per call.
	 */
	private int targetOffset;
	/**
	 * Fling speed; updateDisplay scrolls by a thirtieth of it each call and takes 80 off it until
	 * it reaches zero.
	 */
	private int scrollVelocity;
	// Offset will be populated with the number of pixels
	// currently outside the left edge of the screen.
	private int scrollOffset;
	private int waveformWidth;
	/**
	 * Start and end markers in waveform pixels; the marker handlers keep them within 0 to
	 * maxPixels.
	 */
	private int startPos;
	/**
	 * Marker positions captured when a marker drag begins, so each drag step is applied to these
	 * and not added up.
	 */
	private int touchStartPos;
	private int endPos;
	private int touchStartEndPos;
	/**
	 * Whether each marker is shown; updateDisplay hides a marker that scrolls off the left edge
	 * and fades it back in.
	 */
	private boolean startMarkerVisible;
	private boolean endMarkerVisible;
	// layout offsets
	private int markerTopMargin;
	private int markerBottomMargin;
	// Saved file kind and path
	private int outputKind;
	private String outputPath;
	/**
	 * Set once updateDisplay has sized the background and waveform views; cleared on rotation so
	 * the sizes are applied again.
	 */
	private boolean layoutDone;
	private SoundFile soundFile;
	/**
	 * 0 keeps the selection, 1 removes it from the file, 2 inserts a second copy of it; read by
	 * saving, time text and the mode highlight.
	 */
	private int editMode;

	// Timer runnable
	private Runnable updateRunnable = new MarkerTimeTextRunnable(this);
	private View.OnClickListener saveClickListener = new SavePreviewClickListener(this);
	private View.OnClickListener guideClickListener = new GuideClickListener(this);
	private View.OnTouchListener touchListener = new PreviewSeekBarTouchListener(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new RingtoneSeekBarListener(this);
	private View.OnClickListener trimClickListener = new RingtoneResetClickListener(this);
	private View.OnClickListener middleClickListener = new ModeOneClickListener(this);
	private View.OnClickListener duplicateClickListener = new ModeTwoClickListener(this);
	private View.OnClickListener playClickListener = new PlayToggleClickListener(this);
	private View.OnClickListener playPreviewListener = new PlayPreviewClickListener(this);
	private View.OnClickListener backClickListener = new CloseClickListener(this);
	private View.OnClickListener zoomInListener = new ZoomInClickListener(this);
	private View.OnClickListener zoomOutListener = new ZoomOutClickListener(this);
	private View.OnClickListener rewindListener = new RingtoneRewindClickListener(this);
	private View.OnClickListener fastForwardListener = new RingtoneFastForwardClickListener(this);
	private TextWatcher textWatcher;
	private View.OnClickListener markStartListener;
	private View.OnClickListener markEndListener;

	public RingtoneEditActivity() {
		markStartListener = new MarkStartClickListener(this);
		markEndListener = new MarkEndClickListener(this);
		textWatcher = new RingtoneTextWatcher(this);
	}

	/**
	 * Static accessors below give the listener, runnable and thread classes reach into private
	 * state; each setter returns the value it stores.
	 */
	public static void callStopPlayback(RingtoneEditActivity activity) {
		activity.stopPlayback();
	}

	public static boolean getIsPlaying(RingtoneEditActivity activity) {
		return activity.isPlaying;
	}

	public static boolean getPreviewMode(RingtoneEditActivity activity) {
		return activity.previewMode;
	}

	public static int getScrollOffset(RingtoneEditActivity activity) {
		return activity.scrollOffset;
	}

	public static void callUpdateZoomButtons(RingtoneEditActivity activity) {
		activity.updateZoomButtons();
	}

	public static int getPlayStartMs(RingtoneEditActivity activity) {
		return activity.playStartMs;
	}

	public static int getPlayEndMs(RingtoneEditActivity activity) {
		return activity.playEndMs;
	}

	public static int getPlayStartOffset(RingtoneEditActivity activity) {
		return activity.playStartOffset;
	}

	/**
	 * Builds a fresh request and loads the next full-screen ad into the existing interstitial.
	 */
	public static void loadInterstitialAd(RingtoneEditActivity activity) {
		AdRequest adRequest = new AdRequestBuilder().build();
		activity.interstitialAd.loadAd(adRequest);
	}

	public static AdView getAdView(RingtoneEditActivity activity) {
		return activity.adView;
	}

	public static void callUpdateProgressDisplay(RingtoneEditActivity activity) {
		activity.updateProgressDisplay();
	}

	public static long setLoadStartMillis(RingtoneEditActivity activity, long millis) {
		activity.loadStartMillis = millis;
		return millis;
	}

	public static SoundFile getSoundFile(RingtoneEditActivity activity) {
		return activity.soundFile;
	}

	public static SoundFile setSoundFile(RingtoneEditActivity activity, SoundFile soundFile) {
		activity.soundFile = soundFile;
		return soundFile;
	}

	public static MediaPlayer setMediaPlayer(RingtoneEditActivity activity, MediaPlayer player) {
		activity.mediaPlayer = player;
		return player;
	}

	public static String callFormatTime(RingtoneEditActivity activity, int pixels) {
		return activity.formatTime(pixels);
	}

	/**
	 * Computes the frame ranges for the current edit mode and saves
	 * the result on a background thread.
	 */
	public static void saveRingtone(RingtoneEditActivity activity, CharSequence title) {
		// Picks a free file name next to any earlier saves; null means every numbered variant is
		// taken.
		String outPath = activity.buildOutputPath(title, activity.fileExtension);
		if (outPath == null) {
			activity.showMessage(new Exception(), R.string.no_unique_filename);
		} else {
			activity.outputPath = outPath;
			// Marker pixels become seconds at the current zoom; a start past the end is pulled
			// back so no range is negative.
			double startTime = activity.waveformView.pixelsToSeconds(activity.startPos);
			double endTime = activity.waveformView.pixelsToSeconds(activity.endPos);
			if (startTime > endTime) {
				startTime = endTime;
			}
			int secondEndFrame;
			int secondStartFrame;
			int duration;
			int endFrame;
			int startFrame;
			// Each mode yields up to two frame ranges and a length in whole seconds; with 60 s
			// total, start 10 s and end 25 s, mode 0 gives 10 to 25 s, length 15.
			switch (activity.editMode) {
				case 0:
					startFrame = activity.waveformView.secondsToFrames(startTime);
					endFrame = activity.waveformView.secondsToFrames(endTime);
					// Adding 0.5 rounds to the nearest second; modes 1 and 2 truncate instead.
					duration = (int) (endTime - startTime + 0.5);
					secondEndFrame = 0;
					secondStartFrame = 0;
					break;
				case 1: {
					// Mode 1 keeps 0 to start and end to the file's end: with the example above, 0
					// to 10 s and 25 to 60 s, length 60 - 15 = 45.
					double totalTime = activity.waveformView.pixelsToSeconds(activity.maxPixels);
					startFrame = activity.waveformView.secondsToFrames(0.0);
					endFrame = activity.waveformView.secondsToFrames(startTime);
					secondStartFrame = activity.waveformView.secondsToFrames(endTime);
					secondEndFrame = activity.waveformView.secondsToFrames(totalTime);
					duration = (int) (totalTime - (endTime - startTime));
					break;
				}
				case 2: {
					// Mode 2 plays 0 to end, then start to the file's end, so the selection is
					// heard twice: 0 to 25 s and 10 to 60 s, length 75.
					double totalTime = activity.waveformView.pixelsToSeconds(activity.maxPixels);
					startFrame = activity.waveformView.secondsToFrames(0.0);
					endFrame = activity.waveformView.secondsToFrames(endTime);
					secondStartFrame = activity.waveformView.secondsToFrames(startTime);
					secondEndFrame = activity.waveformView.secondsToFrames(totalTime);
					duration = (int) (endTime - startTime + totalTime);
					break;
				}
				default:
					secondEndFrame = 0;
					secondStartFrame = 0;
					duration = 0;
					endFrame = 0;
					startFrame = 0;
					break;
			}
			// A spinner that can't be cancelled keeps the user out of the editor until the save
			// thread finishes.
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setTitle(R.string.progress_dialog_saving);
			activity.progressDialog.setIndeterminate(true);
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
			// Encoding runs off the UI thread; the frame numbers and the rounded length computed
			// above go to the thread unchanged.
			new SaveThread(activity, activity.editMode, outPath, startFrame, endFrame,
					secondStartFrame, secondEndFrame, title, duration).start();
		}
	}

	public static void showFailureDialog(RingtoneEditActivity activity, CharSequence title,
			CharSequence message, Exception e) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.alert_title_failure)
				.setMessage(message)
				.setPositiveButton(R.string.alert_ok_button, new RingtoneErrorDialogListener(activity))
				.setCancelable(false)
				.show();
	}

	/**
	 * Registers the saved file with the media store and returns its path
	 * as the result of the activity.
	 */
	public static void afterSavingRingtone(RingtoneEditActivity activity, CharSequence title,
			String outPath, File outFile, int duration) {
		// An output of 512 bytes or less is deleted and an error shown; the activity stays open
		// for another attempt.
		if (outFile.length() <= 512L) {
			outFile.delete();
			new AlertDialog.Builder(activity)
					.setTitle(R.string.alert_title_failure)
					.setMessage(R.string.too_small_error)
					.setPositiveButton(R.string.alert_ok_button, null)
					.setCancelable(false)
					.show();
		} else {
			// Asks the media scanner to index the new file as well as inserting the row below.
			activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
					Uri.fromFile(new File(outFile.getAbsolutePath()))));
			long fileSize = outFile.length();
			String artist = "" + activity.getResources().getText(R.string.artist_name);
			ContentValues values = new ContentValues();
			values.put("_data", outPath);
			values.put("title", title.toString());
			values.put("_size", Long.valueOf(fileSize));
			// The MIME type follows only the extension: .wav in any case gives audio/x-wav, any
			// other extension audio/mpeg.
			values.put("mime_type", outPath.toLowerCase().endsWith(".wav") ? "audio/x-wav" : "audio/mpeg");
			values.put("artist", artist);
			// duration is in seconds; the column holds milliseconds
			values.put("duration", Integer.valueOf(duration * 1000));
			// Exactly one of the four flags is true when outputKind is 0 to 3: 3 ringtone, 2
			// notification, 1 alarm, 0 music.
			values.put("is_ringtone", Boolean.valueOf(activity.outputKind == 3));
			values.put("is_notification", Boolean.valueOf(activity.outputKind == 2));
			values.put("is_alarm", Boolean.valueOf(activity.outputKind == 1));
			values.put("is_music", Boolean.valueOf(activity.outputKind == 0));
			Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(outPath), values);
			// The later setResult call replaces this one, so the caller gets the intent that
			// carries the saved path under "result".
			activity.setResult(RESULT_OK, new Intent().setData(uri));
			// Counts successful saves in this activity's private preferences.
			SharedPreferences preferences = activity.getPreferences(MODE_PRIVATE);
			int successCount = preferences.getInt("success_count", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("success_count", successCount + 1);
			editor.commit();
			Intent intent = new Intent();
			intent.putExtra("result", activity.outputPath);
			activity.setResult(RESULT_OK, intent);
			Toast.makeText(activity, R.string.save_success_message, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	public static void callPlaySegment(RingtoneEditActivity activity, boolean isPreview, int maxp, int playStart, int playEnd) {
		activity.playSegment(isPreview, maxp, playStart, playEnd);
	}

	// Always clears the flag
	public static boolean clearLoadingInProgress(RingtoneEditActivity activity, boolean value) {
		activity.loadingInProgress = false;
		return false;
	}

	public static int setLastSeekPixel(RingtoneEditActivity activity, int value) {
		activity.lastSeekPixel = value;
		return value;
	}

	public static ProgressDialog getProgressDialog(RingtoneEditActivity activity) {
		return activity.progressDialog;
	}

	public static void callPlayLooping(RingtoneEditActivity activity, boolean isPreview, int maxp, int playStart, int playEnd) {
		activity.playLooping(isPreview, maxp, playStart, playEnd);
	}

	public static boolean setCanPlaySubset(RingtoneEditActivity activity, boolean canPlaySubset) {
		activity.canPlaySubset = canPlaySubset;
		return canPlaySubset;
	}

	public static int setLastPlayPos(RingtoneEditActivity activity, int value) {
		activity.lastPlayPos = value;
		return value;
	}

	public static Handler getUiHandler(RingtoneEditActivity activity) {
		return activity.uiHandler;
	}

	// Always sets the flag
	public static boolean markStartMarkerVisible(RingtoneEditActivity activity, boolean value) {
		activity.startMarkerVisible = true;
		return true;
	}

	public static int setEditMode(RingtoneEditActivity activity, int editMode) {
		activity.editMode = editMode;
		return editMode;
	}

	public static MarkerView getStartMarker(RingtoneEditActivity activity) {
		return activity.startMarker;
	}

	// Always sets the flag
	public static boolean markEndMarkerVisible(RingtoneEditActivity activity, boolean value) {
		activity.endMarkerVisible = true;
		return true;
	}

	public static WaveformView getWaveformView(RingtoneEditActivity activity) {
		return activity.waveformView;
	}

	public static void callStartPlayback(RingtoneEditActivity activity, int startPixels) {
		activity.startPlayback(startPixels);
	}

	// Always clears the flag
	public static boolean clearIsPlaying(RingtoneEditActivity activity, boolean value) {
		activity.isPlaying = false;
		return false;
	}

	public static float getDensity(RingtoneEditActivity activity) {
		return activity.density;
	}

	public static int setStartPos(RingtoneEditActivity activity, int startPos) {
		activity.startPos = startPos;
		return startPos;
	}

	public static boolean setPreviewMode(RingtoneEditActivity activity, boolean previewMode) {
		activity.previewMode = previewMode;
		return previewMode;
	}

	public static int setEndPos(RingtoneEditActivity activity, int endPos) {
		activity.endPos = endPos;
		return endPos;
	}

	public static void callUpdateDisplay(RingtoneEditActivity activity) {
		activity.updateDisplay();
	}

	public static int setMaxPixels(RingtoneEditActivity activity, int maxPixels) {
		activity.maxPixels = maxPixels;
		return maxPixels;
	}

	public static File getAudioFile(RingtoneEditActivity activity) {
		return activity.audioFile;
	}

	public static int setScrollOffset(RingtoneEditActivity activity, int scrollOffset) {
		activity.scrollOffset = scrollOffset;
		return scrollOffset;
	}

	/**
	 * Shows the loaded sound file in the waveform and resets the selection.
	 */
	public static void finishOpeningSoundFile(RingtoneEditActivity activity) {
		// Binds the decoded file first, since maxPos and the pixel conversions below need its data
		// and the screen density.
		activity.waveformView.setSoundFile(activity.soundFile);
		activity.waveformView.applyDensity(activity.density);
		activity.maxPixels = activity.waveformView.maxPos();
		activity.lastSeekPixel = -1;
		activity.lastPlayPos = -1;
		activity.isScrollDragging = false;
		activity.scrollOffset = 0;
		activity.targetOffset = 0;
		activity.scrollVelocity = 0;
		// The default selection is the first 15 seconds, cut to the file length; a 9 s file gives
		// 0 to 9 s.
		activity.startPos = activity.waveformView.secondsToPixels(0.0);
		activity.endPos = activity.waveformView.secondsToPixels(15.0);
		if (activity.endPos > activity.maxPixels) {
			activity.endPos = activity.maxPixels;
		}
		// Format, sample rate, average bitrate and total length, e.g. "MP3, 44100 Hz, 128 kbps,
		// 180.00 " and then the seconds label.
		activity.infoString = activity.soundFile.getFiletype() + ", " + activity.soundFile.getSampleRate() + " Hz, "
				+ activity.soundFile.getAvgBitrateKbps() + " kbps, "
				+ activity.formatTime(activity.maxPixels) + " "
				+ activity.getResources().getString(R.string.time_seconds);
		activity.infoText.setText(activity.infoString);
		activity.updateDisplay();
	}

	public static int setTargetOffset(RingtoneEditActivity activity, int targetOffset) {
		activity.targetOffset = targetOffset;
		return targetOffset;
	}

	public static boolean getLoadingInProgress(RingtoneEditActivity activity) {
		return activity.loadingInProgress;
	}

	public static int setOutputKind(RingtoneEditActivity activity, int outputKind) {
		activity.outputKind = outputKind;
		return outputKind;
	}

	public static MarkerView getEndMarker(RingtoneEditActivity activity) {
		return activity.endMarker;
	}

	public static int getStartPos(RingtoneEditActivity activity) {
		return activity.startPos;
	}

	public static int getLastSeekPixel(RingtoneEditActivity activity) {
		return activity.lastSeekPixel;
	}

	public static TextView getStartTimeText(RingtoneEditActivity activity) {
		return activity.startTimeText;
	}

	public static int getEndPos(RingtoneEditActivity activity) {
		return activity.endPos;
	}

	public static int getLastPlayPos(RingtoneEditActivity activity) {
		return activity.lastPlayPos;
	}

	public static TextView getEndTimeText(RingtoneEditActivity activity) {
		return activity.endTimeText;
	}

	public static Runnable getUpdateRunnable(RingtoneEditActivity activity) {
		return activity.updateRunnable;
	}

	public static long getLoadStartMillis(RingtoneEditActivity activity) {
		return activity.loadStartMillis;
	}

	public static void showSaveDialog(RingtoneEditActivity activity) {
		// Playback is stopped first so it does not run behind the name dialog.
		if (activity.isPlaying) {
			activity.stopPlayback();
		}
		((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		// The suggested name is the source file name up to its last dot; the dialog reports its
		// answer through the message built on RingtoneMessageHandler.
		new SaveFileDialog(activity, activity.getResources(),
				activity.audioFile.getName().substring(0, activity.audioFile.getName().lastIndexOf(".")),
				Message.obtain(new RingtoneMessageHandler(activity))).show();
	}

	public static PlaybackState getPlaybackState(RingtoneEditActivity activity) {
		return activity.playbackState;
	}

	public static int getEditMode(RingtoneEditActivity activity) {
		return activity.editMode;
	}

	public static MediaPlayer getMediaPlayer(RingtoneEditActivity activity) {
		return activity.mediaPlayer;
	}

	public static int getMaxPixels(RingtoneEditActivity activity) {
		return activity.maxPixels;
	}

	public static void callUpdateTimeText(RingtoneEditActivity activity) {
		activity.updateTimeText();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView in initViews, or the window request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Initialize member variables
		tempPath = null;
		tempUri = null;

		mediaPlayer = null;
		isPlaying = false;
		layoutDone = false;

		// Without a data URI there is nothing to edit, so the activity closes at once.
		Intent intent = getIntent();
		if (intent == null
				|| intent.getData() == null) {
			finish();
			return;
		}
		filePath = intent.getData().toString();
		soundFile = null;
		markerDragging = false;
		editMode = 0;

		// The "record" URI opens the system recorder with request code 1; onActivityResult then
		// loads the recording in place of loadFile here.
		if (filePath.equals("record")) {
			try {
				Intent i = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				startActivityForResult(i, 1);
			} catch (Exception ex) {
				showMessage(ex, R.string.record_error);
			}
		}

		// Created before initViews because later handlers post to it; the marker time text starts
		// updating 200 ms later.
		uiHandler = new Handler();
		playbackState = new PlaybackState();
		initViews();
		hostContext = RingtoneEditActivity.this;
		uiHandler.postDelayed(updateRunnable, 200);

		if (!filePath.equals("record"))
			loadFile();

		updateTimeText();

		// The guide opens on its own only while it is not turned off and has been shown fewer than
		// three times.
		if (!GuidePrefs.isGuideDisabled(this) && GuidePrefs.getGuideShowCount(this) < 3)
			new GuideDialog(this, false).show();

		// The banner stays hidden and gets a listener and request only when AdHelper allows ads.
		LinearLayout layoutAds = (LinearLayout) findViewById(R.id.ll_ads);
		adView = new AdView(hostContext);
		adView.setVisibility(View.GONE);
		if (AdHelper.isAdEnabled(this, adView)) {
			adView.setAdListener(new RingtoneAdViewListener(this));
			layoutAds.addView(adView);
			AdRequest adRequest = new AdRequestBuilder().build();
			adView.loadAd(adRequest);
		}

		// The interstitial is always created and loaded, whatever the banner check returned.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ads_id_full));
		AdRequest adRequest = new AdRequestBuilder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new RingtoneAdListener(this));
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onDestroy() {
		Log.i("RingtoneMaker", "EditActivity OnDestroy");

		// Stops and frees the player and dismisses any dialog so neither outlives the activity.
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.stop();

		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = null;

		if (progressDialog != null)
			progressDialog.dismiss();

		// A recording made for this session is removed from disk and from the media store;
		// failures only show a message.
		if (tempPath != null) {
			try {
				File file = new File(tempPath);
				if (!file.delete()) {
					showMessage(new Exception(), R.string.delete_tmp_error);
				}
				getContentResolver().delete(tempUri, null, null);

			} catch (Exception ex) {
				showMessage(ex, R.string.delete_tmp_error);
			}
		}
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Request 2 always closes the editor; request 1 is the recorder started in onCreate.
		if (request == 2) {
			finish();
			return;
		} else if (request == 1) {
			// From the recorder
			if (result == RESULT_OK) {
				if (data == null) {
					finish();
					return;
				}
				// Looks up the returned content URI to find the recording's file path in the DATA
				// column.
				tempUri = data.getData();
				Cursor c = getContentResolver().query(tempUri, null, "", null, null);
				// An empty cursor is an empty result too: it closes the editor.
				if (c.getCount() == 0) {
					c.close();
					finish();
					return;
				} else {
					c.moveToFirst();
					tempPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				}
				c.close();
				filePath = tempPath;
				loadFile();
				return;
			} else {
				finish();
				return;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// initViews inflates a new WaveformView, so the zoom level is read from the old one before
		// that.
		int savedZoomLevel = waveformView.zoomLevel;
		super.onConfigurationChanged(newConfig);

		layoutDone = false;
		initViews();
		updateBackgrounds(this);
		updateZoomButtons();

		// The restore waits 500 ms so the new layout has been measured before the saved zoom is
		// reapplied.
		uiHandler.postDelayed(new ConfigChangeRunnable(this, savedZoomLevel), 500);
	}

	// Space starts playback from the start marker
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// startPlayback toggles, so a second Space press stops playback.
		if (keyCode == KeyEvent.KEYCODE_SPACE) {
			playbackState.subsetMode = false;
			startPlayback(startPos);
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the full display size including system bars: getRealSize from API 17, the hidden raw
	 * size methods by reflection on API 14 to 16, and (0, 0) below that or when reflection fails.
	 */
	@SuppressLint("NewApi")
	private static Point getRealDisplaySize(Context context) {

		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point dimensions = new Point();

		if (Build.VERSION.SDK_INT >= 17) {
			display.getRealSize(dimensions);

		} else if (Build.VERSION.SDK_INT >= 14) {
			try {
				dimensions.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				dimensions.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);

			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} catch (NoSuchMethodException e) {
			}

		}

		return dimensions;

	}

	@Override
	public final void onWaveformDrawn() {
		// The waveform width decides where the screen centre is for scrolling and clamping.
		waveformWidth = waveformView.getMeasuredWidth();

		// updateDisplay runs again only while something is moving: the scroll easing toward its
		// target, playback, or a fling; each run invalidates the waveform, so the next draw can
		// come back here.
		if (targetOffset != scrollOffset && !markerDragging) {
			updateDisplay();
		} else if (isPlaying) {
			updateDisplay();
		} else if (scrollVelocity != 0) {
			updateDisplay();
		}
	}

	@Override
	public final void onScrollStart(float x) {
		// Records where and when the drag began; a running fling stops.
		isScrollDragging = true;
		touchDownX = x;
		touchStartOffset = scrollOffset;
		scrollVelocity = 0;
		touchDownMillis = System.currentTimeMillis();
	}

	@Override
	public final void onScrollDrag(float x) {
		// Moving the finger left scrolls right: down at x=300 with offset 100, then x=250, gives
		// offset 150, clamped to the waveform.
		scrollOffset = clampPosition((int) (touchStartOffset + (touchDownX - x)));
		updateDisplay();
	}

	@Override
	public final void onScrollFinish() {
		isScrollDragging = false;
		targetOffset = scrollOffset;

		// A touch shorter than 300 ms counts as a tap, not a scroll.
		if (System.currentTimeMillis() - touchDownMillis < 300) {

			if (isPlaying) {
				// The tapped pixel is touchDownX plus the scroll offset; the tap must fall inside
				// the range now playing, or playback stops.
				int seekMsec = waveformView.pixelsToMillisecs((int) (touchDownX + scrollOffset));
				if (seekMsec >= playStartMs &&
						seekMsec < playEndMs) {
					// Converts the absolute time to the player's time: with a byte-range source
					// starting at 10000 ms, a tap at 12500 ms seeks to 2500.
					mediaPlayer.seekTo(seekMsec - playStartOffset);
				} else {
					stopPlayback();
				}
			} else {
				// A tap while stopped plays from the tapped point in full-file mode.
				playbackState.subsetMode = false;
				startPlayback((int) (touchDownX + scrollOffset));
			}
		}
	}

	@Override
	public final void onScrollFling(float x) {
		isScrollDragging = false;
		targetOffset = scrollOffset;
		// The fling velocity is negated for the same reason as the drag: a leftward fling scrolls
		// right.
		scrollVelocity = (int) (-x);
		updateDisplay();
	}

	@Override
	public final void onMarkerScroll(MarkerView marker, float x) {
		isScrollDragging = true;
		touchDownX = x;
		// Both marker positions are captured, since dragging the start marker moves the whole
		// selection.
		touchStartPos = startPos;
		touchStartEndPos = endPos;
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(marker.getWindowToken(), 0);
	}

	@Override
	public final void onMarkerDrag(MarkerView marker, float x) {
		// Drag distance in pixels from where the touch began, applied to the captured positions.
		float delta = x - touchDownX;
		// The start marker carries the end along by the same distance; each is clamped on its own,
		// so the selection shrinks at the file's edges.
		if (marker == startMarker) {
			startPos = clampPosition((int) (touchStartPos + delta));
			endPos = clampPosition((int) (delta + touchStartEndPos));
		} else {
			endPos = clampPosition((int) (delta + touchStartEndPos));
			// The end marker stops at the start marker and is never dragged before it.
			if (endPos < startPos)
				endPos = startPos;
		}
		updateDisplay();
	}

	@Override
	public final void onMarkerLostFocus(MarkerView marker) {
		isScrollDragging = false;

		if (marker == startMarker)
			scrollToStartMarker();
		else
			scrollToEndMarker();
	}

	@Override
	public final void onMarkerMoved(MarkerView marker, int delta) {
		markerDragging = true;
		if (marker == startMarker) {
			// The end moves by the distance the start really moved after clamping, keeping the
			// selection's length unless the end hits a bound.
			int savedStartPos = startPos;
			startPos = clampPosition(startPos - delta);
			endPos = clampPosition(endPos - (savedStartPos - startPos));
			scrollToStartMarker();
		}
		if (marker == endMarker) {
			// With a zero-length selection both markers move together, so the end can't move past
			// the start.
			if (endPos == startPos) {
				startPos = clampPosition(startPos - delta);
				endPos = startPos;
			} else {
				endPos = clampPosition(endPos - delta);
			}
			scrollToEndMarker();
		}
		updateDisplay();
	}

	@Override
	public final void onMarkerSelect(MarkerView marker, int delta) {
		markerDragging = true;
		if (marker == startMarker) {
			int savedStartPos = startPos;
			// The start moves by delta and the end by the same amount the start moved; only the
			// upper bound maxPixels is applied.
			startPos += delta;
			if (startPos > maxPixels) {
				startPos = maxPixels;
			}
			endPos += startPos - savedStartPos;
			if (endPos > maxPixels) {
				endPos = maxPixels;
			}
			scrollToStartMarker();
		}
		if (marker == endMarker) {
			endPos += delta;
			if (endPos > maxPixels) {
				endPos = maxPixels;
			}
			scrollToEndMarker();
		}
		updateDisplay();
	}

	@Override
	public final void onSelectionChanged() {
		markerDragging = false;
		updateDisplay();
	}

	@Override
	public final void onMarkerFocus(MarkerView marker) {
		markerDragging = false;
		if (marker == startMarker) {
			// Centres the focused marker on screen, within the scroll limits.
			clampScroll(startPos - waveformWidth / 2);
		} else {
			clampScroll(endPos - waveformWidth / 2);
		}
		// A further scroll runs 100 ms later from MarkerFocusScrollRunnable.
		uiHandler.postDelayed(new MarkerFocusScrollRunnable(this), 100);
	}

	// Internal methods

	/**
	 * Called from both onCreate and onConfigurationChanged
	 */
	private void initViews() {
		// Rebuilds the whole view tree; every view field and listener is bound again, so it runs
		// on create and on each configuration change.
		setContentView(R.layout.editor);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Screens 479 dp tall or less hide the ad area: 800 px at density 2 is 400 dp and hides
		// it.
		float screenHeightDp = (float) metrics.heightPixels / metrics.density;
		LinearLayout layoutAds = (LinearLayout) findViewById(R.id.layout_ads);
		if (screenHeightDp <= 479) {
			layoutAds.setVisibility(View.GONE);
		}
		// A 10 dp gap keeps the start marker off the top edge and the end marker off the bottom
		// edge.
		markerTopMargin = (int) (10 * density);
		markerBottomMargin = (int) (10 * density);

		startTimeText = (TextView) findViewById(R.id.starttext);
		startTimeText.addTextChangedListener(textWatcher);
		endTimeText = (TextView) findViewById(R.id.endtext);
		endTimeText.addTextChangedListener(textWatcher);

		playButton = (Button) findViewById(R.id.play);
		playButton.setOnClickListener(playClickListener);
		playPreviewButton = (ImageView) findViewById(R.id.play_preview);
		playPreviewButton.setOnClickListener(playPreviewListener);

		int height;
		if (Build.VERSION.SDK_INT < 13) {
			height = new Point().y;
		} else {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point pointSize = new Point();
			display.getSize(pointSize);

			Point realSize = getRealDisplaySize(this);
			if (pointSize.x < realSize.x) {
				pointSize = new Point(realSize.x - pointSize.x, pointSize.y);

			} else if (pointSize.y < realSize.y) {
				pointSize = new Point(pointSize.x, realSize.y - pointSize.y);
			} else {
				pointSize = new Point();
			}

			height = pointSize.y;
		}

		sizePreviewText = (TextView) findViewById(R.id.time_size_preview);
		timerText = (TextView) findViewById(R.id.timer_current_preview);
		rewButton = (Button) findViewById(R.id.rew);
		rewButton.setOnClickListener(rewindListener);
		ffwdButton = (Button) findViewById(R.id.ffwd);
		ffwdButton.setOnClickListener(fastForwardListener);
		findViewById(R.id.mark_start).setOnClickListener(markStartListener);
		findViewById(R.id.mark_end).setOnClickListener(markEndListener);
		zoomInButton = (ImageView) findViewById(R.id.zoom_in);
		zoomInButton.setOnClickListener(zoomInListener);
		zoomInButton.bringToFront();
		zoomOutButton = (ImageView) findViewById(R.id.zoom_out);
		zoomOutButton.setOnClickListener(zoomOutListener);
		zoomOutButton.bringToFront();

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(backClickListener);
		trimButtonContainer = (LinearLayout) findViewById(R.id.btn_trim);
		trimButtonContainer.setOnClickListener(trimClickListener);

		previewSeekBar = (SeekBar) findViewById(R.id.seekbar_preview);
		previewSeekBar.setOnTouchListener(touchListener);
		previewSeekBar.setOnSeekBarChangeListener(seekBarListener);

		middleButtonContainer = (LinearLayout) findViewById(R.id.btn_middle);
		middleButtonContainer.setOnClickListener(middleClickListener);
		duplicateButtonContainer = (LinearLayout) findViewById(R.id.btn_duplicate);
		duplicateButtonContainer.setOnClickListener(duplicateClickListener);

		guideButton = (ImageView) findViewById(R.id.btn_guide);
		guideButton.setOnClickListener(guideClickListener);
		savePreviewButton = (ImageView) findViewById(R.id.btn_save_preview);
		savePreviewButton.setOnClickListener(saveClickListener);
		startBackButton = (Button) findViewById(R.id.start_time_back);
		startBackButton.setOnClickListener(startBackListener);
		startAheadButton = (Button) findViewById(R.id.start_time_ahead);
		startAheadButton.setOnClickListener(startAheadListener);
		endBackButton = (Button) findViewById(R.id.end_time_back);
		endBackButton.setOnClickListener(endBackListener);
		endAheadButton = (Button) findViewById(R.id.end_time_ahead);
		endAheadButton.setOnClickListener(endAheadListener);
		waveBackground = (ImageView) findViewById(R.id.wave_background);
		updatePlayButtons();

		waveformView = (WaveformView) findViewById(R.id.waveform);
		waveformView.setListener(this);
		infoText = (TextView) findViewById(R.id.info);

		infoText.setText(infoString);

		// The pixel state is reset for the new view; when a file is already loaded, as after
		// rotation, it is bound to the new waveform again.
		maxPixels = 0;
		lastSeekPixel = -1;
		lastPlayPos = -1;
		if (soundFile != null) {
			waveformView.setSoundFile(soundFile);
			waveformView.applyDensity(density);
			maxPixels = waveformView.maxPos();
		}

		startMarker = (MarkerView) findViewById(R.id.startmarker);
		startMarker.setListener(this);
		// Both markers start fully shown; updateDisplay hides either one that is off screen.
		startMarker.setAlpha(255f);
		startMarker.setFocusable(true);
		startMarker.setFocusableInTouchMode(true);
		startMarkerVisible = true;

		endMarker = (MarkerView) findViewById(R.id.endmarker);
		endMarker.setListener(this);
		endMarker.setAlpha(255f);
		endMarker.setFocusable(true);
		endMarker.setFocusableInTouchMode(true);
		endMarkerVisible = true;

		titleText = (TextView) findViewById(R.id.audio_name);

		// The label is the file name when the path names an existing file; otherwise the raw
		// string is shown, such as "record" or a content URI.
		String title;
		File file = new File(filePath);
		if (!file.exists()) {
			title = filePath;
		} else {
			title = file.getName();
		}
		titleText.setText(title);

		updateDisplay();
	}

	private void updateTimeText() {
		String timeText = "00:00";

		// Length of the result for each mode, as in saveRingtone: the selection alone, the file
		// without it, or the file plus it.
		switch (editMode) {
			case 0:
				timeText = formatTime(endPos - startPos);
				break;
			case 1:
				int size = maxPixels - (endPos - startPos);
				timeText = formatTime(size);
				break;
			case 2:
				timeText = formatTime(maxPixels + (endPos - startPos));
				break;
		}

		sizePreviewText.setText(timeText);
	}

	/**
	 * Called when we need to load samples and metadata.
	 */
	private void loadFile() {
		audioFile = new File(filePath);

		// The extension keeps its dot: "song.mp3" gives ".mp3"; a missing file or a name without a
		// dot gives ".null".
		if (audioFile.exists() && audioFile.getName().contains(".")) {
			fileExtension = audioFile.getName().substring(audioFile.getName().lastIndexOf("."));
		} else {
			fileExtension = ".null";
		}
		MetadataReader metadataReader = new MetadataReader(this, filePath);
		fileTitle = metadataReader.title;
		fileArtist = metadataReader.artist;
		String title = fileTitle;
		// The window title is the metadata title, with " - artist" added when an artist is known.
		if (fileArtist != null && fileArtist.length() > 0) {
			title += " - " + this.fileArtist;
		}
		setTitle(title);

		System.currentTimeMillis();

		loadStartMillis = System.currentTimeMillis();
		loadingInProgress = true;
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.progress_dialog_loading);
		// Cancelling the dialog is handled by LoadCancelListener.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new LoadCancelListener(this));

		progressDialog.show();

		LoadCallback callback = new LoadCallback(this);
		// Byte-range playback stays off until a loader turns it on through setCanPlaySubset.
		canPlaySubset = false;

		// Two threads start together: one prepares the player and one decodes the file for the
		// waveform through the callback.
		new MediaPlayerLoaderThread(this).start();

		new LoadSoundFileThread(this, callback).start();
	}

	/**
	 * Synchronized with the playback methods because it reads and may stop the shared player;
	 * called on each change and each animation step.
	 */
	private synchronized void updateDisplay() {
		if (isPlaying) {
			if (mediaPlayer == null) {
				return;
			}
			// Player position plus playStartOffset is the absolute time; the waveform's play line
			// follows it and the view scrolls to keep it centred.
			int now = mediaPlayer.getCurrentPosition() + playStartOffset;
			int playbackPixel = waveformView.millisecsToPixels(now);
			waveformView.setPlayback(playbackPixel);
			clampScroll(playbackPixel - (waveformWidth / 2));

			// Reaching playEndMs stops playback unless keepPlaying asks the listeners to continue
			// into a second part.
			if (now >= playEndMs && !playbackState.keepPlaying) {
				stopPlayback();
			} else if (now >= playEndMs && !playbackState.subsetMode && playEndMs < mediaPlayer.getDuration()) {
				// The first part of a mode 1/2 preview that plays the whole file (a WAV has no
				// byte-range playback) ends here, not at the end of the file: it goes on with the
				// second part as a byte-range player does when it completes. A part that runs to
				// the end of the file is left to the completion listener.
				mediaPlayer.pause();
				(editMode == 2 ? new PlaybackRestartAltCompletionListener(this, true)
						: new PlaybackRestartCompletionListener(this, true)).onCompletion(mediaPlayer);
			}
		}

		// A fling moves scrollOffset directly: velocity 400 moves 13, 10, 8, 5 and 2 pixels, 38 in
		// all, dropping by 80 each call until it is zeroed.
		if (!isScrollDragging) {
			if (scrollVelocity != 0) {
				int deltaV = scrollVelocity / 30;
				if (scrollVelocity > 80) {
					scrollVelocity -= 80;
				} else if (scrollVelocity < -80) {
					scrollVelocity += 80;
				} else {
					scrollVelocity = 0;
				}
				scrollOffset += deltaV;

				// The fling stops at either limit: half the view width before the end, or zero.
				if (scrollOffset + (waveformWidth / 2) > maxPixels) {
					scrollOffset = maxPixels - (waveformWidth / 2);
					scrollVelocity = 0;
				}
				if (scrollOffset < 0) {
					scrollOffset = 0;
					scrollVelocity = 0;
				}
				targetOffset = scrollOffset;
			} else {
				// Without a fling, scrollOffset closes a tenth of the gap to targetOffset each
				// call, at least 1 pixel: a gap of 55 moves 5 and a gap of 7 moves 1.
				int delta = (targetOffset - scrollOffset);
				int change = 0;
				if (delta > 10) {
					change = delta / 10;
				} else if (delta > 0) {
					change = 1;
				} else if (delta < -10) {
					change = delta / 10;
				} else if (delta < 0) {
					change = -1;
				}
				scrollOffset += change;
			}
		}

		// The waveform draws the selection and scroll from the values settled above.
		waveformView.setParameters(startPos, endPos, scrollOffset);
		waveformView.invalidate();

		// Marker x on screen is its pixel minus the scroll, less half its width so it centres on
		// the position.
		int startX = startPos - scrollOffset - startMarker.getWidth() / 2;
		if (startX + startMarker.getWidth() < 0) {
			if (startMarkerVisible) {
				startMarker.setAlpha(0f);
				startMarkerVisible = false;
			}
			// A marker wholly off the left edge is hidden and parked at x 0; the fade runnable
			// brings it back once it returns.
			startX = 0;
		} else {
			if (!startMarkerVisible) {
				uiHandler.postDelayed(new StartMarkerFadeRunnable(this), 0);
			}
		}

		int endX = endPos - scrollOffset - endMarker.getWidth() / 2;
		if (endX + endMarker.getWidth() < 0) {
			if (endMarkerVisible) {
				endMarker.setAlpha(0f);
				endMarkerVisible = false;
			}
			endX = 0;
		} else {
			if (!endMarkerVisible) {
				uiHandler.postDelayed(new EndMarkerFadeRunnable(this), 0);
			}
		}

		// The background and waveform are sized only once after each initViews.
		if (!layoutDone) {
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					screenWidth,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					0,
					0);

			waveBackground.setLayoutParams(params);

			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					0,
					0);
			waveformView.setLayoutParams(params);

			layoutDone = true;
		}

		// The start marker sits at the top margin and the end marker at the bottom of the
		// waveform, so their handles can't overlap.
		startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				startX,
				markerTopMargin));

		endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				endX,
				waveformView.getMeasuredHeight() - endMarker.getHeight() - markerBottomMargin));

	}

	/**
	 * While playing, only the button for the active view shows pause; when stopped, both show
	 * play.
	 */
	private void updatePlayButtons() {
		if (isPlaying) {
			if (previewMode) {
				playPreviewButton.setImageResource(R.drawable.ic_pause_result);
			} else {
				playButton.setBackgroundResource(R.drawable.ic_pause_cut);
			}

		} else {
			playPreviewButton.setImageResource(R.drawable.ic_play_result);
			playButton.setBackgroundResource(R.drawable.ic_play_cut);
		}
	}

	/**
	 * Keeps a position within 0 to maxPixels; a negative value becomes 0.
	 */
	private int clampPosition(int pos) {
		if (pos < 0)
			return 0;
		if (pos > maxPixels)
			return maxPixels;
		return pos;
	}

	/**
	 * Both scroll helpers centre the marker on screen and redraw at once.
	 */
	private void scrollToStartMarker() {
		int val = startPos;

		scrollTo(val - (waveformWidth / 2));
	}

	private void scrollToEndMarker() {
		int val = endPos;

		scrollTo(val - (waveformWidth / 2));
	}

	private void scrollTo(int pos) {
		clampScroll(pos);
		updateDisplay();
	}

	/**
	 * The target stays within 0 to maxPixels minus half the view width, and is left alone during a
	 * drag; when the waveform is narrower than half the view the target is 0.
	 */
	private void clampScroll(int pos) {
		if (!isScrollDragging) {
			targetOffset = pos;
			if (targetOffset + (waveformWidth / 2) > maxPixels) {
				targetOffset = maxPixels - (waveformWidth / 2);
			}
			if (targetOffset < 0)
				targetOffset = 0;
		}
	}

	/**
	 * Returns seconds with two decimals, or an empty string before the waveform is initialized.
	 */
	private String formatTime(int pixels) {
		String timeStr = "";
		if (waveformView != null && waveformView.initialized) {
			double time = waveformView.pixelsToSeconds(pixels);
			int sec = (int) time;
			// Hundredths are rounded; 3.996 s gives 100, which carries into the seconds as "4.00",
			// and 2.05 s gives "2.05" through the zero pad.
			int hundredths = (int) ((time - sec) * 100 + .5);
			if (hundredths >= 100) {
				sec++;
				hundredths -= 100;
				if (hundredths < 10)
					hundredths *= 10;
			}
			if (hundredths < 10)
				timeStr = sec + ".0" + hundredths;
			else
				timeStr = sec + "." + hundredths;
		}
		return timeStr;
	}

	/**
	 * Pauses rather than stops, so the player stays prepared for the next start; the preview seek
	 * bar, timer and play line go back to zero.
	 */
	synchronized private void stopPlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		previewSeekBar.setProgress(0);
		timerText.setText("0.00");
		// All four shared flags are reset so no listener continues into a second part.
		playbackState.playbackOffset = 0;
		playbackState.useOffset = false;
		playbackState.keepPlaying = false;
		playbackState.subsetMode = false;
		waveformView.setPlayback(-1);
		isPlaying = false;
		updatePlayButtons();
	}

	/**
	 * Toggles: a call while playing only stops; with no player yet loaded it does nothing.
	 */
	synchronized private void startPlayback(int startPixels) {
		if (isPlaying) {
			stopPlayback();
			return;
		}
		if (mediaPlayer == null)
			return;
		try {
			// The end depends on where play starts: before the selection it ends at the start
			// marker, after it at the file's end, inside it at the end marker.
			playStartMs = waveformView.pixelsToMillisecs(startPixels);
			if (startPixels < startPos) {
				playEndMs = waveformView.pixelsToMillisecs(startPos);
			} else if (startPixels > endPos) {
				playEndMs = waveformView.pixelsToMillisecs(maxPixels);
			} else {
				playEndMs = waveformView.pixelsToMillisecs(endPos);
			}
			playStartOffset = 0;
			// Millisecond times become frames and then file byte offsets; a negative offset rules
			// out byte-range playback.
			int startFrame = waveformView.secondsToFrames(playStartMs * 0.001d);
			int endFrame = waveformView.secondsToFrames(playEndMs * 0.001d);
			int startByte = soundFile.getFrameByteOffset(startFrame);
			int endByte = soundFile.getFrameByteOffset(endFrame);
			// With byte-range playback the player gets only the bytes of the range, so its
			// position 0 is playStartMs and the offset records that.
			if (canPlaySubset && (startByte >= 0) && (endByte >= 0)) {
				try {
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					FileInputStream subsetInputStream = new FileInputStream(
							audioFile.getAbsolutePath());
					mediaPlayer.setDataSource(
							subsetInputStream.getFD(),
							startByte, endByte - startByte);
					subsetInputStream.close();
					mediaPlayer.prepare();
					playStartOffset = playStartMs;
					if (previewMode) {
						playbackState.subsetMode = true;
					}
					previewSeekBar.setMax(mediaPlayer.getDuration());
					updateProgressDisplay();
				} catch (Exception e) {
					System.out.println("Exception trying to play file subset");
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(audioFile.getAbsolutePath());
					mediaPlayer.prepare();
					playStartOffset = 0;
					previewSeekBar.setMax(mediaPlayer.getDuration());
					updateProgressDisplay();
				}
			}
			isPlaying = true;
			// An offset of 0 means the player holds the whole file, or whatever source it had
			// before, and must seek to the start time.
			if (playStartOffset == 0) {
				mediaPlayer.seekTo(playStartMs);
			}
			mediaPlayer.start();
			// The completion listener is set after start on each call, since each call may have
			// set a new source.
			mediaPlayer.setOnCompletionListener(new RingtonePlaybackCompletionListener(this));
			updateDisplay();
			updatePlayButtons();
		} catch (Exception e) {
			showMessage(e, R.string.play_error);
			return;
		}
	}

	/**
	 * Plays one part of a mode 1 preview; unlike startPlayback it releases the player and builds a
	 * new one for the byte range.
	 */
	synchronized private void playSegment(final boolean isPreview, int maxp, int playStart, int playEnd) {
		if (isPlaying) {
			stopPlayback();
			return;
		}
		if (mediaPlayer == null)
			return;
		try {
			// A preview starting at the start marker plays from the end marker to the file's end
			// instead, as a non-preview part.
			if (isPreview) {
				if (playStart == startPos) {
					isPlaying = false;
					playSegment(false, maxp, endPos, maxPixels);
					return;
				}
			}
			playStartMs = waveformView.pixelsToMillisecs(playStart);
			playEndMs = waveformView.pixelsToMillisecs(playEnd);
			playStartOffset = 0;
			int startFrame = waveformView.secondsToFrames(playStartMs * 0.001);
			int endFrame = waveformView.secondsToFrames(playEndMs * 0.001);
			int startByte = soundFile.getFrameByteOffset(startFrame);
			int endByte = soundFile.getFrameByteOffset(endFrame);
			if (canPlaySubset && (startByte >= 0) && (endByte >= 0)) {
				try {
					// The old player is released and replaced; the setMediaPlayer accessor and the
					// listeners then see the new instance.
					mediaPlayer.release();
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					FileInputStream subsetInputStream = new FileInputStream(
							audioFile.getAbsolutePath());
					mediaPlayer.setDataSource(
							subsetInputStream.getFD(),
							startByte,
							endByte - startByte);
					subsetInputStream.close();
					mediaPlayer.prepare();
					if (previewMode) {
						playbackState.subsetMode = true;
					}
					// maxp sizes the preview seek bar for the whole result; 0 or less keeps the
					// current maximum.
					playStartOffset = playStartMs;
					if (maxp > 0) {
						previewSeekBar.setMax(maxp);
					}
					updateProgressDisplay();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Exception trying to play file subset");
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(audioFile.getAbsolutePath());
					mediaPlayer.prepare();
					playStartOffset = 0;
				}
			}
			isPlaying = true;
			if (playStartOffset == 0) {
				mediaPlayer.seekTo(playStartMs);
			}
			mediaPlayer.start();
			// The listener gets isPreview so it can tell whether a second part should follow.
			mediaPlayer.setOnCompletionListener(new PlaybackRestartCompletionListener(this, isPreview));
			updateDisplay();
			updatePlayButtons();
		} catch (Exception e) {
			showMessage(e, R.string.play_error);
			return;
		}
	}

	/**
	 * Mode 2 counterpart of playSegment, with its own completion listener.
	 */
	synchronized private void playLooping(final boolean isPreview, int maxp, int playStart, int playEnd) {
		if (isPlaying) {
			stopPlayback();
			return;
		}
		if (mediaPlayer == null)
			return;
		try {
			// A zero-length selection previews the whole file from 0 to maxPixels as a non-preview
			// play.
			if (isPreview) {
				if (endPos == startPos) {
					isPlaying = false;
					playLooping(false, maxp, 0, maxPixels);
					return;
				}
			}
			playStartMs = waveformView.pixelsToMillisecs(playStart);
			playEndMs = waveformView.pixelsToMillisecs(playEnd);
			playStartOffset = 0;
			int startFrame = waveformView.secondsToFrames(playStartMs * 0.001d);
			int endFrame = waveformView.secondsToFrames(playEndMs * 0.001d);
			int startByte = soundFile.getFrameByteOffset(startFrame);
			int endByte = soundFile.getFrameByteOffset(endFrame);
			if (canPlaySubset && (startByte >= 0) && (endByte >= 0)) {
				try {
					mediaPlayer.release();
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// Looping is off; any repeat comes from the completion listener.
					mediaPlayer.setLooping(false);
					FileInputStream subsetInputStream = new FileInputStream(
							audioFile.getAbsolutePath());
					mediaPlayer.setDataSource(
							subsetInputStream.getFD(),
							startByte, endByte - startByte);
					subsetInputStream.close();
					mediaPlayer.prepare();
					if (previewMode) {
						playbackState.subsetMode = true;
					}
					playStartOffset = playStartMs;
					if (maxp > 0) {
						previewSeekBar.setMax(maxp);
					}
					updateProgressDisplay();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Exception trying to play file subset");
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(audioFile.getAbsolutePath());
					mediaPlayer.prepare();
					playStartOffset = 0;
				}
			}
			isPlaying = true;
			if (playStartOffset == 0) {
				mediaPlayer.seekTo(playStartMs);
			}
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new PlaybackRestartAltCompletionListener(this, isPreview));
			updateDisplay();
			updatePlayButtons();
		} catch (Exception e) {
			showMessage(e, R.string.play_error);
			return;
		}
	}

	// Show a message box about a result or an error
	private void showMessage(Exception e, int msgID) {
		// A non-null exception gives the failure title and a cancelled result; null gives the
		// success title.
		CharSequence message = getResources().getText(msgID);
		CharSequence title;
		if (e != null) {
			title = getResources().getText(R.string.alert_title_failure);
			setResult(RESULT_CANCELED, new Intent());
		} else {
			title = getResources().getText(R.string.alert_title_success);
		}
		// The dialog can't be dismissed except by its button, whose listener is
		// RingtoneExitDialogListener.
		new AlertDialog.Builder(RingtoneEditActivity.this)
				.setTitle(title).setMessage(message)
				.setPositiveButton(
						R.string.alert_ok_button,
						new RingtoneExitDialogListener(this))
				.setCancelable(false)
				.show();
	}

	/**
	 * Makes the save folder when needed and takes the title with its leading spaces cut as the
	 * base name.
	 */
	private String buildOutputPath(CharSequence newTitle, String ext) {
		String outDirPath = SoundRecorderPreferenceActivity.getChangSavePath(this);
		File outDir = new File(outDirPath);
		outDir.mkdirs();
		String audioName = UtilsFun.cutSpaceCharFirst(newTitle.toString());
		int count = 0;
		String result = null;
		// Tries "name.ext", then "name_1.ext" to "name_99.ext", and returns the first that can't
		// be opened for reading; if all 100 open, it returns null.
		while (count < 100) {
			if (count > 0) {
				result = outDirPath + "/" + audioName + "_" + count + ext;
			} else {
				result = outDirPath + "/" + audioName + ext;
			}
			// The name is free when the file can't be opened
			try {
				// Opening for read fails when no such file exists, which marks the name as free.
				new RandomAccessFile(new File(result), "r").close();
			} catch (Exception e) {
				break;
			}
			count++;
			result = null;
		}
		return result;
	}

	/**
	 * Updates the zoom buttons to match the current state.
	 */
	private void updateZoomButtons() {
		// The waveform decides whether another zoom step is possible; each button is enabled to
		// match.
		boolean canZoomIn = waveformView.canZoomIn();
		boolean canZoomOut = waveformView.canZoomOut();
		zoomInButton.setEnabled(canZoomIn);
		zoomOutButton.setEnabled(canZoomOut);
	}

	/**
	 * Clears all three mode backgrounds, then highlights the one for editMode; an unknown mode
	 * highlights trim.
	 */
	@SuppressWarnings("deprecation")
	public static void updateBackgrounds(RingtoneEditActivity activity) {
		activity.trimButtonContainer.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
		activity.middleButtonContainer.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
		activity.duplicateButtonContainer.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));

		switch (activity.editMode) {
			case 0:
				activity.trimButtonContainer.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_kind_editor));
				break;
			case 1:
				activity.middleButtonContainer.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_kind_editor));
				break;
			case 2:
				activity.duplicateButtonContainer.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_kind_editor));
				break;
			default:
				activity.trimButtonContainer.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_kind_editor));
				break;
		}
	}

	/**
	 * Moves the preview seek bar and timer only while the player is playing in subset mode; in
	 * every case it reschedules itself 100 ms later.
	 */
	private void updateProgressDisplay() {
		int currentPos;
		if (mediaPlayer != null &&
				mediaPlayer.isPlaying() &&
				playbackState.subsetMode) {
			// During a second part the seek bar adds playbackOffset, so the bar keeps counting
			// from where the first part ended.
			if (playbackState.useOffset) {
				currentPos = mediaPlayer.getCurrentPosition() +
						playbackState.playbackOffset;
				previewSeekBar.setProgress(
						currentPos);
			} else {
				currentPos = mediaPlayer.getCurrentPosition();
				previewSeekBar.setProgress(
						currentPos);
			}
			// Milliseconds are shown as seconds with two decimals: 1500 gives "1.50"; a comma from
			// the device locale is turned into a dot.
			String str = String.format("%.2f", (currentPos / 1000.0));
			try {
				str = str.replace(",", ".");
			} catch (NullPointerException ex) {
			}
			timerText.setText(str);
		}
		// This post keeps the progress loop running whether or not the display above was updated.
		handler.postDelayed(timerRunnable, 100);
	}
}
