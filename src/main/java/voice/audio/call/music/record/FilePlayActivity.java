/*
 * Runs a full-screen player that plays either one entry of a passed-in file list or a single file
 * given by path. It drives playback through ServiceMediaPlayer's static commands and mirrors the
 * player's state in the views. onCreate reads the intent and builds a two-page pager in list mode,
 * or a one-page pager with navigation disabled in single-file mode. It also sets the shared
 * UtilsFun.isCutFile flag, which later decides whether leaving or completion stops the player. A
 * 100 ms handler loop keeps the seek bar and time labels current, and onPlaybackCompleted picks
 * the next file from the repeat and auto-next preferences. Static methods taking an activity
 * expose its private fields and helpers, and a static Handler lets other code post messages to the
 * latest instance.
 */
package voice.audio.call.music.record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Locale;

import unnamed.AdLoadedVisibilityListener;
import unnamed.RenameClickListener;
import unnamed.CancelRenameListener;
import unnamed.DismissDialogClickListener;
import unnamed.DeleteFileClickListener;
import unnamed.PlayTimeUpdateTask;
import unnamed.NoOpDialogDismissListener;
import unnamed.ResetPlaybackListener;
import unnamed.RepeatToggleListener;
import unnamed.PreviousTrackClickListener;
import unnamed.AutoNextToggleListener;
import unnamed.ToggleControlsTask;
import unnamed.PlayPauseClickListener;
import unnamed.DotIndicatorPageListener;
import unnamed.RewindClickListener;
import unnamed.FastForwardClickListener;
import unnamed.SeekLongClickListener;
import unnamed.SeekPanelCloseClickListener;
import unnamed.SeekForwardFiveSecondsListener;
import unnamed.SeekForward30sClickListener;
import unnamed.NextTrackClickListener;
import unnamed.SeekForward60sClickListener;
import unnamed.SeekBack5sClickListener;
import unnamed.SeekBack30sClickListener;
import unnamed.SeekBack60sClickListener;
import unnamed.PlaybackSeekBarListener;
import unnamed.PlayerBackClickListener;
import unnamed.PlayerShareClickListener;
import unnamed.EditClickListener;
import unnamed.DetailClickListener;
import unnamed.PlayerRenameClickListener;
import unnamed.PlaybackHandler;
import unnamed.FileListAdapter;
import unnamed.PlaybackFlag;
import unnamed.FilePagerAdapter;
import unnamed.FileItem;
import unnamed.FileList;
import unnamed.AdHelper;
import unnamed.AdRequest;
import unnamed.AdRequestBuilder;

import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public class FilePlayActivity extends FragmentActivity
{

	private ImageView detailImage;
	private ImageView renameImage;
	private ImageView uploadImage;
	private ImageView splitImage;
	private ImageView deleteImage;

	private ImageView backImage;
	/**
	 * Absolute path of the file on screen. It is static, so it is shared across instances, read by
	 * the static completion helper, and rewritten on every track change.
	 */
	public static String currentPath;
	private TextView durationText;
	private TextView elapseText;
	private TextView titleText;
	private ViewPager viewPager;
	private RelativeLayout playPauseLayout;

	private ImageButton lastButton;
	private ImageButton firstButton;
	private ImageButton prevButton;
	private ImageButton nextButton;

	private ImageView playPauseButton;
	private ImageView autoNextButton;
	private ImageView repeatButton;
	private ImageView stopButton;
	private ImageView dotFirst;
	private ImageView dotSecond;

	private FilePagerAdapter pagerAdapter;
	private LinearLayout timerLayout;

	/**
	 * Title text shown by updateControls: the file name in list mode, or the text after the last
	 * slash of currentPath for a single file.
	 */
	public String fileName;
	public String sdcardPath;

	/**
	 * Set only in list mode from the intent; updateControls uses its being non-null to decide
	 * whether the first and last buttons follow the list bounds.
	 */
	private FileList fileList;
	private AlertDialog warningDialog;
	private FileItem currentItem;
	private FilePlayActivity thisActivity;
	private AdView adView;

	private Dialog renameDialog;
	private EditText fileNameEdit;

	/**
	 * Static so the static sendMessage helpers can reach it. Each onCreate replaces it with a
	 * handler bound to the newest activity, and the helpers drop messages while it is null.
	 */
	private static Handler messageHandler;


	/**
	 * Index of the playing entry in FileListAdapter.fileItems; moved by onPlaybackCompleted and by
	 * the increment, decrement and set helpers.
	 */
	private int currentPosition;
	/**
	 * Page shown by the ViewPager; updatePager and resetPagerAndStop restore it after reattaching
	 * the adapter.
	 */
	private int currentIndex;

	/**
	 * Set in onDestroy and read through isDestroyed, so code holding the activity can check it
	 * before touching views.
	 */
	private boolean destroyed;
	private boolean stopPressed;
	/**
	 * Format with hour, minute and second slots, loaded from resources in onCreate; the empty
	 * default applies only before that.
	 */
	private String timerFormat = "";
	/**
	 * Milliseconds updatePlayButton waits before running pauseRunnable.
	 */
	private int pauseDelay = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_k_player);
		stopPressed = false;
		thisActivity = this;
		destroyed = false;

		messageHandler = new PlaybackHandler(this);
		currentIndex = 0;

		timerLayout = (LinearLayout) findViewById(R.id.ln_change_timer);
		dotFirst = (ImageView) findViewById(R.id.ic_dot_first);
		dotSecond = (ImageView) findViewById(R.id.ic_dot_second);
		autoNextButton = (ImageView) findViewById(R.id.btn_auto_next);
		autoNextButton.setOnClickListener(autoNextClickListener);
		repeatButton = (ImageView) findViewById(R.id.btn_repeat);
		repeatButton.setOnClickListener(repeatClickListener);
		stopButton = (ImageView) findViewById(R.id.btn_stop);
		stopButton.setOnClickListener(stopClickListener);

		//init state
		if (SoundRecorderPreferenceActivity.isAutoNext(thisActivity))
			autoNextButton.setImageResource(R.drawable.ic_auto_next_ena);
		// Repeat-all takes precedence over repeat-one when both preferences are set; with neither
		// set, the layout's default image stays.
		if (SoundRecorderPreferenceActivity.isRepeatAll(thisActivity))
			repeatButton.setImageResource(R.drawable.ic_repeat_all);
		else if (SoundRecorderPreferenceActivity.isRepeatOne(thisActivity))
			repeatButton.setImageResource(R.drawable.ic_repeat_one);


		playPauseButton = (ImageView) findViewById(R.id.btn_play_pause);
		playPauseLayout = (RelativeLayout) findViewById(R.id.ln_play_pause);
		playPauseLayout.setOnClickListener(playPauseClickListener);
		playPauseButton.setOnClickListener(playPauseClickListener);
		lastButton = (ImageButton) findViewById(R.id.btn_last);
		firstButton = (ImageButton) findViewById(R.id.btn_first);
		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);
		// Both seek buttons share one long-click listener, separate from their short-click rewind
		// and fast-forward listeners.
		prevButton.setOnLongClickListener(seekLongClickListener);
		nextButton.setOnLongClickListener(seekLongClickListener);

		ImageView ic = (ImageView) findViewById(R.id.iv_close);
		ic.setOnClickListener(new SeekPanelCloseClickListener(this));


		LinearLayout forw5 = (LinearLayout) findViewById(R.id.ln_forw_5);
		LinearLayout forw30 = (LinearLayout) findViewById(R.id.ln_forw_30);
		LinearLayout forw60 = (LinearLayout) findViewById(R.id.ln_forw_60);

		LinearLayout backw5 = (LinearLayout) findViewById(R.id.ln_backw_5);
		LinearLayout backw30 = (LinearLayout) findViewById(R.id.ln_backw_30);
		LinearLayout backw60 = (LinearLayout) findViewById(R.id.ln_backw_60);

		forw5.setOnClickListener(new SeekForwardFiveSecondsListener(this));
		forw30.setOnClickListener(new SeekForward30sClickListener(this));
		forw60.setOnClickListener(new SeekForward60sClickListener(this));
		backw5.setOnClickListener(new SeekBack5sClickListener(this));
		backw30.setOnClickListener(new SeekBack30sClickListener(this));
		backw60.setOnClickListener(new SeekBack60sClickListener(this));

		seekBar = (SeekBar) findViewById(R.id.progress_seekbar);
		elapseText = (TextView) findViewById(R.id.elapse_time);
		durationText = (TextView) findViewById(R.id.duration_time);
		titleText = (TextView) findViewById(R.id.tv_title);
		backImage = (ImageView) findViewById(R.id.image_back);
		splitImage = (ImageView) findViewById(R.id.image_split);
		detailImage = (ImageView) findViewById(R.id.image_detail);
		deleteImage = (ImageView) findViewById(R.id.image_delete);
		renameImage = (ImageView) findViewById(R.id.image_rename);
		uploadImage = (ImageView) findViewById(R.id.image_upload);

		timerFormat = getString(R.string.timer_format_remain);

		firstButton.setOnClickListener(new PreviousTrackClickListener(this));
		lastButton.setOnClickListener(new NextTrackClickListener(this));
		seekBar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));
		backImage.setOnClickListener(new PlayerBackClickListener(this));
		uploadImage.setOnClickListener(new PlayerShareClickListener(this));
		splitImage.setOnClickListener(new EditClickListener(this));
		detailImage.setOnClickListener(new DetailClickListener(this));

		deleteImage.setOnClickListener(deleteClickListener);
		renameImage.setOnClickListener(renameClickListener);


		sdcardPath = Environment.getExternalStorageDirectory().toString();
		Bundle extras;
		// A serialized FileList under EXTRACT_FILE_INFO selects list mode, and otherwise the plain
		// path extra selects single-file mode; with neither present, onCreate sets up no pager.
		FileList fileListObject = (FileList) getIntent().getExtras().getSerializable(UtilsFun.EXTRACT_FILE_INFO);


		if (fileListObject != null)
			try
			{
				// Two pages in list mode, matching the two indicator dots that stay visible.
				setupPager(2);
				extras = getIntent().getExtras();
				fileList = (FileList) extras.getSerializable(UtilsFun.EXTRACT_FILE_INFO);
				extras = getIntent().getExtras();
				// Defaults to 0 when absent; an index outside the list throws into the catch below
				// before any view is filled.
				currentPosition = extras.getInt(UtilsFun.EXTRACT_FILE_INFO_POST, 0);
				currentItem = fileList.items.get(currentPosition);
				fileName = fileList.items.get(currentPosition).file.getName();
				currentPath = currentItem.file.getAbsolutePath();
				// List mode clears the shared flag so that back and onDestroy do not stop the
				// player when the screen is left.
				UtilsFun.isCutFile = false;
				// With the kind extra present, command 1 is sent for the file. Otherwise the views
				// are synced to the service's current duration and position without sending any
				// command.
				if (getIntent().hasExtra(UtilsFun.EXTRACT_KIND_INFO))
					ServiceMediaPlayer.sendCommand(thisActivity, currentPath, 1, -1);
				else
				{
					updateControls();
					updateProgressInfo();
					setProgressPosition(ServiceMediaPlayer.getCurrentPosition());
				}
			}catch(Exception e){e.printStackTrace();}
		else if (getIntent().hasExtra("extra_string_file_path"))
			try
			{
				// Single-file mode: one page, no indicator dots, and list navigation dimmed to
				// half alpha because there is no list to move through.
				dotFirst.setVisibility(View.GONE);
				dotSecond.setVisibility(View.GONE);
				setupPager(1);
				lastButton.setEnabled(false);
				firstButton.setEnabled(false);

				lastButton.setAlpha(.5f);
				firstButton.setAlpha(.5f);

				extras = getIntent().getExtras();
				currentPath = extras.getString("extra_string_file_path");
				File file = new File(currentPath);
				// A missing file closes the screen at once instead of sending anything to the
				// service.
				if (file.exists())
				{
					fileName = file.getName();
					fileName = currentPath.substring(currentPath.lastIndexOf("/") + 1, currentPath.length());
					// Repeat and auto-next do not apply to a lone file, so their buttons are
					// disabled and given their disabled images; onPlaybackCompleted also skips
					// them while isCutFile is true.
					repeatButton.setEnabled(false);
					autoNextButton.setEnabled(false);
					repeatButton.setAlpha(.5f);
					autoNextButton.setAlpha(.5f);
					repeatButton.setImageResource(R.drawable.ic_repeat_dis);
					autoNextButton.setImageResource(R.drawable.ic_auto_next_dis);
					// Marks a single file, so back, destroy and completion handling stop playback
					// rather than continuing a list.
					UtilsFun.isCutFile = true;
					ServiceMediaPlayer.sendCommand(thisActivity, currentPath, 1, -1);
				}
				else
				{
					finish();
				}
			}catch(Exception e){e.printStackTrace();}

				
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_ads); 

		// The ad view starts hidden and is created in both modes, but it is added to the layout
		// and loaded only when AdHelper allows ads.
		adView = new AdView(thisActivity);
		adView.setVisibility(View.GONE);

		//check ads	
		if(AdHelper.isAdEnabled(this,adView))
		{
			adView.setAdListener(new AdLoadedVisibilityListener(this));
			ll.addView(adView);
			AdRequest adRequest = new AdRequestBuilder()
				.build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Sends command 1 with the path and -1 to ServiceMediaPlayer; no view is updated here.
	 */
	public final void playFile(String filePath)
	{
		ServiceMediaPlayer.sendCommand(thisActivity, filePath, 1, -1);
	}


	/**
	 * Refreshes the title, list selection, pager and navigation buttons from currentPosition. In
	 * list mode, lastButton is dimmed on the final entry of FileListAdapter.fileItems and
	 * firstButton on entry 0. With 5 entries, position 4 dims lastButton and position 0 dims
	 * firstButton.
	 */
	private void updateControls()
	{
		titleText.setText(fileName);
		FileListAdapter.setSelectedPosition(currentPosition);
		updatePager();

		if (fileList != null)
		{
			if (currentPosition == FileListAdapter.fileItems.size() - 1)
			{
				lastButton.setEnabled(false);
				lastButton.setAlpha(.5f);
			}
			else
			{
				lastButton.setEnabled(true);
				lastButton.setAlpha(1f);
			}
			if (currentPosition == 0)
			{
				firstButton.setEnabled(false);
				firstButton.setAlpha(.5f);
			}
			else
			{
				firstButton.setEnabled(true);
				firstButton.setAlpha(1f);
			}
		}

		// Re-enables the seek button that onPlaybackCompleted disables.
		nextButton.setEnabled(true);

		// Only switches to the pause image; when nothing is playing, whatever image is current
		// stays.
		if (ServiceMediaPlayer.isPlaying())
		{
			playPauseButton.setImageResource(R.drawable.btn_pause);
		}
		
	}

	/**
	 * Reattaching the adapter makes the ViewPager rebuild its pages so they pick up the new
	 * selection; the page is then set back to currentIndex.
	 */
	private void updatePager()
	{
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
	}

	/**
	 * Same as updatePager but first clears the list selection with -1, so the rebuilt pages show
	 * no selected entry.
	 */
	private void resetPagerAndStop()
	{
		FileListAdapter.setSelectedPosition(-1);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
	}


	/**
	 * Sets the seek bar range to the service's duration in milliseconds, labels the total length,
	 * and starts the progress loop.
	 */
	private void updateProgressInfo()
	{
		seekBar.setMax(ServiceMediaPlayer.getDuration());
		durationText.setText(formatTime(ServiceMediaPlayer.getDuration()));
		startProgressTimer();
	}


	/*
	 Progress Timer
	 */
	private Handler progressHandler = new Handler();
	/**
	 * Task posted by startProgressTimer after 100 ms; releasePlayer and onDestroy remove it.
	 */
	private Runnable progressRunnable = new PlayTimeUpdateTask(this);

	/**
	 * Updates the seek bar and elapsed label only while the service reports playing, but posts
	 * progressRunnable after 100 ms in every case, paused or not.
	 */
	private void startProgressTimer()
	{
		if (ServiceMediaPlayer.isPlaying())
		{
			seekBar.setProgress(ServiceMediaPlayer.getCurrentPosition());

			long seconds = ServiceMediaPlayer.getCurrentPosition() / 1000;
			// From 3600 s the hours are shown using timerFormat; otherwise mm:ss is used.
			// Example: 125000 ms gives 125 s, shown as "02:05". 3725000 ms gives 3725 s, passed as
			// 1, 2, 5.
			String timerDisplay = seconds >= 3600 ? String.format(Locale.US, timerFormat,
																 seconds / 3600,
																 (seconds / 60) % 60,
																 seconds % 60)
				: String.format(Locale.US, "%02d:%02d",
								(seconds / 60) % 60,
								seconds % 60, Locale.US);

			elapseText.setText(timerDisplay);
		}
		progressHandler.postDelayed(progressRunnable, 100);
	}

	/**
	 * Moves both the label and the seek bar to a position in milliseconds without commanding the
	 * service.
	 */
	private void setProgressPosition(int progressPosition)
	{
		elapseText.setText(formatTime(progressPosition));
		seekBar.setProgress(progressPosition);
	}

	/**
	 * Converts milliseconds to whole seconds by integer division, so 59999 ms shows as 00:59. From
	 * one hour up, the hours go into timerFormat; below that, minutes and seconds are zero-padded.
	 * The % 60 on minutes only matters in the hour branch.
	 */
	public String formatTime(long time)
	{
		time = time / 1000;
		String timerDisplay = time >= 3600 ? String.format(Locale.US, timerFormat,
														  time / 3600,
														  (time / 60) % 60,
														  time % 60)
			: String.format(Locale.US, "%02d:%02d",
							(time / 60) % 60,
							time % 60);
		return timerDisplay;
	}

	/**
	 * Restores the play button, tells the service to stop and cancels the progress loop; an
	 * exception at any step skips the remaining steps.
	 */
	private void releasePlayer()
	{
		try
		{
			updatePlayButton(1);
			ServiceMediaPlayer.stopPlayer(thisActivity);
			progressHandler.removeCallbacks(progressRunnable);
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * An argument of 1 cancels any pending pauseRunnable and makes the button visible. Any other
	 * value shows the pause image and schedules pauseRunnable after pauseDelay, 300 ms.
	 */
	private void updatePlayButton(int imageId)
	{
		if (imageId == 1)
		{
			handler.removeCallbacks(pauseRunnable);
			playPauseButton.setVisibility(View.VISIBLE);
		}
		else
		{
			playPauseButton.setImageResource(R.drawable.btn_pause);
			handler.postDelayed(pauseRunnable, pauseDelay);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Set first, so anything checking isDestroyed sees it before cleanup runs.
		destroyed = true;
		try
		{
			updatePlayButton(1);
			progressHandler.removeCallbacks(progressRunnable);
		}catch(Exception e){e.printStackTrace();}
		// Only a single file's playback is stopped when the screen goes away; list playback is
		// left to ServiceMediaPlayer.
		if (UtilsFun.isCutFile)
			ServiceMediaPlayer.stopPlayer(thisActivity);

		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}

	/*
	 Dialogs
	 */
	private AlertDialog showWarningDialog(String title, String message)
	{
		// Builds and shows an alert with one OK button; the dialog is returned but not stored in a
		// field.
		AlertDialog alertDlg = new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton(getString(android.R.string.ok),
							   new NoOpDialogDismissListener(this))
			.create();
		alertDlg.show();
		return alertDlg;
	}

	@Override
	protected void onResume()
	{
		// Refreshes the duration and restarts the progress loop each time the screen returns. If
		// the service flags that it stopped meanwhile, the selection is cleared and progress is
		// zeroed.
		updateProgressInfo();

		if (ServiceMediaPlayer.stopped)
		{
			resetPagerAndStop();
			setProgressPosition(0);
		}


		// The keep-screen-on flag follows the preference read on each resume; this class adds it
		// but never clears it.
		if (SoundRecorderPreferenceActivity.getKeepScreenOn(this))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onPause()
	{
		if (adView != null)
			adView.pause();

		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 with RESULT_OK carries a new file's path in the result extra. That path
		// replaces currentPath, switches the screen to single-file handling by setting isCutFile
		// and hiding the dots, and is sent to the service with playFile.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			dotFirst.setVisibility(View.GONE);
			dotSecond.setVisibility(View.GONE);
			updatePlayButton(1);
			currentPath = data.getStringExtra("result");
			fileName = currentPath.substring(currentPath.lastIndexOf("/") + 1, currentPath.length());
			UtilsFun.isCutFile = true;
			playFile(currentPath);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open seek panel; the screen is left only when the panel is hidden.
		if (timerLayout.isShown())
			setSeekPanelVisible(false);
		else
		{


			// A single file is stopped and the list selection cleared; in list mode, the selection
			// is kept on currentPosition while PlaybackFlag reports active.
			if (UtilsFun.isCutFile)
			{
				ServiceMediaPlayer.stopPlayer(thisActivity);
				FileListAdapter.setSelectedPosition(-1);
				UtilsFun.isCutFile = false;
			}
			else
			{
				if (PlaybackFlag.isActive())
				{
					FileListAdapter.setSelectedPosition(currentPosition);
				}
			}

			// Syncs the list screen's adapter before finishing. If the entry at currentPosition no
			// longer exists on disk, the selection and PlaybackFlag are cleared. The list is then
			// reloaded, re-sorted by the saved sort type and redrawn.
			if (ListFileActivity.getInstance() != null && ListFileActivity.getInstance().fileAdapter != null)
			{
				if (ListFileActivity.getInstance().fileAdapter.getCount() > 0)
				{
					FileItem item = ListFileActivity.getInstance().fileAdapter.getItemAt(currentPosition);
					if (!item.file.exists())
					{
						FileListAdapter.setSelectedPosition(-1);
						PlaybackFlag.setActive(false);
					}
				}
				ListFileActivity.getInstance().fileAdapter.reload();
				ListFileActivity.getInstance().applySortType(SoundRecorderPreferenceActivity.getSortType(this));
				ListFileActivity.getInstance().fileAdapter.notifyDataSetChanged();
			}
			finish();
		}
	}

	/*Play Function*/
	private Handler handler = new Handler();
	/**
	 * Task scheduled by updatePlayButton and cancelled whenever it is called with 1.
	 */
	private Runnable pauseRunnable = new ToggleControlsTask(this);
	/**
	 * These listeners are built by field initializers, which run before onCreate, so they already
	 * exist when onCreate attaches them.
	 */
	private View.OnClickListener playPauseClickListener = new PlayPauseClickListener(this);
	private View.OnClickListener prevClickListener = new RewindClickListener(this);
	private View.OnClickListener nextClickListener = new FastForwardClickListener(this);
	private View.OnLongClickListener seekLongClickListener = new SeekLongClickListener(this);
	private View.OnClickListener renameClickListener = new PlayerRenameClickListener(this);
	private View.OnClickListener deleteClickListener = new DeleteFileClickListener(this);
	private View.OnClickListener stopClickListener = new ResetPlaybackListener(this);
	private View.OnClickListener repeatClickListener = new RepeatToggleListener(this);
	private View.OnClickListener autoNextClickListener = new AutoNextToggleListener(this);

	/*============================================
	 SetupPager
	 ============================================*/
	private void setupPager(int pager)
	{
		// Creates a fresh adapter with the given page count and attaches it: 2 in list mode, 1 for
		// a single file.
		pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
		pagerAdapter.pageCount = pager;

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new DotIndicatorPageListener(this));
	}

	private SeekBar seekBar;
	/**
	 * Shows or hides the seek panel and gives the layout_ads view the opposite visibility. That
	 * view is looked up on every call and may be absent, hence the null checks.
	 */
	private void setSeekPanelVisible(boolean isVisible)
	{
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_ads);
		if (isVisible)
		{
			timerLayout.setVisibility(View.VISIBLE);
			if (ll != null)
				ll.setVisibility(View.GONE);
		}
		else
		{
			timerLayout.setVisibility(View.GONE);
			if (ll != null)
				ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts a message with what 30 and the path under key_path_play to the latest activity's
	 * handler; nothing is sent before any activity has created the handler.
	 */
	public static void sendPathMessage(int msgType, String data)
	{
		if (messageHandler != null)
		{
			Bundle bundle;
			Message msg = Message.obtain(null, 30);
			bundle = new Bundle();
			bundle.putString("key_path_play", data);
			msg.setData(bundle);
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Posts msgType with data in arg1 to the same handler; the PlaybackHandler built in onCreate
	 * acts on each type.
	 */
	public static void sendMessage(int msgType, int data)
	{
		if (messageHandler != null)
		{
			Message msg = Message.obtain(null, msgType);
			msg.arg1 = data;
			messageHandler.sendMessage(msg);
		}
	}

	// Called when the current file has finished playing; moves on according to the repeat/auto-next settings
	public static void onPlaybackCompleted(FilePlayActivity activity)
	{
		// First resets the screen to a stopped state: seek button disabled, play image, panel
		// closed, progress at 0 and no selection.
		activity.nextButton.setEnabled(false);
		activity.playPauseButton.setImageResource(R.drawable.btn_play);
		activity.setSeekPanelVisible(false);
		activity.setProgressPosition(0);
		activity.resetPagerAndStop();
		// Nothing more happens for a single file. List mode closes any open rename dialog and its
		// keyboard before the track changes.
		if (!UtilsFun.isCutFile)
		{
			if (activity.renameDialog != null && activity.renameDialog.isShowing())
			{
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.fileNameEdit.getWindowToken(), 0);
				activity.renameDialog.dismiss();
			}
			// Repeat-all with auto-next wraps around: with 3 entries, finishing position 2 moves
			// to 0, and finishing position 1 moves to 2. Each move stops the player first, then
			// updates fileName and the shared currentPath before sending the new file.
			if (SoundRecorderPreferenceActivity.isRepeatAll(activity.thisActivity)
				&& SoundRecorderPreferenceActivity.isAutoNext(activity.thisActivity))
			{
				try
				{
					if (activity.currentPosition == FileListAdapter.fileItems.size() - 1)
					{
						activity.currentPosition = 0;
						activity.releasePlayer();
						activity.fileName = FileListAdapter.fileItems.get(activity.currentPosition).file.getName();
						currentPath = FileListAdapter.fileItems.get(activity.currentPosition).file.getAbsolutePath();
						activity.playFile(currentPath);
					}
					else
					{
						activity.currentPosition++;
						activity.releasePlayer();
						activity.fileName = FileListAdapter.fileItems.get(activity.currentPosition).file.getName();
						currentPath = FileListAdapter.fileItems.get(activity.currentPosition).file.getAbsolutePath();
						activity.playFile(currentPath);
					}
				}catch(Exception e){e.printStackTrace();}
			}
			else if (SoundRecorderPreferenceActivity.isAutoNext(activity.thisActivity))
			{
				try
				{
					// Auto-next alone stops at the list end: with 3 entries, finishing position 2
					// starts nothing.
					if (activity.currentPosition != FileListAdapter.fileItems.size() - 1)
					{
						activity.currentPosition++;
						activity.releasePlayer();
						activity.fileName = FileListAdapter.fileItems.get(activity.currentPosition).file.getName();
						currentPath = FileListAdapter.fileItems.get(activity.currentPosition).file.getAbsolutePath();
						activity.playFile(currentPath);
					}
				}catch(Exception e){e.printStackTrace();}
			}
			else if (SoundRecorderPreferenceActivity.isRepeatAll(activity.thisActivity))
			{
				// Repeat-all alone sends the same currentPath again.
				activity.playFile(currentPath);
			}
		}
	}

	/**
	 * Opens a chooser for an ACTION_SEND intent that carries the file as an audio/mpeg stream. A
	 * null path, or any exception while building or starting the intent, shows a warning instead.
	 */
	public static void shareFile(FilePlayActivity activity, String filePath)
	{
		try
		{
			if (filePath != null)
			{
				new File(filePath);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
				intent.setType("audio/mpeg");
				activity.startActivity(Intent.createChooser(intent,
						activity.getResources().getString(R.string.common_share)));
			}
			else
			{
				activity.showWarningDialog(activity.getResources().getString(R.string.title_warning),
						activity.getResources().getString(R.string.delete_file_no_file));
			}
		}
		catch(Exception e)
		{
			activity.showWarningDialog(activity.getResources().getString(R.string.title_warning),
					activity.getResources().getString(R.string.error_to_send_file));
			e.printStackTrace();
		}
	}

	/**
	 * Forces the soft keyboard open, then builds a borderless rename dialog that a touch outside
	 * cannot cancel. The name is split at its last dot, so memo.v2.m4a gives base memo.v2 and
	 * extension .m4a. The field shows only the base, with the cursor at its end, and the OK
	 * listener receives the parts needed to rebuild the path. The name must contain a dot, and a
	 * file that no longer exists never opens the dialog.
	 */
	public static void showRenameDialog(FilePlayActivity activity, String filePath)
	{
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		activity.renameDialog = new Dialog(activity);
		activity.renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity.renameDialog.setCanceledOnTouchOutside(false);
		activity.renameDialog.setContentView(R.layout.dialog_rename_file);
		TextView okButton = (TextView) activity.renameDialog.findViewById(R.id.btn_ok);
		TextView cancelButton = (TextView) activity.renameDialog.findViewById(R.id.btn_cancel);
		activity.fileNameEdit = (EditText) activity.renameDialog.findViewById(R.id.edt_file_name);
		File file = new File(filePath);
		if (file.exists())
		{
			String parent = file.getParent();
			String name = file.getName();
			String extension = name.substring(name.lastIndexOf("."));
			String baseName = name.substring(0, name.lastIndexOf("."));
			activity.fileNameEdit.setText(baseName);
			activity.fileNameEdit.setSelection(baseName.length());
			okButton.setOnClickListener(new RenameClickListener(activity, name, parent, extension, filePath));
			cancelButton.setOnClickListener(new CancelRenameListener(activity));
			activity.renameDialog.show();
		}
	}

	public static void showWarningMessage(FilePlayActivity activity, String message)
	{
		// Stored in warningDialog so it can be reached through getWarningDialog; its button uses
		// the literal label Ok.
		activity.warningDialog = new AlertDialog.Builder(activity)
			.setTitle(activity.getString(R.string.title_warning))
			.setMessage(message)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("Ok", new DismissDialogClickListener(activity))
			.create();
		activity.warningDialog.show();
	}

	/**
	 * The static methods from here on let code outside this class call private helpers and read or
	 * write private fields of a given activity.
	 */
	public static void setSeekPanelVisible(FilePlayActivity activity, boolean isVisible)
	{
		activity.setSeekPanelVisible(isVisible);
	}

	public static void setPlayState(FilePlayActivity activity, int image)
	{
		activity.updatePlayButton(image);
	}

	public static void updateProgressInfo(FilePlayActivity activity)
	{
		activity.updateProgressInfo();
	}

	public static void updateControls(FilePlayActivity activity)
	{
		activity.updateControls();
	}

	public static void resetPager(FilePlayActivity activity)
	{
		activity.updatePager();
	}

	public static void resetPagerToDefault(FilePlayActivity activity)
	{
		activity.resetPagerAndStop();
	}

	public static void stopPlayback(FilePlayActivity activity)
	{
		activity.releasePlayer();
	}

	/**
	 * Post-increment, so the value returned is the position before it was raised: 3 returns 3 and
	 * leaves 4.
	 */
	public static int incrementPosition(FilePlayActivity activity)
	{
		return activity.currentPosition++;
	}

	/**
	 * Likewise returns the position before lowering it.
	 */
	public static int decrementPosition(FilePlayActivity activity){return activity.currentPosition--;}

	public static int getCurrentIndex(FilePlayActivity activity)
	{
		return activity.currentIndex;
	}

	/**
	 * Seeks by value milliseconds, clamped to the track. Forward with duration 60000 and position
	 * 58000, a 5000 step would reach 63000, so it seeks to 60000 and restores the play button;
	 * 20000 plus 5000 simply seeks to 25000. Backward is clamped at 0, so 3000 minus 5000 seeks to
	 * 0. Each seek is sent to the service as command 5 and mirrored in the label and seek bar.
	 */
	public static void seekBy(FilePlayActivity activity, int value, boolean isPlus)
	{
		try{
		if (isPlus)
		{
			int duration = ServiceMediaPlayer.getDuration();
			int progress = ServiceMediaPlayer.getCurrentPosition();
			if (progress + value > duration)
			{
				progress = duration;
				ServiceMediaPlayer.sendCommand(activity.thisActivity, null, 5 , progress );
				activity.setProgressPosition(progress);
				activity.playPauseButton.setImageResource(R.drawable.btn_play);
				activity.updatePlayButton(1);
			}
			else
			{
				progress = progress + value;
				ServiceMediaPlayer.sendCommand(activity.thisActivity, null, 5 , progress);
				activity.setProgressPosition(progress);
			}
		}
		else
		{
			int progress = ServiceMediaPlayer.getCurrentPosition();
			if (progress - value < 0)
			{
				progress = 0;
				ServiceMediaPlayer.sendCommand(activity.thisActivity, null, 5, 0 );
				activity.setProgressPosition(progress);
			}
			else
			{
				progress = progress - value;
				ServiceMediaPlayer.sendCommand(activity.thisActivity, null, 5, progress);
				activity.setProgressPosition(progress);
			}
		}
		}catch(Exception e){e.printStackTrace();}
	}

	public static TextView getTitleText(FilePlayActivity activity)
	{
		return activity.titleText;
	}

	public static RelativeLayout getPlayPauseLayout(FilePlayActivity activity)
	{
		return activity.playPauseLayout;
	}

	/**
	 * Returns pauseRunnable, the task updatePlayButton schedules.
	 */
	public static Runnable getPauseRunnable(FilePlayActivity activity)
	{
		return activity.pauseRunnable;
	}

	public static boolean isDestroyed(FilePlayActivity activity)
	{
		return activity.destroyed;
	}

	public static int getPauseDelay(FilePlayActivity activity)
	{
		return activity.pauseDelay;
	}

	public static Handler getHandler(FilePlayActivity activity)
	{
		return activity.handler;
	}

	public static SeekBar getSeekBar(FilePlayActivity activity)
	{
		return activity.seekBar;
	}

	public static TextView getElapseText(FilePlayActivity activity)
	{
		return activity.elapseText;
	}

	/**
	 * Returns the same instance, since onCreate sets thisActivity to this.
	 */
	public static FilePlayActivity getActivity(FilePlayActivity activity)
	{
		return activity.thisActivity;
	}
	public static boolean isStopPressed(FilePlayActivity activity)
	{
		return activity.stopPressed;
	}
	/**
	 * Returns the value just stored.
	 */
	public static boolean setStopPressed(FilePlayActivity activity, boolean value)
	{
		activity.stopPressed = value;
		return activity.stopPressed;
	}

	public static void setProgressOf(FilePlayActivity activity, int value)
	{
		activity.setProgressPosition(value);
	}

	public static void refreshProgress(FilePlayActivity activity)
	{
		activity.startProgressTimer();
	}

	/**
	 * Rebuilds the pager with a single page, replacing its adapter.
	 */
	public static void setStopState(FilePlayActivity activity, int value)
	{
		activity.setupPager(1);
	}

	/**
	 * Changes only the stored name; the title shows it once updateControls runs.
	 */
	public static String setFileName(FilePlayActivity activity, String value)
	{
		activity.fileName = value;
		return activity.fileName;
	}

	/**
	 * Sets the list position without refreshing any view; nothing changes on screen until
	 * updateControls runs.
	 */
	public static int setPosition(FilePlayActivity activity, int num)
	{
		activity.currentPosition = num;
		return activity.currentPosition;
	}

	/**
	 * Stores the page index that updatePager and resetPagerAndStop restore.
	 */
	public static int setCurrentIndex(FilePlayActivity activity, int num)
	{
		activity.currentIndex = num;
		return activity.currentIndex;
	}

	public static ImageView getDotFirst(FilePlayActivity activity)
	{
		return activity.dotFirst;
	}

	public static ImageView getDotSecond(FilePlayActivity activity)
	{
		return activity.dotSecond;
	}

	public static ImageView getPlayPauseButton(FilePlayActivity activity)
	{
		return activity.playPauseButton;
	}

	public static ImageButton getNextButton(FilePlayActivity activity)
	{
		return activity.nextButton;
	}

	public static ImageButton getLastButton(FilePlayActivity activity)
	{
		return activity.lastButton;
	}

	public static ImageButton getFirstButton(FilePlayActivity activity)
	{
		return activity.firstButton;
	}

	public static ImageView getRepeatButton(FilePlayActivity activity)
	{
		return activity.repeatButton;
	}

	public static ImageView getAutoNextButton(FilePlayActivity activity)
	{
		return activity.autoNextButton;
	}
	/**
	 * Null in single-file mode, because fileList is read from the intent only in list mode.
	 */
	public static FileList getFileList(FilePlayActivity activity)
	{
		return activity.fileList;
	}

	public static int getCurrentPosition(FilePlayActivity activity)
	{
		return activity.currentPosition;
	}

	/**
	 * Null until the first showRenameDialog call; each later call replaces it.
	 */
	public static Dialog getRenameDialog(FilePlayActivity activity)
	{
		return activity.renameDialog;
	}

	public static EditText getFileNameEdit(FilePlayActivity activity)
	{
		return activity.fileNameEdit;
	}

	public static String getFileName(FilePlayActivity activity)
	{
		return activity.fileName;
	}

	/**
	 * Null until showWarningMessage has run.
	 */
	public static AlertDialog getWarningDialog(FilePlayActivity activity)
	{
		return activity.warningDialog;
	}
	/**
	 * Created in onCreate in both modes, but added to the layout only when ads are enabled.
	 */
	public static AdView getAdView(FilePlayActivity activity)
	{
		return activity.adView;
	}
	
	public static ImageView getDetailImage(FilePlayActivity activity)
	{
		return activity.detailImage;
	}
	
	public static ImageView getUploadImage(FilePlayActivity activity)
	{
		return activity.uploadImage;
	}
	
	public static ImageView getSplitImage(FilePlayActivity activity)
	{
		return activity.splitImage;
	}
	
	
	public static ImageView getDeleteImage(FilePlayActivity activity)
	{
		return activity.deleteImage;
	}
	
	public static ImageView getRenameImage(FilePlayActivity activity)
	{
		return activity.renameImage;
	}
}
