/*
 * Drives the recorder's settings, file-name prefix, mic gain, folder chooser and info screens
 * under Robolectric, then checks both the stored preferences and what they do to a real recording.
 * setUp puts RecorderService's static state back to its start values and hands Host a fresh
 * storage folder. Each test sets options through the UI first and then calls recordOnMainScreen,
 * which expects exactly one new file in the target folder. mp3Format and mp3Peak read that file
 * back to check the stored rate, channel mode and gain. tearDown stops the timer and both
 * recorders and runs the services, so nothing carries into the next test.
 */
package voice.audio.call.music.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.sciss.jump3r.lowlevel.LameDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import voice.audio.call.music.record.treeview.TreeViewActivity;
import voice.audio.call.music.record.wav.WAVRecordService;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A new folder for every test, so recordings and the storage tree never carry over from one
     * test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The id under which the notification left after a recording is looked up; a notification
     * posted under any other id fails the assertNotNull.
     */
    private static final int NOTIFICATION_ID = 623432388;
    private File storage;
    /**
     * Set only once a test opens the main screen; tearDown uses a non-null value to decide whether
     * recorders, timer and services need stopping.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Host receives the fresh folder before any activity is built, and appFolder resolves
        // against the same folder.
        storage = new File(tmp.getRoot(), "sdcard");
        Host.install(storage);
        // RecorderService keeps its state in static fields that outlive a single test, so each is
        // reset here; otherwise a recording flag, counter or path left by an earlier test would
        // change what the screens do.
        RecorderService.setRecording(false);
        RecorderService.setFilePath("");
        RecorderService.count = 0;
        RecorderService.FLAG_ON_PAUSE_STATE = false;
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        RecorderService.isCantCalFreeSpace = false;
        RecorderService.pathExtSDCard = null;
    }

    @After
    public void tearDown() {
        RecorderService.setRecording(false);
        if (main != null) {
            // Stops the timer, then the MP3 recorder and the WAV service; Host.runServices comes
            // last so the stop requests are carried out inside this test.
            MainActivity.stopTimer();
            if (main.get().recorder != null) {
                main.get().recorder.stopRecording();
            }
            WAVRecordService.stopRecording(app());
            Host.runServices();
        }
        // Clears the source the shadow AudioRecord was given, so the next test starts without it.
        ShadowAudioRecord.clearSource();
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Default recording folder: the app's path string under the test storage, used whenever no
     * save path was chosen.
     */
    private File appFolder() {
        return new File(storage, app().getString(R.string.file_path));
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted UI work and listeners finish before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles after the click, because many handlers post their work instead of running it at
        // once.
        idle();
    }

    private static Dialog latestShowingDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless a dialog was created and is still showing, which is how each test proves
        // the click opened one.
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    private MainActivity openMain() {
        // Kept in the field so tearDown can stop what the screen started and recordOnMainScreen
        // can reuse the same screen.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    /** Records about a second on the main screen and returns the one file made in the folder. */
    private File recordOnMainScreen(File folder) throws InterruptedException {
        // Reuses an open main screen, so settings the test already applied to it stay in effect.
        MainActivity m = main == null ? openMain() : main.get();
        click(m, R.id.btn_record_start);
        Host.runServices();
        // Host.runServices must run before this check, since recording only starts once the
        // service handles the start request.
        assertTrue(RecorderService.isRecording());
        // Keeps the recording going about 1.2 seconds, idling the looper every 20 ms so the timer
        // and other posted work keep running in the meantime.
        long end = System.currentTimeMillis() + 1200;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // The same button stops recording; the services and looper are run again so the file is
        // finished before it is listed.
        click(m, R.id.btn_record_start);
        Host.runServices();
        idle();
        assertFalse(RecorderService.isRecording());
        File[] files = folder.listFiles(File::isFile);
        assertNotNull(files);
        // Exactly one file is expected, so the folder must be empty before the call; on failure
        // the message lists the files found.
        assertEquals(Arrays.toString(files), 1, files.length);
        return files[0];
    }

    /** Sample rate and channel mode (3 = mono) of the first MP3 frame. */
    private static int[] mp3Format(File f) throws IOException {
        byte[] d = Files.readAllBytes(f.toPath());
        // Rows are chosen by the header's version field and columns by its rate field; row 1 is
        // all zeros, and the check below never selects it.
        int[][] rates = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};
        // Scans every offset, because the first frame header need not sit at the start of the
        // file.
        for (int i = 0; i + 3 < d.length; i++) {
            // Reads four bytes as one big-endian int, the order in which the MPEG audio frame
            // header is laid out.
            int h = ((d[i] & 0xff) << 24) | ((d[i + 1] & 0xff) << 16) | ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
            int version = (h >> 19) & 3;
            int bitrate = (h >> 12) & 15;
            int rate = (h >> 10) & 3;
            // Accepts only the 11 set sync bits, a version other than 1, layer bits 01 (Layer
            // III), a rate other than 3 and a bitrate other than 0 or 15. For example, bytes FF F3
            // 58 C0 give version 2, layer 1, bitrate 5, rate 2 and mode 3, so the result is
            // {16000, 3}.
            if ((h & 0xffe00000) == 0xffe00000 && version != 1 && ((h >> 17) & 3) == 1 && rate != 3
                    && bitrate != 0 && bitrate != 15) {
                return new int[] {rates[version][rate], (h >> 6) & 3};
            }
        }
        throw new AssertionError("no MP3 frame in " + f);
    }

    /** Largest sample of the first channel over the first 30 decoded MP3 frames. */
    private static int mp3Peak(File f) {
        // Returns the largest absolute 16-bit value seen in the buffer over 30 calls to decode;
        // the test compares it with the tone's amplitude.
        LameDecoder decoder = new LameDecoder(f.getAbsolutePath());
        ByteBuffer buffer = ByteBuffer.allocate(1152 * 4);
        byte[] b = buffer.array();
        int peak = 0;
        for (int frame = 0; frame < 30; frame++) {
            // Zeroing before each decode means a frame that fills less of the buffer cannot leave
            // the previous frame's samples behind to count again.
            Arrays.fill(b, (byte) 0);
            decoder.decode(buffer, true);
            for (int i = 0; i + 1 < b.length; i += 2) {
                // Reads a little-endian 16-bit sample; the short cast restores the sign. Bytes 00
                // 80 give -32768, and because abs works on the promoted int the peak becomes
                // 32768, not a negative value.
                peak = Math.max(peak, Math.abs((short) ((b[i] & 0xff) | (b[i + 1] << 8))));
            }
        }
        decoder.close();
        return peak;
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xff);
        }
        return v;
    }

    // The file type dialog stores WAV and the row's icon shows it.
    @Test
    public void fileTypeDialogStoresWavAndShowsItsIcon() throws Exception {
        SettingActivity a = settings();
        // MP3 is the default, shown by the drawable the icon was created from.
        assertEquals(R.drawable.ic_type_mp3, shadowOf(a.fileTypeIcon.getDrawable()).getCreatedFromResId());
        click(a, R.id.layout_file_type);
        Dialog d = latestShowingDialog();
        assertTrue(((RadioButton) d.findViewById(R.id.rad_button_file_type_mp3)).isChecked());
        ((RadioButton) d.findViewById(R.id.rad_button_file_type_wav)).performClick();
        // Picking a radio button both stores the choice and closes the dialog, with no separate
        // confirm step.
        assertFalse(d.isShowing());
        // After the WAV choice the stored extension is 1; the next test shows it is 0 while
        // nothing is chosen.
        assertEquals(1, SoundRecorderPreferenceActivity.getExtension(app()));
        assertEquals(R.drawable.ic_type_wav, shadowOf(a.fileTypeIcon.getDrawable()).getCreatedFromResId());
        File wav = recordOnMainScreen(appFolder());
        assertTrue(wav.getName(), wav.getName().endsWith(".wav"));
        // The RIFF tag at the start of the file shows the WAV service really wrote it, not just an
        // MP3 under a .wav name.
        assertEquals("RIFF", new String(Files.readAllBytes(wav.toPath()), 0, 4, "US-ASCII"));
    }

    // While recording, the file type row opens nothing.
    @Test
    public void fileTypeCannotChangeWhileRecording() {
        SettingActivity a = settings();
        // The flag is raised directly, without a real recording, just to see whether the row
        // checks it.
        RecorderService.setRecording(true);
        click(a, R.id.layout_file_type);
        // Robolectric clears its dialog record between tests, so null means this click created no
        // dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, SoundRecorderPreferenceActivity.getExtension(app()));
    }

    // The sample-rate dialog stores the rate and the quality label follows.
    @Test
    public void qualityDialogStoresRateAndLabel() throws Exception {
        SettingActivity a = settings();
        // The label joins rate and channel; 44 kHz mono is the default both start from.
        assertEquals("44 kHz, Mono", a.qualityText.getText().toString());
        click(a, R.id.layout_quality);
        Dialog d = latestShowingDialog();
        assertTrue(((RadioButton) d.findViewById(R.id.rad_button_frame_rate_44kHz)).isChecked());
        ((RadioButton) d.findViewById(R.id.rad_button_frame_rate_16kHz)).performClick();
        assertFalse(d.isShowing());
        // The stored value is the rate in Hz, while the labels round it to kHz.
        assertEquals(16000, SoundRecorderPreferenceActivity.kGetSampleRate(app()));
        assertEquals("16 kHz, Mono", a.qualityText.getText().toString());
        MainActivity m = openMain();
        assertEquals("16 kHz", ((TextView) m.findViewById(R.id.tv_frame_rate)).getText().toString());
        // Index 0 of mp3Format is the header's sample rate, so the recorder must have taken the
        // 16000 setting.
        assertEquals(16000, mp3Format(recordOnMainScreen(appFolder()))[0]);
    }

    // Stereo is stored as the channel mask the recorders take.
    @Test
    public void channelStereoIsStored() throws Exception {
        SettingActivity a = settings();
        assertTrue(((RadioButton) a.findViewById(R.id.rad_button_chanel_mono)).isChecked());
        click(a, R.id.rad_button_chanel_stereo);
        // The stored value is AudioFormat's channel mask, the same one the recorders receive.
        assertEquals(AudioFormat.CHANNEL_IN_STEREO, SoundRecorderPreferenceActivity.getMode(app()));
        assertEquals("44 kHz, Stereo", a.qualityText.getText().toString());
        // A new settings screen shows the stored channel.
        assertTrue(((RadioButton) settings().findViewById(R.id.rad_button_chanel_stereo)).isChecked());
        MainActivity m = openMain();
        assertEquals("Stereo", ((TextView) m.findViewById(R.id.tv_chanel)).getText().toString());
        // Mode 3 in the frame header means mono, so any other mode shows the encoder got two
        // channels.
        assertTrue("not mono", mp3Format(recordOnMainScreen(appFolder()))[1] != 3);
    }

    // The folder chooser lists folders, opens one and returns it; the settings store it.
    @Test
    public void saveFolderIsChosenInTreeView() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        // Creates Music with a single subfolder, Talks, so the chooser's listing of Music can be
        // predicted exactly.
        assertTrue(new File(music, "Talks").mkdirs());
        SettingActivity a = settings();
        click(a, R.id.layout_save_path);
        // The save path row starts the chooser for a result, and the intent it started is what the
        // chooser is built from.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TreeViewActivity.class.getName(), started.getComponent().getClassName());

        TreeViewActivity tree = Robolectric.buildActivity(TreeViewActivity.class, started).setup().get();
        ListView list = (ListView) tree.findViewById(R.id.lv_folders);
        TextView current = (TextView) tree.findViewById(R.id.tv_current_path);
        // The app folder does not exist yet, so the chooser starts at the storage root.
        assertEquals(root.getAbsolutePath(), current.getText().toString());
        // Searches the rows by name, since the order of the storage root's listing is not fixed
        // here.
        int musicRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Music".equals(list.getAdapter().getItem(i))) {
                musicRow = i;
            }
        }
        assertTrue(musicRow >= 0);
        shadowOf(list).performItemClick(musicRow);
        assertEquals(music.getAbsolutePath(), current.getText().toString());
        // Inside a folder the first row is "..", followed by its subfolders, and Talks is the only
        // one.
        assertEquals("..", list.getAdapter().getItem(0));
        assertEquals("Talks", list.getAdapter().getItem(1));
        click(tree, R.id.btn_ok);
        assertTrue(tree.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
        Intent result = shadowOf(tree).getResultIntent();
        // The chosen path comes back as the "result" extra of the OK result.
        assertEquals(music.getAbsolutePath(), result.getStringExtra("result"));

        // Delivers the chooser's result by hand, since the two activities are not linked under
        // Robolectric.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(music.getAbsolutePath(), SoundRecorderPreferenceActivity.getChangSavePath(app()));
        // The chosen path is saved in preferences and also set in RecorderService's static field,
        // which setUp never clears.
        assertEquals(music.getAbsolutePath(), RecorderService.pathLocationTemp);
        assertEquals(music.getAbsolutePath(), ((TextView) a.findViewById(R.id.tv_save_path)).getText().toString());

        // The next recording goes there and the list reads it.
        File recorded = recordOnMainScreen(music);
        ListFileActivity files = Robolectric.buildActivity(ListFileActivity.class).setup().get();
        idle();
        boolean listed = false;
        // The list must contain the file that was just recorded, found by comparing File objects.
        for (int i = 0; i < files.fileAdapter.getCount(); i++) {
            listed |= files.fileAdapter.getItemAt(i).file.equals(recorded);
        }
        assertTrue(listed);
    }

    // A typed prefix is stored with a fresh counter and returned to the settings screen.
    @Test
    public void prefixIsTypedStoredAndReturned() throws Exception {
        SettingActivity a = settings();
        click(a, R.id.layout_file_name);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        // The settings screen passes its current timer value as "value_timer"; the prefix screen
        // hands it back when the date-time names are chosen.
        assertEquals(a.timerValue, started.getStringExtra("value_timer"));
        // Sets the counter to 7 before the prefix screen starts, so the later value of 1 proves a
        // new prefix resets it.
        SoundRecorderPreferenceActivity.setCountPrefixFile(app(), 7);

        ActivityController<PrefixNameActivity> pc = Robolectric.buildActivity(PrefixNameActivity.class, started).setup();
        PrefixNameActivity p = pc.get();
        assertTrue(((RadioButton) p.findViewById(R.id.rad_button_default)).isChecked());
        // With the default mode selected the prefix view stays disabled.
        assertFalse(p.prefixView.isEnabled());
        click(p, R.id.rad_button_prefix);
        // The mode is stored as soon as the radio is clicked, before any name is entered.
        assertTrue(SoundRecorderPreferenceActivity.getIsPrefix(app()));
        Dialog d = latestShowingDialog();
        EditText edt = (EditText) d.findViewById(R.id.edt_prefix);
        // The dialog starts with the stored prefix, which is "Record" while nothing has been
        // typed.
        assertEquals("Record", edt.getText().toString());
        edt.setText("Meeting");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(p.isFinishing());
        assertEquals("Meeting", shadowOf(p).getResultIntent().getStringExtra("prefix_name"));
        assertEquals("Meeting", SoundRecorderPreferenceActivity.getPrefixFile(app()));
        // The counter is 1 after the new prefix is confirmed and before any recording.
        assertEquals(1, SoundRecorderPreferenceActivity.getCountPrefixFile(app()));
        // Destroying the prefix screen closes its dialog too, checked next.
        pc.pause().stop().destroy();
        assertFalse(d.isShowing());

        shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("Meeting", ((TextView) a.findViewById(R.id.tv_file_name)).getText().toString());
        // The file name is the prefix, an underscore and the counter, so the first recording after
        // the reset uses 1.
        assertEquals("Meeting_1.mp3", recordOnMainScreen(appFolder()).getName());
    }

    // Choosing the date-time names returns the example name at once.
    @Test
    public void defaultNameModeReturnsDateTimeName() {
        // Stored prefix mode makes the prefix screen start with the view enabled, yet it opens no
        // dialog on its own.
        SoundRecorderPreferenceActivity.setIsPrefix(app(), true);
        Intent in = new Intent(app(), PrefixNameActivity.class).putExtra("value_timer", "2024_01_02_03_04_05");
        PrefixNameActivity p = Robolectric.buildActivity(PrefixNameActivity.class, in).setup().get();
        assertTrue(p.prefixView.isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
        click(p, R.id.rad_button_default);
        assertFalse(SoundRecorderPreferenceActivity.getIsPrefix(app()));
        assertTrue(p.isFinishing());
        // Choosing date-time names finishes at once and returns the timer value it was given,
        // unchanged.
        assertEquals("2024_01_02_03_04_05", shadowOf(p).getResultIntent().getStringExtra("prefix_name"));
    }

    // Manual mode stores the slider's gain; getScale turns it into the recorder's factor.
    @Test
    public void manualMicGainIsStoredAndScaled() throws Exception {
        MicroAudjustActivity m = Robolectric.buildActivity(MicroAudjustActivity.class).setup().get();
        // The bar stays disabled until manual mode is picked.
        SeekBar bar = MicroAudjustActivity.getGainSeekBar(m);
        assertTrue(((RadioButton) m.findViewById(R.id.rad_button_auto)).isChecked());
        assertFalse(bar.isEnabled());
        click(m, R.id.rad_button_handle);
        assertTrue(bar.isEnabled());
        // Moving the bar stores the gain at once; there is no save step.
        bar.setProgress(6);
        assertTrue(SoundRecorderPreferenceActivity.getIsHandler(app()));
        assertEquals(6, SoundRecorderPreferenceActivity.getDbGain(app()));
        // The scale is 10^(dB/20), so 6 dB gives about 1.995, roughly double the amplitude.
        assertEquals(Math.pow(10, 6 / 20.0), SoundRecorderPreferenceActivity.getScale(app()), 1e-4);
        click(m, R.id.btn_back);
        assertTrue(m.isFinishing());
        // The recorder applies the gain: the tone comes out about twice as loud.
        int peak = mp3Peak(recordOnMainScreen(appFolder()));
        // Requires at least 1.5 times the tone's amplitude, which leaves room below the expected
        // doubling for encoding loss.
        assertTrue("peak " + peak, peak > Host.TONE_AMPLITUDE * 3 / 2);
    }

    // Both boxes store their state, by the row and by the box itself.
    @Test
    public void keepScreenOnAndKeepNotificationAreStored() throws Exception {
        SettingActivity a = settings();
        // A click on the row toggles the box too, so the row and the box stay in step.
        click(a, R.id.layout_keep_screen);
        assertTrue(a.keepScreenBox.isChecked());
        assertTrue(SoundRecorderPreferenceActivity.getKeepScreenOn(app()));
        click(a, R.id.layout_keep_notification);
        assertTrue(SoundRecorderPreferenceActivity.getKeepNotification(app()));
        // Clicking the box itself toggles the stored value back to false; one more click on the
        // row sets it true again.
        click(a, R.id.cb_keep_notification);
        assertFalse(SoundRecorderPreferenceActivity.getKeepNotification(app()));
        click(a, R.id.layout_keep_notification);
        // A fresh settings screen must show the stored state, not the state of the screen that set
        // it.
        assertTrue(((CheckBox) settings().findViewById(R.id.cb_keep_notification)).isChecked());

        MainActivity m = openMain();
        // The main screen reads the stored option when it is created and sets the window's
        // keep-screen-on flag.
        assertTrue((m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        recordOnMainScreen(appFolder());
        // The stopped recording leaves a notification that can be swiped away, also once the
        // idle main screen is left.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing the idle main screen must leave the notification in place.
        main.pause();
        Notification kept = shadowOf(nm).getNotification(NOTIFICATION_ID);
        assertNotNull(kept);
        // FLAG_ONGOING_EVENT unset means the user can swipe the notification away.
        assertEquals(0, kept.flags & Notification.FLAG_ONGOING_EVENT);
    }

    private static void assertMailChooser(Intent chooser, String subject, String to) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT, and the address is taken
        // from its mailto data.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + to), mail.getData());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Feedback mails the app's address; back leaves the settings screen.
    @Test
    public void settingsFeedbackMailsAppAddressAndBackReturns() {
        SettingActivity a = settings();
        click(a, R.id.layout_feedback);
        assertMailChooser(shadowOf(a).getNextStartedActivity(), a.getString(R.string.title_mail),
                "feedback@recorder.example");
        click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
    }

    // Email, feedback and website each fire their intent; back returns.
    @Test
    public void infoScreenLinksFireTheirIntents() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        String subject = info.getString(R.string.title_mail);
        click(info, R.id.tv_email);
        assertMailChooser(shadowOf(info).getNextStartedActivity(), subject, "feedback@mail.example");
        click(info, R.id.layout_feedback);
        assertMailChooser(shadowOf(info).getNextStartedActivity(), subject, "feedback@mail.example");
        click(info, R.id.tv_privacy_policy);
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://privacy.example/policy"), opened.getData());
        click(info, R.id.tv_version);
        // Tapping the version line starts nothing.
        assertNull(shadowOf(info).getNextStartedActivity());
        click(info, R.id.btn_back);
        assertTrue(info.isFinishing());
    }

    // Faults in the prefix rules: bad or empty names are refused, the same prefix keeps its count.
    @Test
    public void prefixValidation() {
        // Prefix mode and a counter of 5 are set up first, so the test can show that a bad name
        // changes neither the prefix nor the count.
        SoundRecorderPreferenceActivity.setIsPrefix(app(), true);
        SoundRecorderPreferenceActivity.setCountPrefixFile(app(), 5);
        Intent in = new Intent(app(), PrefixNameActivity.class).putExtra("value_timer", "x");
        PrefixNameActivity p = Robolectric.buildActivity(PrefixNameActivity.class, in).setup().get();
        click(p, R.id.btn_edit_prefix);
        Dialog d = latestShowingDialog();
        EditText edt = (EditText) d.findViewById(R.id.edt_prefix);
        String refused = p.getString(R.string.can_not_rename);
        // Slash, colon, asterisk, question mark and an empty name are each refused with a toast,
        // and the screen stays open.
        for (String bad : new String[] {"a/b", "a:b", "a*b", "a?b", ""}) {
            edt.setText(bad);
            d.findViewById(R.id.btn_ok).performClick();
            assertEquals(bad, refused, ShadowToast.getTextOfLatestToast());
            assertFalse(bad, p.isFinishing());
            // The stored prefix keeps its default "Record" through every refused try.
            assertEquals("Record", SoundRecorderPreferenceActivity.getPrefixFile(app()));
        }
        edt.setText("Record");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(p.isFinishing());
        // Confirming the prefix that is already stored keeps the counter at 5; only a different
        // prefix resets it to 1.
        assertEquals(5, SoundRecorderPreferenceActivity.getCountPrefixFile(app()));
    }

    // Faults in getScale: auto mode gives 1 and puts the stored gain and the bar back to 0.
    @Test
    public void autoMicModeResetsGain() {
        SoundRecorderPreferenceActivity.setIsHandler(app(), true);
        // A stored gain of 12 in manual mode gives a scale of 10^(12/20), about 3.98.
        SoundRecorderPreferenceActivity.setDbGain(app(), 12);
        MicroAudjustActivity m = Robolectric.buildActivity(MicroAudjustActivity.class).setup().get();
        SeekBar bar = MicroAudjustActivity.getGainSeekBar(m);
        assertEquals(12, bar.getProgress());
        assertEquals(Math.pow(10, 12 / 20.0), SoundRecorderPreferenceActivity.getScale(app()), 1e-4);
        click(m, R.id.rad_button_auto);
        // Auto mode makes the scale exactly 1 and sets the stored gain back to 0.
        assertEquals(1f, SoundRecorderPreferenceActivity.getScale(app()), 0f);
        assertEquals(0, SoundRecorderPreferenceActivity.getDbGain(app()));
        click(m, R.id.rad_button_handle);
        // Going back to manual mode shows 0 on the bar, and the scale stays 1 because 10^(0/20) is
        // 1.
        assertEquals(0, bar.getProgress());
        assertEquals(1f, SoundRecorderPreferenceActivity.getScale(app()), 0f);
    }
}
