/*
 * Drives MainActivity in Robolectric over the device Host simulates, checking what a user sees and
 * what lands on disk. setUp installs Host on a temporary folder, fixes the free space at
 * FREE_BLOCKS and resets RecorderService's static state, which otherwise carries over between
 * tests; tearDown stops the timer, the recorders and any service. The helpers record and stop
 * click the record button and run the started services, noting wall-clock times around each click
 * so assertRecordedTime can bound a file's duration. Recordings are checked by walking the MP3
 * frames or reading the WAV header and samples in storage/VoiceRecorder.
 */
package voice.audio.call.music.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.SoundWaveRenderer;
import voice.audio.call.music.record.wav.WAVRecordService;

/** The main screen: recording MP3 and WAV, pause, rename, play, free space, exit, permissions, calls. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A fresh temporary folder per test holds the emulated external storage, so no file survives
     * into the next test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Id under which the recording notification is posted; the incoming-call test looks it up by
     * this value.
     */
    private static final int NOTIFICATION_ID = 623432388;
    /** Free blocks of 4096 bytes the storage reports: 3 686 400 000 bytes. */
    private static final int FREE_BLOCKS = 900000;

    private Context ctx;
    private File storage;
    private File saveDir;
    private ActivityController<MainActivity> controller;
    private MainActivity act;

    @Before
    public void setUp() {
        storage = new File(tmp.getRoot(), "sdcard");
        Host.install(storage);   // also the microphone: a 440 Hz tone in real time
        // Replaces the real disk's figures that Host registered with fixed ones, so the free-space
        // labels are exact: 900 000 free of 1 800 000 blocks.
        ShadowStatFs.registerStats(storage, FREE_BLOCKS * 2, FREE_BLOCKS, FREE_BLOCKS);
        ctx = Host.app();
        saveDir = new File(storage, "VoiceRecorder");
        // RecorderService keeps its recording state in static fields that outlive an activity;
        // these put it back to idle, not paused, with no file and a count of 0.
        RecorderService.setRecording(false);
        RecorderService.setFilePath("");
        RecorderService.count = 0;
        RecorderService.FLAG_ON_PAUSE_STATE = false;
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        RecorderService.isCantCalFreeSpace = false;
    }

    @After
    public void tearDown() {
        // The timer goes first so no tick posts new work while the recorders are being stopped.
        MainActivity.stopTimer();
        if (act != null && act.recorder != null) {
            act.recorder.stopRecording();
        }
        // Stopping the WAV service only queues a stop; runServices then destroys whatever is still
        // running.
        WAVRecordService.stopRecording(ctx);
        Host.runServices();
        // Free-space figures and the audio source are global to the shadows; resetting them keeps
        // the low-space and silent-microphone changes out of other tests.
        ShadowStatFs.reset();
        ShadowAudioRecord.clearSource();
    }

    // ---- helpers -----------------------------------------------------------------------------

    private MainActivity start() {
        // setup takes the activity through create, start and resume; idle then runs what those
        // posted to the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        idle();
        return act;
    }

    private void idle() {
        // Runs every task now due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass while the main thread handles what the timers post. */
    private void runFor(long ms) throws InterruptedException {
        // Real sleeps let the recording threads and the paced microphone advance, while the main
        // looper is idled every 20 ms so the UI updates the timers post are applied.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The seconds of the elapsed-time label ("mm:ss"). */
    private int elapsedSeconds() {
        // e.g. "01:05" gives 65.
        String[] parts = text(R.id.tv_elapse_time).split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Waits until the elapsed-time label shows at least the seconds, at most 3 s. */
    private int awaitElapsed(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        // Polls in 20 ms steps; after 3 s the assertion below fails instead of waiting on. The
        // value returned may exceed the one asked for.
        while (elapsedSeconds() < seconds && System.currentTimeMillis() < end) {
            runFor(20);
        }
        assertTrue(elapsedSeconds() >= seconds);
        return elapsedSeconds();
    }

    private <T extends View> T view(int id) {
        return act.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Wall-clock bounds of the recorded time: from before/after the start click to before/after the stop click. */
    private long startBefore, startAfter, stopBefore, stopAfter;

    /** Clicks record and lets the started service run. */
    private void record() {
        // Taken before the click, so startBefore is no later than the moment recording could
        // begin.
        startBefore = System.currentTimeMillis();
        click(R.id.btn_record_start);
        Host.runServices();
        idle();
        // Taken after the service ran, so startAfter is no earlier than that moment.
        startAfter = System.currentTimeMillis();
    }

    /** Clicks stop (the record button again). */
    private void stop() {
        stopBefore = System.currentTimeMillis();
        click(R.id.btn_record_start);
        Host.runServices();
        stopAfter = System.currentTimeMillis();
    }

    /** The duration lies within the bounds of the recorded time, give or take a read and a busy machine. */
    private void assertRecordedTime(long durationMs, long pausedMs) {
        // Shortest possible recording: from the latest start to the earliest stop, less 400 ms for
        // the last read and a slow machine; longest: from the earliest start to the latest stop,
        // plus 150 ms. E.g. start clicks spanning 0 to 50 and stop clicks spanning 2 050 to 2 100,
        // with no pause, allow 1 600 to 2 250 ms.
        long min = stopBefore - startAfter - pausedMs - 400;
        long max = stopAfter - startBefore - pausedMs + 150;
        assertTrue("duration " + durationMs + " not in " + min + ".." + max, durationMs >= min && durationMs <= max);
    }

    private File only(File dir, String suffix) {
        // Asserts exactly one file with the suffix, failing on none, several or a missing folder.
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        assertNotNull(files);
        assertEquals("files " + suffix, 1, files.length);
        return files[0];
    }

    private static int le(byte[] b, int at, int n) {
        // Little-endian value of n bytes; the WAV header fields read here fit in an int.
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xff);
        }
        return v;
    }

    /**
     * Walks the MP3 frames from the first sync, checking each header: MPEG-1 layer III at
     * 44.1 kHz and 128 kbps (the default settings). Returns the duration in ms.
     */
    private static long mp3DurationMs(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int pos = 0;
        // Skips everything before the first 11-bit frame sync.
        while (pos + 1 < data.length && !((data[pos] & 0xff) == 0xff && (data[pos + 1] & 0xe0) == 0xe0)) {
            pos++;
        }
        int frames = 0;
        while (pos + 4 <= data.length) {
            int h = ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
            // Every header must be the one default format, so a frame of another kind or a
            // miscounted length fails at once.
            assertEquals("sync at " + pos, 0xffe00000, h & 0xffe00000);
            assertEquals("MPEG-1", 3, (h >> 19) & 3);
            assertEquals("layer III", 1, (h >> 17) & 3);
            assertEquals("128 kbps", 9, (h >> 12) & 15);
            assertEquals("44100 Hz", 0, (h >> 10) & 3);
            // 144 × 128 000 / 44 100 = 417 bytes a frame, plus one when the padding bit is set.
            pos += 144 * 128000 / 44100 + ((h >> 9) & 1);
            frames++;
        }
        // The walk must land exactly on the file's end; a truncated last frame would leave pos
        // past it.
        assertEquals("the file ends with a whole frame", data.length, pos);
        // Each frame holds 1152 samples; e.g. 100 frames give 115 200 / 44 100 s, 2 612 ms.
        return frames * 1152L * 1000 / 44100;
    }

    // ---- the jobs ----------------------------------------------------------------------------

    @Test
    public void startsAndShowsTheMainScreen() {
        // Defaults before any setting is changed: MP3, mono, 44.1 kHz.
        start();
        assertTrue(view(R.id.btn_record_start).isShown());
        assertEquals("00:00", text(R.id.tv_elapse_time));
        assertEquals("Mono", text(R.id.tv_chanel));
        assertEquals("44 kHz", text(R.id.tv_frame_rate));
        // 3 686 400 000 bytes hold 230 400 s of MP3 at 128 kbps.
        assertEquals("Free space: 3.4 GB (64:00:00)", text(R.id.recoder_remain));
        assertTrue(view(R.id.layout_remain).isShown());
        // Each tab must be visible, clickable and carry an image.
        for (int id : new int[]{R.id.tab_file_list, R.id.tab_setting, R.id.tab_info_app}) {
            ImageView tab = view(id);
            assertTrue(tab.isShown());
            assertTrue(tab.isClickable());
            assertNotNull(tab.getDrawable());
        }
    }

    @Test
    public void recordsMp3AndRenamesIt() throws Exception {
        start();
        record();
        assertTrue(RecorderService.isRecording());
        // Each second both labels advance: 128 kbps is 16 000 bytes a second (15.6 KB).
        int first = awaitElapsed(1);
        // The size label must equal the elapsed seconds times 16 000 bytes, formatted by the
        // activity's own formatter.
        assertEquals(MainActivity.formatFileSize(first * 16000L), text(R.id.tv_record_file_size));
        int later = awaitElapsed(first + 1);
        assertEquals(MainActivity.formatFileSize(later * 16000L), text(R.id.tv_record_file_size));
        // Half a second more so the visualizer has received audio before its data is checked.
        runFor(500);
        assertNotNull("the visualizer has samples", act.visualizerView.bytes);
        assertTrue(act.visualizerView.renderers.iterator().next() instanceof SoundWaveRenderer);
        stop();
        assertFalse(RecorderService.isRecording());

        File mp3 = only(saveDir, ".mp3");
        // Default name: four digits, then five two-digit groups, joined by underscores.
        assertTrue(mp3.getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp3"));
        assertRecordedTime(mp3DurationMs(mp3), 0);

        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename.isShowing());
        EditText name = rename.findViewById(R.id.edt_file_name);
        // The rename dialog opens holding the file name without its extension.
        assertEquals(mp3.getName().replace(".mp3", ""), name.getText().toString());
        name.setText("Lecture");
        rename.findViewById(R.id.btn_ok).performClick();
        // Closing the dialog flies the image from the record button to the file-list tab.
        View flying = view(R.id.image_animation);
        // Tasks run one at a time, at most 50, to catch the image while its animation is set and
        // it is still visible, before idle lets it land.
        for (int i = 0; i < 50 && flying.getAnimation() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(flying.getAnimation());
        assertEquals(View.VISIBLE, flying.getVisibility());
        idle();
        assertEquals("hidden when it lands", View.GONE, flying.getVisibility());
        assertFalse(rename.isShowing());
        // Renaming moves the file, and RecorderService's path follows it, so a later play opens
        // the new name.
        assertFalse(mp3.exists());
        File renamed = new File(saveDir, "Lecture.mp3");
        assertTrue(renamed.exists());
        assertEquals(renamed.getPath(), RecorderService.getFilePath());
    }

    @Test
    public void recordsWavAndCancelKeepsTheName() throws Exception {
        // Extension index 1 selects WAV, as the .wav files checked below show.
        SoundRecorderPreferenceActivity.setExtension(ctx, 1);
        start();
        record();
        runFor(2000);
        // While recording, WAV data goes to a .temp file; the .wav appears only on stop, under the
        // same base name.
        File temp = only(saveDir, ".temp");
        assertEquals(0, saveDir.listFiles((d, n) -> n.endsWith(".wav")).length);
        stop();
        assertFalse(temp.exists());
        File wav = only(saveDir, ".wav");
        assertEquals(temp.getName().replace(".temp", ".wav"), wav.getName());

        byte[] b = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(b, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its first 8 bytes.
        assertEquals(b.length - 8, le(b, 4, 4));
        assertEquals("WAVEfmt ", new String(b, 8, 8, "US-ASCII"));
        assertEquals(16, le(b, 16, 4));
        assertEquals("PCM", 1, le(b, 20, 2));
        assertEquals("mono", 1, le(b, 22, 2));
        assertEquals(44100, le(b, 24, 4));
        // Byte rate 44 100 × 1 channel × 2 bytes = 88 200; block align 2 and 16 bits a sample
        // follow.
        assertEquals(88200, le(b, 28, 4));
        assertEquals(2, le(b, 32, 2));
        assertEquals(16, le(b, 34, 2));
        assertEquals("data", new String(b, 36, 4, "US-ASCII"));
        // The data size is everything after the 44-byte header, so no other chunk sits between.
        assertEquals(b.length - 44, le(b, 40, 4));
        // The first 1 000 samples must equal the tone from frame 0, so the file starts with the
        // microphone's first frame and nothing was dropped or added before it.
        for (int i = 0; i < 1000; i++) {
            short expected = (short) Math.round(Host.TONE_AMPLITUDE * Math.sin(2 * Math.PI * Host.TONE_HZ * i / 44100));
            assertEquals("sample " + i, expected, (short) le(b, 44 + 2 * i, 2));
        }
        // Data bytes divided by 88 200 bytes a second give the recorded milliseconds.
        assertRecordedTime((b.length - 44) * 1000L / 88200, 0);

        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_file_name)).setText("ignored");
        // Cancel ignores the typed name: the file and the service's path stay as recorded.
        rename.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(rename.isShowing());
        assertTrue(wav.exists());
        assertEquals(wav.getPath(), RecorderService.getFilePath());
    }

    @Test
    public void pauseBlinksStopsTheTimerAndWritesNothingForMp3() throws Exception {
        start();
        record();
        runFor(1500);
        // Pause sets the service flag at once, without a service run.
        click(R.id.btn_pause_record);
        assertTrue(RecorderService.FLAG_ON_PAUSE_STATE);
        long pausedAt = System.currentTimeMillis();
        runFor(100);
        // Read 100 ms after pausing, so a tick already posted is applied first.
        String elapsed = text(R.id.tv_elapse_time);
        View pause = view(R.id.btn_pause_record);
        int before = pause.getVisibility();
        // idleFor moves the looper's clock without real waiting: the pause button toggles within
        // 300 ms and is back after 600, so it blinks rather than hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue("blinks", pause.getVisibility() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(before, pause.getVisibility());
        runFor(1500);
        // 1.5 s of real time pass with the label unchanged.
        assertEquals("the timer stands", elapsed, text(R.id.tv_elapse_time));
        click(R.id.btn_pause_record);
        // The paused span runs from the pause click to the resume click; assertRecordedTime
        // subtracts it, so no MP3 frames may be written while paused.
        long pausedMs = System.currentTimeMillis() - pausedAt;
        assertFalse(RecorderService.FLAG_ON_PAUSE_STATE);
        assertEquals(View.VISIBLE, pause.getVisibility());
        runFor(1200);
        stop();
        assertRecordedTime(mp3DurationMs(only(saveDir, ".mp3")), pausedMs);
    }

    @Test
    public void pausedWavRecorderIsInState3AndResumesInTheSameFile() throws Exception {
        SoundRecorderPreferenceActivity.setExtension(ctx, 1);
        start();
        record();
        runFor(1200);
        click(R.id.btn_pause_record);
        // The test expects 3 for the WAV recorder's paused state and 2 after resuming.
        assertEquals(3, WAVRecordService.getInstance().recorderRunnable.state.get());
        File temp = only(saveDir, ".temp");
        // 300 ms pass before measuring so a read in flight at the pause lands first.
        runFor(300);
        long size = temp.length();
        runFor(1000);
        assertEquals("nothing written while paused", size, temp.length());
        click(R.id.btn_pause_record);
        assertEquals(2, WAVRecordService.getInstance().recorderRunnable.state.get());
        runFor(1000);
        assertTrue(temp.length() > size);
        stop();
        File wav = only(saveDir, ".wav");
        assertEquals(temp.getName().replace(".temp", ".wav"), wav.getName());
        // About 1.2 s before the pause plus 1.0 s after it: 2.2 s, allowed between 1.6 and 2.9 s.
        long ms = (wav.length() - 44) * 1000 / 88200;
        assertTrue("about 2.2 s recorded: " + ms, ms > 1600 && ms < 2900);
    }

    @Test
    public void playsTheLastRecording() throws Exception {
        start();
        record();
        // Playing is disabled from the moment recording starts.
        assertFalse("no playing while recording", view(R.id.btn_play_current_record).isEnabled());
        runFor(1000);
        stop();
        // Cancel closes the rename dialog without renaming, so the .mp3 found below is the one
        // played.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(view(R.id.btn_play_current_record).isEnabled());
        click(R.id.btn_play_current_record);
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the file path as an extra.
        assertEquals(only(saveDir, ".mp3").getPath(), play.getStringExtra("extra_string_file_path"));
    }

    @Test
    public void freeSpaceShowsTheRecordingTimeOfEachFormatAndTheRateDialog() {
        SoundRecorderPreferenceActivity.setExtension(ctx, 1);
        start();
        // 3 686 400 000 bytes hold 41 795 s of WAV at 44.1 kHz mono (88 200 bytes a second).
        assertEquals("Free space: 3.4 GB (11:36:35)", text(R.id.recoder_remain));

        // Tapping the rate label opens the quality dialog with the current rate checked.
        click(R.id.tv_frame_rate);
        Dialog quality = ShadowDialog.getLatestDialog();
        RadioGroup rates = quality.findViewById(R.id.rad_group_frame_rate);
        assertEquals(R.id.rad_button_frame_rate_44kHz, rates.getCheckedRadioButtonId());
        // Checking 22 kHz stores 22 050 Hz and updates the labels with no further confirmation.
        rates.check(R.id.rad_button_frame_rate_22kHz);
        idle();
        assertEquals(22050, SoundRecorderPreferenceActivity.kGetSampleRate(ctx));
        assertEquals("22 kHz", text(R.id.tv_frame_rate));
        // Half the rate halves the bytes a second to 44 100, doubling the time: 3 686 400 000 / 44
        // 100 = 83 591 s, 23:13:11.
        assertEquals("Free space: 3.4 GB (23:13:11)", text(R.id.recoder_remain));
    }

    @Test
    public void backShowsTheExitDialogNoStaysYesExits() {
        start();
        // onBackPressed is called directly; idle then shows the dialog it posted.
        act.onBackPressed();
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(act.getString(R.string.msg_exit_app), shadowOf(exit).getTitle().toString());
        // No only closes the dialog; the screen stays.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(act.isFinishing());

        // The second back finds the rate/mail prompt due: the exit waits until the screen resumes.
        act.onBackPressed();
        idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt != exit && prompt.isShowing());
        assertFalse(act.isFinishing());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // never again
        // Pausing and resuming is what lets the deferred exit run.
        controller.pause().resume();
        assertTrue(act.isFinishing());

        // The next run's back shows the exit dialog again, and Yes exits.
        start();
        act.onBackPressed();
        idle();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.msg_exit_app), shadowOf(exit).getTitle().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Yes finishes after a short delay, so the looper clock is moved 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(act.isFinishing());
    }

    @Test
    public void neverShowAgainIsKeptAndYesExits() {
        start();
        act.onBackPressed();
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) exit.findViewById(R.id.cb_never_show_again)).setChecked(true);
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(exit.isShowing());
        assertTrue(act.isFinishing());

        MainActivity first = act;
        // A new activity instance, as on the app's next run; stored preferences carry over.
        start();
        assertTrue(act != first);
        act.onBackPressed();   // the rate prompt takes this one; "never" ends it
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        act.onBackPressed();
        idle();
        // The second back finishes with no dialog: the latest alert is still the prompt.
        assertTrue("no dialog again", ShadowAlertDialog.getLatestAlertDialog() == prompt);
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusedPermissionsShowTheAllowDialog() {
        // Only RECORD_AUDIO is refused; Host granted the others.
        shadowOf(Host.app()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        start();
        click(R.id.btn_record_start);
        assertFalse(RecorderService.isRecording());
        String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        // The request carries code 2369; the results below are delivered with it.
        assertEquals(2369, shadowOf(act).getLastRequestedPermission().requestCode);
        int[] refused = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // -1 and 0 are the denied and granted values of PackageManager: only RECORD_AUDIO is
            // refused.
            refused[i] = asked[i].equals(android.Manifest.permission.RECORD_AUDIO) ? -1 : 0;
        }

        // Refused once: OK asks again.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO, true);
        // The result is delivered directly, as the system would after its own dialog.
        act.onRequestPermissionsResult(2369, asked, refused);
        idle();
        AlertDialog allow = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.allow_recorder), shadowOf(allow).getMessage().toString());
        allow.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK requests the permission again, this time under code 2368.
        assertEquals(2368, shadowOf(act).getLastRequestedPermission().requestCode);
        // Drains the queued activity starts so the next read sees only the settings intent.
        while (shadowOf(act).getNextStartedActivityForResult() != null) {
            // the permission requests so far
        }

        // Refused with "never ask again": OK opens the app's settings.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO, false);
        act.onRequestPermissionsResult(2369, asked, refused);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With no rationale left, OK opens the app's detail settings, addressed by a package: URI.
        Intent settings = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + act.getPackageName(), settings.getData().toString());

        // No closes the app.
        act.onRequestPermissionsResult(2369, asked, refused);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void incomingCallStopsAndKeepsTheRecordingAndTheNotificationGoes() throws Exception {
        NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Keeps the first instance; recreate below replaces it, as a rotation does, and that old
        // screen must receive no updates.
        MainActivity gone = start();
        controller.recreate();   // a rotation
        act = controller.get();
        record();
        // A running recording posts its notification under NOTIFICATION_ID.
        assertNotNull("recording notification", shadowOf(notifications).getNotification(NOTIFICATION_ID));
        runFor(1200);
        TelephonyManager phone = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing reaches the app's call listener; runServices then handles any service stop that
        // results.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        Host.runServices();
        assertFalse(RecorderService.isRecording());
        assertNull(shadowOf(notifications).getNotification(NOTIFICATION_ID));
        // 1.2 s were recorded before the call; at least 1 s of it must be kept.
        assertTrue(mp3DurationMs(only(saveDir, ".mp3")) >= 1000);
        // The service is gone from Host's map, so it was stopped and destroyed.
        assertNull("the service has stopped", Host.service(RecorderService.class));
        assertFalse("the screen that is gone heard nothing", gone.findViewById(R.id.btn_play_current_record).isEnabled());
        // The screen is as after a stop: the kept file plays.
        assertTrue(view(R.id.btn_play_current_record).isEnabled());
        assertFalse(view(R.id.btn_pause_record).isEnabled());
        // The record button shows its start image again.
        assertEquals(R.drawable.btn_start_recorder,
                shadowOf(((ImageView) view(R.id.btn_record_start)).getDrawable()).getCreatedFromResId());
        click(R.id.btn_play_current_record);
        assertEquals(only(saveDir, ".mp3").getPath(), shadowOf(act).getNextStartedActivity().getStringExtra("extra_string_file_path"));
    }

    @Test
    public void grantedOnRequestRecordsTheChosenWav() throws Exception {
        SoundRecorderPreferenceActivity.setExtension(ctx, 1);
        shadowOf(Host.app()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        start();
        click(R.id.btn_record_start);
        assertFalse(RecorderService.isRecording());
        String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // A new int array is all zeros, every permission granted, so the waiting recording goes
        // ahead in the chosen WAV format.
        act.onRequestPermissionsResult(2369, asked, new int[asked.length]);
        Host.runServices();
        runFor(500);
        // A .temp file shows that recording began.
        only(saveDir, ".temp");
        assertTrue(view(R.id.btn_pause_record).isEnabled());
        // The record button now shows its stop image.
        assertEquals(R.drawable.btn_stop_recorder,
                shadowOf(((ImageView) view(R.id.btn_record_start)).getDrawable()).getCreatedFromResId());
        stop();
        only(saveDir, ".wav");
    }

    @Test
    public void wavStopsOnLowSpaceKeepsItsFileAndDropsAnEmptyOne() throws Exception {
        SoundRecorderPreferenceActivity.setExtension(ctx, 1);
        start();
        record();
        runFor(1200);
        // Under 1 MiB free: the next timer tick stops and keeps the recording.
        ShadowStatFs.registerStats(storage, 1000, 100, 100);
        // Runs the free-space check at once instead of waiting for a tick: 100 blocks × 4 096 =
        // 409 600 bytes, under 1 MiB.
        MainActivity.refreshRemainingTime(act);
        Host.runServices();
        assertFalse(RecorderService.isRecording());
        assertEquals(act.getString(R.string.notification_full_memory), ShadowToast.getTextOfLatestToast());
        // The record button is disabled just after the stop and enabled again within 300 ms of
        // looper time.
        assertFalse(view(R.id.btn_record_start).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(view(R.id.btn_record_start).isEnabled());
        File kept = only(saveDir, ".wav");
        // More than a header's worth of audio, so the kept file is not empty.
        assertTrue(kept.length() > 1024);

        // A microphone that gives nothing: the stopped file holds only its header and is deleted.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps 20 ms a read so the recording thread does not spin while getting no
                    // data.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
        });
        // Free space is restored so the new recording can start.
        ShadowStatFs.registerStats(storage, FREE_BLOCKS * 2, FREE_BLOCKS, FREE_BLOCKS);
        record();
        runFor(200);
        ShadowStatFs.registerStats(storage, 1000, 100, 100);
        MainActivity.refreshRemainingTime(act);
        Host.runServices();
        assertFalse(RecorderService.isRecording());
        // Right after the stop both files are present: the kept one and the header-only one.
        assertEquals(2, saveDir.listFiles().length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(kept.exists());
        // 300 ms of looper time later only the kept file remains.
        assertEquals(1, saveDir.listFiles().length);
    }

    // ---- faults of the rules the jobs rest on ------------------------------------------------

    @Test
    public void prefixNamesCountOnAndSkipTakenNames() throws Exception {
        SoundRecorderPreferenceActivity.setIsPrefix(ctx, true);
        SoundRecorderPreferenceActivity.setPrefixFile(ctx, "Memo");
        // Counter 2, with Memo_2.mp3 already present below.
        SoundRecorderPreferenceActivity.setCountPrefixFile(ctx, 2);
        saveDir.mkdirs();
        assertTrue(new File(saveDir, "Memo_2.mp3").createNewFile());
        start();
        record();
        runFor(300);
        stop();
        // The taken name is skipped: the recording goes to Memo_3 and the counter is stored as 3.
        assertTrue(new File(saveDir, "Memo_3.mp3").length() > 0);
        assertEquals(3, SoundRecorderPreferenceActivity.getCountPrefixFile(ctx));
    }

    @Test
    public void renameRefusesBadAndTakenNamesAndKeepsTheDialog() throws Exception {
        start();
        record();
        runFor(300);
        stop();
        File mp3 = only(saveDir, ".mp3");
        assertTrue(new File(saveDir, "Taken.mp3").createNewFile());
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edt_file_name);

        // A slash, a question mark and a blank name each give the cannot-rename toast and leave
        // the dialog open.
        for (String bad : new String[]{"a/b", "why?", "   "}) {
            name.setText(bad);
            rename.findViewById(R.id.btn_ok).performClick();
            idle();
            assertEquals(act.getString(R.string.can_not_rename), ShadowToast.getTextOfLatestToast());
            assertTrue(rename.isShowing());
        }
        name.setText("Taken");
        rename.findViewById(R.id.btn_ok).performClick();
        idle();
        // An existing name raises the file-exists warning; the recording keeps its name.
        assertEquals(act.getString(R.string.title_warning_file_exist), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(rename.isShowing());
        assertTrue(mp3.exists());

        name.setText("  Spaced");
        rename.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue("leading spaces are cut", new File(saveDir, "Spaced.mp3").exists());
    }

    @Test
    public void reopenedWhilePausedShowsTheSizeOfTheElapsedTime() throws Exception {
        // Sets the static state a paused recording leaves behind, then opens a new screen over it.
        RecorderService.setRecording(true);
        RecorderService.STATE_RECORDING = RecorderService.STATE_PAUSE;
        RecorderService.count = 10;
        saveDir.mkdirs();
        File paused = new File(saveDir, "paused.mp3");
        // 160 000 zero bytes, matching 10 s at 16 000 bytes a second.
        Files.write(paused.toPath(), new byte[160000]);
        RecorderService.setFilePath(paused.getPath());
        start();
        assertEquals("00:10", text(R.id.tv_elapse_time));
        // 10 s at 128 kbps: 160 000 bytes.
        assertEquals("156.3 KB", text(R.id.tv_record_file_size));
        RecorderService.setRecording(false);
    }
}
