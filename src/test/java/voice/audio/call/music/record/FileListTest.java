/*
 * Drives the recordings list screen end to end under Robolectric, using real WAV and MP3 files
 * written into a temporary storage folder, so that the names, sizes, dates and durations in the
 * rows can be checked against the files themselves. Each test writes its files, opens
 * ListFileActivity through open(), acts by clicking views and dialogs, and reads rows back through
 * list(), which lays out whichever ListView is showing. The main looper is idled after every
 * action, and pump() also runs started services so the player service acts on the screen's
 * commands. Tests share static state in FileListAdapter, ServiceMediaPlayer, RecorderService and
 * PlaybackFlag, plus shared preferences, and tearDown resets the statics and destroys every
 * activity still open.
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
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.sciss.jump3r.lowlevel.LameEncoder;
import unnamed.FileListAdapter;
import unnamed.PlaybackFlag;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Robolectric's runner gives each test an emulated Android environment, so activities, dialogs,
 * toasts and the main looper can be driven and inspected without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    /**
     * Each test gets a fresh folder that is removed afterwards, so recordings written by one test
     * never show up in the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context app;
    private File saveDir;
    /**
     * Every controller built by open() is kept here so tearDown can end the activities a test left
     * running.
     */
    private final List<ActivityController<ListFileActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Host is installed on the test's own storage folder before anything else runs, and only
        // after that is the application context taken from it.
        Host.install(tmp.newFolder("storage"));
        app = Host.app();
        // Under the phone storage, so the details dialog tells its free space.
        saveDir = new File(Environment.getExternalStorageDirectory(), "rec");
        // mkdirs must report that it created the folder, so a leftover or unwritable folder stops
        // the test here rather than giving confusing list results.
        assertTrue(saveDir.mkdirs());
        // The app's save-path preference points at saveDir, which is the folder the list screen
        // reads recordings from.
        SoundRecorderPreferenceActivity.setChangSavePath(app, saveDir.getPath());
        // The rate prompt was answered before, so it never takes the place of the list's dialog.
        app.getSharedPreferences("mail_sender_prefs", 0).edit().putBoolean("prompt_done", true).commit();
    }

    @After
    public void tearDown() {
        // Activities that are already destroyed are skipped, and the rest go through pause, stop
        // and destroy in lifecycle order.
        for (ActivityController<ListFileActivity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Player, recorder and playback state are static and outlive the activity, so each is
        // reset here. Without this, a playing file, a recording flag or a card path would carry
        // into the next test.
        ServiceMediaPlayer.stopPlayer(app);
        RecorderService.setRecording(false);
        RecorderService.setFilePath("");
        RecorderService.pathExtSDCard = null;
        PlaybackFlag.setActive(false);
    }

    // ---- recordings: real WAV and MP3 files; durations are read back from the files ----

    private File wav(File dir, String name, int seconds, long modified) throws IOException {
        // The WAV is 8 kHz, mono, 16-bit, so each second is 8000 × 2 bytes. For the 25 s file that
        // gives data = 400000.
        int rate = 8000;
        int data = rate * 2 * seconds;
        // 44 bytes is the canonical WAV header, and RIFF fields are little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: the RIFF size (36 + data, the file length minus the 8-byte chunk
        // header), a 16-byte fmt chunk, PCM format 1, one channel, the sample rate, a byte rate of
        // rate*2, block align 2, 16 bits per sample, then the data chunk and its length. Dividing
        // data by the byte rate gives exactly `seconds`.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        // data/2 samples fill the buffer exactly. A sine of amplitude 3000 makes the audio
        // non-silent.
        for (int i = 0; i < data / 2; i++) {
            b.putShort((short) (3000 * Math.sin(i * 0.3)));
        }
        return write(new File(dir, name), b.array(), modified);
    }

    /**
     * jump3r's LameEncoder takes 22050 Hz, 16-bit, mono, signed, little-endian PCM (the last
     * AudioFormat flag is bigEndian=false) and encodes it at 32 kbps.
     */
    private File mp3(File dir, String name, int seconds, long modified) throws IOException {
        LameEncoder enc = new LameEncoder(new javax.sound.sampled.AudioFormat(22050f, 16, 1, true, false),
                32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        // The input is two bytes per sample, so 6 s gives 22050 × 2 × 6 = 264600 bytes.
        byte[] pcm = new byte[22050 * 2 * seconds];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (3000 * Math.sin(i * 0.2));
            // Low byte first, then the high byte, matching the little-endian format given to the
            // encoder.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[enc.getMP3BufferSize()];
        // The PCM goes in as chunks of the encoder's buffer size. Math.min shortens the last
        // chunk, and only the n bytes actually produced are appended each time.
        for (int off = 0; off < pcm.length; off += enc.getPCMBufferSize()) {
            int n = enc.encodeBuffer(pcm, off, Math.min(enc.getPCMBufferSize(), pcm.length - off), buf);
            out.write(buf, 0, n);
        }
        // encodeFinish flushes the frames still buffered in the encoder. Because frames pad the
        // length, the MP3's read-back duration is not exactly 6 s, which is why tests compare
        // against durationOf(a).
        out.write(buf, 0, enc.encodeFinish(buf));
        enc.close();
        return write(new File(dir, name), out.toByteArray(), modified);
    }

    /**
     * Overwrites the file, then sets its modification time. That time must take effect, since date
     * sorting and the row's date text both come from it.
     */
    private static File write(File f, byte[] bytes, long modified) throws IOException {
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(bytes);
        }
        assertTrue(f.setLastModified(modified));
        return f;
    }

    private static long durationOf(File f) {
        // The duration as Host reads it back from the file. Tests build their expected duration
        // text and playback waits from this value.
        return Host.durationMs(f, 0);
    }

    /**
     * DAY is one day in milliseconds. T0 is a fixed base time, and threeFiles spaces files whole
     * days apart so date order is unambiguous.
     */
    private static final long DAY = 86400000L;
    private static final long T0 = 1700000000000L;

    /** Date, name and size each give another order. b: 1 s WAV, oldest, smallest; a: 6 s MP3, newest. */
    private File a, b, c;

    /**
     * By date, newest first: alpha (T0+2 days), charlie (T0+1 day), Bravo (T0). By name ignoring
     * case: alpha, Bravo, charlie. By size: charlie is 400044 bytes, alpha about 24000 (6 s × 32
     * kbps / 8), and Bravo 16044.
     */
    private void threeFiles() throws IOException {
        b = wav(saveDir, "Bravo.wav", 1, T0);
        a = mp3(saveDir, "alpha.mp3", 6, T0 + 2 * DAY);
        c = wav(saveDir, "charlie.wav", 25, T0 + DAY);
    }

    // ---- driving the screen ----

    private ListFileActivity open() {
        // A null intent lets Robolectric build the default one for the activity.
        return open(null);
    }

    private ListFileActivity open(Intent intent) {
        // setup() runs the activity through create, start, resume and visible. The idle that
        // follows runs the work it posted, such as filling the list.
        ActivityController<ListFileActivity> c = Robolectric.buildActivity(ListFileActivity.class, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, which is how posted UI work and
        // callbacks reach the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        // performClick returns true only when a click listener is attached, so an unwired view
        // fails here.
        assertTrue(v.performClick());
        idle();
    }

    private static void click(ListFileActivity act, int id) {
        click(act.findViewById(id));
    }

    private static ListView list(ListFileActivity act) {
        // In delete mode the selectable list replaces the normal one, so whichever is visible is
        // read.
        ListView lv = act.findViewById(act.findViewById(R.id.listview_file).getVisibility() == View.VISIBLE
                ? R.id.listview_file : R.id.listview_file_select);
        // Robolectric draws nothing, and a ListView creates row views only on layout. The tall
        // exact size gives every row of these small lists a child, so child index i is row
        // position i.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        return lv;
    }

    private static View row(ListFileActivity act, int i) {
        // Relies on the layout in list() making child index equal to row position.
        return list(act).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListFileActivity act) {
        ListView lv = list(act);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Names in on-screen order, top to bottom.
            out.add(text(lv.getChildAt(i), R.id.tv_file_name));
        }
        return out;
    }

    private static List<String> names(String... n) {
        // Arrays.asList returns a List, which compares by equals with the result of names(act).
        return java.util.Arrays.asList(n);
    }

    /** Runs the player service for each command the screen sent, as the system would. */
    private static void pump() {
        // Idling and then running services twice means a command sent only after the first round's
        // looper work also reaches the service before the test asserts.
        idle();
        Host.runServices();
        idle();
        Host.runServices();
        idle();
    }

    private static int iconOf(ImageView v) {
        // The resource id the drawable was created from, used to tell the play icon from the pause
        // icon.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static Dialog dialog() {
        // The latest dialog is the one most recently created. Requiring it to be showing stops a
        // test from reading a dialog already dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    private static void click(Dialog d, int id) {
        // The same wired-listener check as click(View), applied to a view inside the dialog.
        assertTrue(d.findViewById(id).performClick());
        idle();
    }

    private static String date(File f) {
        // The pattern, including its two spaces, is the one rows are expected to show. Using the
        // default locale on both sides keeps the comparison stable.
        return new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(new Date(f.lastModified()));
    }

    private void sortBy(ListFileActivity act, int id) {
        // The sort button opens the top menu, and its sort entry reveals the option panel. The
        // panel must be visible before an option is tapped.
        click(act, R.id.image_sort);
        click(act, R.id.layout_menu_sort);
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_sort_option).getVisibility());
        click(act, id);
    }

    /** The name on the highlighted row. */
    private static String highlighted(ListFileActivity act) {
        // The highlighted row is the one whose background was created from the selected-item
        // drawable. null means no row is highlighted.
        ListView lv = list(act);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (shadowOf(lv.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.bg_item_listview_selected) {
                return text(lv.getChildAt(i), R.id.tv_file_name);
            }
        }
        return null;
    }

    private static boolean ticked(ListFileActivity act, int id) {
        // Each option's tick image is visible only while that option is chosen.
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // ==== list ====

    @Test
    public void listShowsEveryRecordingOfTheSaveFoldersWithDetails() throws IOException {
        threeFiles();
        // A non-audio file in the save folder must not be listed, so the count stays at 4.
        write(new File(saveDir, "note.txt"), new byte[10], T0);
        // A second folder registered under the old-path preference key is listed too. Its
        // delta.wav is oldest (T0 − 1 day), so it sorts last.
        File old = new File(Environment.getExternalStorageDirectory(), "old");
        assertTrue(old.mkdirs());
        File d = wav(old, "delta.wav", 4, T0 - DAY);
        app.getSharedPreferences("location_recorder", 0).edit().putString("path_recorder_old_1", old.getPath()).commit();

        // Opening through the main screen's tab checks the intent that tab sends, and the list is
        // then opened with that same intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_file_list));
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(ListFileActivity.class.getName(), toList.getComponent().getClassName());
        ListFileActivity act = open(toList);

        // Three files in saveDir plus delta in the old folder make 4.
        assertEquals("[4]", text(act.getWindow().getDecorView(), R.id.total_files));
        // Default order: newest first.
        assertEquals(names("alpha.mp3", "charlie.wav", "Bravo.wav", "delta.wav"), names(act));
        // Row 1 in date order is charlie.wav.
        View r = row(act, 1);
        assertEquals(date(c), text(r, R.id.tv_time));
        assertEquals("00:25s", text(r, R.id.tv_total_time));
        assertEquals(MainActivity.formatFileSize(c.length()), text(r, R.id.tv_kb));
        // The MP3's duration is computed from the file rather than fixed at 6 s, then formatted as
        // whole seconds in Locale.US.
        assertEquals(String.format(Locale.US, "00:%02ds", durationOf(a) / 1000), text(row(act, 0), R.id.tv_total_time));
        assertEquals("00:04s", text(row(act, 3), R.id.tv_total_time));
        // FileListAdapter.getItems() is static and holds the loaded items in row order. Item 3
        // points into the old folder, not saveDir.
        assertEquals(d.getPath(), FileListAdapter.getItems().get(3).file.getPath());
    }

    // ==== sort ====

    @Test
    public void sortByNameReversesOnSecondTapAndIsKeptForTheNextOpen() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        assertTrue(ticked(act, R.id.image_sort_by_date));
        // Sorting by duration is not offered on this screen.
        assertEquals(View.GONE, act.findViewById(R.id.layout_sort_by_duration).getVisibility());
        // Tapping row 0 selects alpha.mp3, the newest file.
        click(row(act, 0).findViewById(R.id.row_of_list_file));
        assertEquals("alpha.mp3", highlighted(act));

        // The first tap sorts descending and ignores case. A case-sensitive order would put 'B'
        // (66) below 'a' (97) and give charlie, alpha, Bravo.
        sortBy(act, R.id.layout_sort_by_name);
        assertEquals(names("charlie.wav", "Bravo.wav", "alpha.mp3"), names(act));
        assertEquals("alpha.mp3", highlighted(act));
        // A second tap on the same key flips the direction. Choosing an option also closes the
        // panel.
        sortBy(act, R.id.layout_sort_by_name);
        assertEquals(names("alpha.mp3", "Bravo.wav", "charlie.wav"), names(act));
        assertEquals("alpha.mp3", highlighted(act));
        assertTrue(ticked(act, R.id.image_sort_by_name));
        assertFalse(ticked(act, R.id.image_sort_by_date));
        assertTrue(ticked(act, R.id.image_sort_ascending));
        assertEquals(View.GONE, act.findViewById(R.id.layout_sort_option).getVisibility());

        // The key and direction outlive the activity, so a fresh instance opens already sorted by
        // name, ascending.
        act.onBackPressed();
        ListFileActivity again = open();
        assertEquals(names("alpha.mp3", "Bravo.wav", "charlie.wav"), names(again));
        assertTrue(ticked(again, R.id.image_sort_by_name));
    }

    // ==== search ====

    @Test
    public void searchNarrowsRowsAndClearingRestoresThemWithTheSameFileSelected() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        // Row 2 in date order is Bravo.wav. pump lets its playback start.
        click(row(act, 2).findViewById(R.id.row_of_list_file)); // Bravo.wav
        pump();
        assertEquals(2, FileListAdapter.getSelectedPosition());

        click(act, R.id.image_sort);
        click(act, R.id.layout_menu_search);
        EditText search = act.findViewById(R.id.edt_seach);
        // "r" matches charlie and Bravo but not alpha. In date order Bravo moves to position 1,
        // and the selected position follows it there.
        search.setText("r"); // Bravo.wav moves up a row and stays the selected file
        idle();
        assertEquals(b, FileListAdapter.getItems().get(FileListAdapter.getSelectedPosition()).file);
        // Case is ignored: only "charlie" contains "ar"; "Bravo" has "ra".
        search.setText("AR");
        idle();
        assertEquals(names("charlie.wav"), names(act));
        assertEquals("[1]", text(act.getWindow().getDecorView(), R.id.total_files));
        assertEquals(View.VISIBLE, act.findViewById(R.id.image_delete_search).getVisibility());

        // A re-sort while searching loses the selection, as the file is not among the rows.
        sortBy(act, R.id.layout_sort_by_name);
        // -1 is the adapter's value for no selection.
        assertEquals(-1, FileListAdapter.getSelectedPosition());

        // Clearing the search restores all three rows in the name order chosen during the search.
        // The selection is found again, so Bravo is position 1.
        click(act, R.id.image_delete_search);
        assertEquals("", search.getText().toString());
        assertEquals(names("charlie.wav", "Bravo.wav", "alpha.mp3"), names(act));
        assertEquals(1, FileListAdapter.getSelectedPosition());
        assertEquals(b, FileListAdapter.getItems().get(1).file);
    }

    // ==== mini player ====

    @Test
    public void tappingARowPlaysItInTheMiniPlayerWithItsControls() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        // Row 1 is charlie.wav, whose 25 s shows as 00:25.
        click(row(act, 1).findViewById(R.id.row_of_list_file)); // charlie.wav, 25 s
        pump();
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_slide).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_control).getVisibility());
        assertEquals("00:25", text(act.getWindow().getDecorView(), R.id.duration_time));
        ImageView playPause = act.findViewById(R.id.iv_control_play_pause);
        assertEquals(R.drawable.button_pause_mini, iconOf(playPause));

        click(playPause);
        pump();
        assertFalse(ServiceMediaPlayer.isPlaying());
        assertEquals(R.drawable.button_play_mini, iconOf(playPause));
        click(playPause);
        pump();
        assertTrue(ServiceMediaPlayer.isPlaying());

        // Next jumps forward 10 s. The 500 ms tolerance covers drift between the seek and the
        // reading.
        click(act, R.id.iv_control_next);
        pump();
        assertTrue(Math.abs(ServiceMediaPlayer.getCurrentPosition() - 10000) < 500);
        // Back from about 10 s returns to the start.
        click(act, R.id.iv_control_pre);
        pump();
        assertTrue(ServiceMediaPlayer.getCurrentPosition() < 500);
        SeekBar bar = act.findViewById(R.id.progress_seekbar);
        // setProgress alone does not seek. The screen seeks on onStopTrackingTouch, which the test
        // calls just as a finished drag would. Progress is in milliseconds, so 20000 shows as
        // 00:20.
        bar.setProgress(20000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        pump();
        assertTrue(Math.abs(ServiceMediaPlayer.getCurrentPosition() - 20000) < 500);
        assertEquals("00:20", text(act.getWindow().getDecorView(), R.id.elapse_time));

        // The back button stops playback before the activity finishes.
        click(act, R.id.btn_back);
        assertFalse(ServiceMediaPlayer.isPlaying());
        assertTrue(act.isFinishing());
    }

    @Test
    public void atTheEndAutoNextPlaysTheNextRowAndRepeatWrapsOrReplays() throws IOException {
        threeFiles();
        // The preference is set before opening, so the screen reads it at start.
        SoundRecorderPreferenceActivity.setAutoNext(app, true);
        ListFileActivity act = open();
        click(row(act, 1).findViewById(R.id.row_of_list_file)); // charlie.wav
        pump();
        // When charlie ends, auto-next moves the selection to row 2 (Bravo), updates selectedPath
        // and keeps playing.
        runToEnd(c);
        assertEquals(2, FileListAdapter.getSelectedPosition());
        assertEquals(b.getPath(), act.selectedPath);
        assertTrue(ServiceMediaPlayer.isPlaying());

        // Auto-next alone stops after the last row.
        runToEnd(b);
        assertEquals(2, FileListAdapter.getSelectedPosition());
        assertFalse(ServiceMediaPlayer.isPlaying());

        // Repeat with auto-next wraps to the first row.
        SoundRecorderPreferenceActivity.setRepeatAll(app, true);
        // Tapping Bravo again restarts it so its end can be reached once more.
        click(row(act, 2).findViewById(R.id.row_of_list_file));
        pump();
        // With repeat on as well, the end of the last row wraps to row 0, alpha.mp3.
        runToEnd(b);
        assertEquals(0, FileListAdapter.getSelectedPosition());
        assertEquals(a.getPath(), act.selectedPath);

        // Repeat alone plays the same file again.
        SoundRecorderPreferenceActivity.setAutoNext(app, false);
        // alpha is played again and the selection stays on row 0.
        runToEnd(a);
        assertEquals(0, FileListAdapter.getSelectedPosition());
        assertTrue(ServiceMediaPlayer.isPlaying());
    }

    private void runToEnd(File f) {
        // Advances the looper clock by the file's duration plus a 200 ms margin, so the player
        // reaches its end and its completion work runs. pump then lets the service act on any
        // command that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(durationOf(f) + 200));
        pump();
    }

    // ==== row menu ====

    private Dialog rowMenu(ListFileActivity act, int i) {
        // The id keeps its double underscore as it stands.
        click(row(act, i).findViewById(R.id.image__row_menu));
        return dialog();
    }

    @Test
    public void rowMenuPlaysSharesShowsDetailsAndCuts() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        // Row 2 is Bravo.wav.
        Dialog menu = rowMenu(act, 2);
        assertEquals("Bravo.wav", text(menu.getWindow().getDecorView(), R.id.dialog_title));
        click(menu, R.id.dialog_play);
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), play.getComponent().getClassName());
        // The play screen receives the row position, not the path, through the
        // EXTRACT_FILE_INFO_POST extra.
        assertEquals(2, play.getIntExtra(UtilsFun.EXTRACT_FILE_INFO_POST, -1));

        click(rowMenu(act, 2), R.id.dialog_share);
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the file's Uri as its
        // stream.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(rowMenu(act, 2), R.id.dialog_view_detail);
        // The details dialog is now the latest dialog. Each field ends with its value after a
        // label, hence endsWith.
        View det = dialog().getWindow().getDecorView();
        assertTrue(text(det, R.id.dialog_detail_name).endsWith("Bravo.wav"));
        assertTrue(text(det, R.id.dialog_detail_location).endsWith(b.getPath()));
        assertTrue(text(det, R.id.dialog_detail_size).endsWith(MainActivity.formatFileSize(b.length())));
        // A 1 s WAV shows as 00:01.
        assertTrue(text(det, R.id.dialog_detail_duration).endsWith("00:01"));
        assertTrue(text(det, R.id.dialog_detail_time_creat).endsWith(date(b)));
        assertTrue(text(det, R.id.note_location).startsWith(app.getString(R.string.storage_infomation)));

        click(rowMenu(act, 2), R.id.dialog_cut);
        // Cut starts the editor for a result with request code 1, passing the plain path as the
        // intent's data.
        org.robolectric.shadows.ShadowActivity.IntentForResult cut = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(RingtoneEditActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(b.getPath(), cut.intent.getData().toString());
        assertEquals(1, cut.requestCode);
    }

    @Test
    public void copyToTheCardTellsTheNewPathAndWarnsWhenTheCardIsGone() throws Exception {
        threeFiles();
        File card = tmp.newFolder("card");
        // The static card path points at an existing folder, so the copy has somewhere to go.
        RecorderService.pathExtSDCard = card.getPath();
        ListFileActivity act = open();
        click(rowMenu(act, 2), R.id.dialog_view_remove);
        File copy = new File(card, "Bravo.wav");
        String told = app.getString(R.string.new_path) + " " + copy.getPath();
        // The copy finishes asynchronously. The test polls for up to 500 × 10 ms, idling each time
        // so the result posted back can raise the toast.
        for (int i = 0; i < 500 && !told.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(told, ShadowToast.getTextOfLatestToast());
        // A full copy has the source's length.
        assertEquals(b.length(), copy.length());

        // The card is taken out: the next copy fails and says so
        assertTrue(copy.delete() && card.delete());
        click(rowMenu(act, 0), R.id.dialog_view_remove);
        // The test waits for the progress dialog to close, which marks the end of the failed
        // attempt.
        for (int i = 0; i < 500 && act.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(app.getString(R.string.title_warning_file_exist),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only the first copy raised a toast; the failure is shown as an alert instead.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private Dialog renameDialog(ListFileActivity act, int i) {
        // The rename dialog must be a new dialog replacing the row menu, or the test would type
        // into the wrong window.
        Dialog menu = rowMenu(act, i);
        click(menu, R.id.dialog_rename);
        Dialog d = dialog();
        assertTrue(d != menu);
        return d;
    }

    private static void typeAndOk(Dialog d, String name) {
        ((EditText) d.findViewById(R.id.edt_file_name)).setText(name);
        // The name is typed, then OK is clicked, which triggers the rename.
        click(d, R.id.btn_ok);
    }

    @Test
    public void rowMenuRenamesAndDeletesWithConfirmation() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        Dialog r = renameDialog(act, 2);
        // The field is prefilled with the name without its extension.
        assertEquals("Bravo", ((EditText) r.findViewById(R.id.edt_file_name)).getText().toString());
        // The extension is kept, so "Zulu" becomes Zulu.wav.
        typeAndOk(r, "Zulu");
        assertFalse(b.exists());
        assertTrue(new File(saveDir, "Zulu.wav").exists());
        assertTrue(names(act).contains("Zulu.wav"));

        // Row 0 is still alpha.mp3, the newest file.
        Dialog menu = rowMenu(act, 0);
        click(menu, R.id.dialog_delete);
        Dialog confirm = dialog();
        assertEquals("alpha.mp3", text(confirm.getWindow().getDecorView(), R.id.name_file));
        assertTrue(a.exists());
        click(confirm, R.id.btn_ok);
        assertFalse(a.exists());
        // The count drops from 3 to 2 without reopening the screen.
        assertEquals("[2]", text(act.getWindow().getDecorView(), R.id.total_files));
        assertFalse(names(act).contains("alpha.mp3"));
    }

    @Test
    public void aFileBeingRecordedCannotBeRenamedOrDeleted() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        // The static recorder state marks charlie.wav as the file being recorded.
        RecorderService.setFilePath(c.getPath());
        RecorderService.setRecording(true);
        click(rowMenu(act, 1), R.id.dialog_delete);
        assertEquals(app.getString(R.string.delete_warning_recording), alertMessage());
        click(rowMenu(act, 1), R.id.dialog_rename);
        assertEquals(app.getString(R.string.rename_warning_recording), alertMessage());
        // Once the warning is dismissed nothing is showing, so no rename dialog was opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(c.exists());
        // Being recorded, the file is left out of the list when it reloads.
        assertEquals(names("alpha.mp3", "Bravo.wav"), names(act));
    }

    private static String alertMessage() {
        // The alert is read and then dismissed, so a later lookup does not find it still showing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        String m = shadowOf(d).getMessage().toString();
        d.dismiss();
        return m;
    }

    // ==== delete mode and top bar ====

    private void enterDeleteMode(ListFileActivity act) {
        // The same menu entry both enters and leaves delete mode.
        click(act, R.id.image_sort);
        click(act, R.id.layout_menu_delete);
    }

    @Test
    public void deleteModeDeletesTheTickedRowsAfterConfirmingTheCount() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        enterDeleteMode(act);
        // Delete mode shows the bottom bar and swaps the normal list for the selectable one.
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_bottom_list).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.listview_file_select).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.listview_file).getVisibility());
        // The ticked rows are 0 and 2: alpha.mp3 and Bravo.wav.
        click(row(act, 0).findViewById(R.id.checkbox));
        click(row(act, 2).findViewById(R.id.checkbox));
        assertTrue(((CheckBox) row(act, 2).findViewById(R.id.checkbox)).isChecked());

        click(act, R.id.btn_ok_list);
        Dialog d = dialog();
        // The title ends with the number of ticked rows.
        assertEquals(app.getString(R.string.confirm_delete_multi_file_title) + " 2",
                text(d.getWindow().getDecorView(), R.id.dialog_multi_title));
        click(d, R.id.tv_ok);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        // Only charlie.wav remains.
        assertEquals("[1]", text(act.getWindow().getDecorView(), R.id.total_files));
    }

    @Test
    public void topBarActionsActOnTheSelectedFile() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        // charlie.wav becomes the selected and playing file that the top-bar buttons act on.
        click(row(act, 1).findViewById(R.id.row_of_list_file)); // charlie.wav
        pump();

        click(act, R.id.btn_share_top_bar);
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(c), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(act, R.id.btn_cut_top_bar);
        assertEquals(c.getPath(), shadowOf(act).getNextStartedActivityForResult().intent.getData().toString());

        click(act, R.id.btn_rename_top_bar);
        // Renaming prefills "charlie". The dialog is dismissed so nothing is renamed.
        assertEquals("charlie", ((EditText) dialog().findViewById(R.id.edt_file_name)).getText().toString());
        dialog().dismiss();

        // Deleting the playing file also stops the player and hides the mini-player controls.
        click(act, R.id.btn_delete_top_bar);
        Dialog confirm = dialog();
        assertEquals("charlie.wav", text(confirm.getWindow().getDecorView(), R.id.name_file));
        click(confirm, R.id.btn_ok);
        assertFalse(c.exists());
        assertFalse(ServiceMediaPlayer.isPlaying());
        assertEquals(View.GONE, act.findViewById(R.id.layout_control).getVisibility());
    }

    // ==== remove-ads ====

    @Test
    public void removeAdsDialogOnTheFourthOpenAndRemoveAdsButtonOpenTheStore() throws IOException {
        // The first three opens show no dialog, and each is closed with back. Opens are counted
        // across activity instances.
        for (int i = 1; i <= 3; i++) {
            ListFileActivity act = open();
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            act.onBackPressed();
        }
        // The fourth open shows the remove-ads dialog, and its OK opens the store.
        ListFileActivity fourth = open();
        Dialog d = dialog();
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());
        assertStore(shadowOf(fourth).getNextStartedActivity());
        // Clearing the recorded dialogs lets the next assertNull prove the fifth open shows none.
        ShadowDialog.reset();
        fourth.onBackPressed();

        ListFileActivity fifth = open();
        assertNull(ShadowDialog.getLatestDialog());
        // The remove-ads button opens the store at any open.
        click(fifth, R.id.tv_remove_ads);
        assertStore(shadowOf(fifth).getNextStartedActivity());
    }

    private static void assertStore(Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Only the app id at the end of the link is checked.
        assertTrue(i.getData().toString().endsWith("id=voice.audio.call.music.recordpro"));
    }

    // ==== Faults in the rules the jobs rest on ====

    @Test
    public void eachSortEntryOrdersByItsOwnTypeInBothDirections() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        // The highlighted row follows its file through every re-sort.
        click(row(act, 2).findViewById(R.id.row_of_list_file));
        // The descending direction carries over from the default. By size that gives charlie
        // (400044 bytes), alpha (about 24000) and Bravo (16044).
        sortBy(act, R.id.layout_sort_by_size);
        assertEquals(names("charlie.wav", "alpha.mp3", "Bravo.wav"), names(act));
        assertEquals("Bravo.wav", highlighted(act));
        assertTrue(ticked(act, R.id.image_sort_by_size));
        // Row 1 in size order is alpha.mp3.
        click(row(act, 1).findViewById(R.id.row_of_list_file));
        // Choosing ascending keeps the size key and flips only the direction.
        sortBy(act, R.id.layout_sort_ascending);
        assertEquals(names("Bravo.wav", "alpha.mp3", "charlie.wav"), names(act));
        assertEquals("alpha.mp3", highlighted(act));
        assertTrue(ticked(act, R.id.image_sort_ascending));
        assertFalse(ticked(act, R.id.image_sort_descending));
        // The date key keeps ascending: Bravo (T0), charlie (T0+1 day), alpha (T0+2 days).
        sortBy(act, R.id.layout_sort_by_date);
        assertEquals(names("Bravo.wav", "charlie.wav", "alpha.mp3"), names(act));
        assertEquals("alpha.mp3", highlighted(act));
        sortBy(act, R.id.layout_sort_descending);
        assertEquals(names("alpha.mp3", "charlie.wav", "Bravo.wav"), names(act));
        assertEquals("alpha.mp3", highlighted(act));
        // The direction chosen last is stored in preferences.
        assertFalse(SoundRecorderPreferenceActivity.getSortAscending(app));
    }

    @Test
    public void searchIgnoresCaseKeepsTheSortAndCanMatchNothing() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        sortBy(act, R.id.layout_sort_by_name); // Z-A
        EditText search = act.findViewById(R.id.edt_seach);
        // No idle follows setText, because the rows are expected to change as the text changes.
        search.setText("bRaVo");
        assertEquals(names("Bravo.wav"), names(act));
        // ".WAV" matches both WAV files regardless of case, in name-descending order.
        search.setText(".WAV");
        assertEquals(names("charlie.wav", "Bravo.wav"), names(act));
        search.setText("zzz");
        // A search with no match leaves zero rows and a count of [0].
        assertEquals(0, list(act).getChildCount());
        assertEquals("[0]", text(act.getWindow().getDecorView(), R.id.total_files));
        search.setText("");
        assertEquals(3, list(act).getChildCount());
    }

    @Test
    public void renameRefusesBadCharactersExistingNamesAndBlankNames() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        String refused = app.getString(R.string.error_file_was_not_be_rename);
        // "?" and "/" are refused characters, "charlie" collides with charlie.wav once the
        // extension is added, and blanks make an empty name. Each is refused.
        for (String bad : new String[]{"bad?name", "a/b", "charlie", "   "}) {
            typeAndOk(renameDialog(act, 2), bad);
            // The input is the assert message, so a failure names the value that got through.
            assertEquals(bad, refused, alertMessage());
            assertTrue(bad, b.exists());
            assertEquals(bad, 3, saveDir.list().length);
        }
        // Leading spaces are cut and the extension is kept.
        typeAndOk(renameDialog(act, 2), "  kept");
        assertTrue(new File(saveDir, "kept.wav").exists());
    }

    /**
     * Tapping OK with nothing ticked must not open a confirm dialog.
     */
    @Test
    public void leavingDeleteModeRestoresTheListAndNothingTickedDeletesNothing() throws IOException {
        threeFiles();
        ListFileActivity act = open();
        enterDeleteMode(act);
        click(act, R.id.btn_ok_list);
        assertNull(ShadowDialog.getLatestDialog());

        click(row(act, 1).findViewById(R.id.row_of_list_file)); // a tap ticks in delete mode
        // The tap sets the item's selected flag instead of playing the file.
        assertTrue(FileListAdapter.getItems().get(1).selected);
        click(act, R.id.btn_ok_list);
        // Cancelling the confirm deletes nothing.
        click(dialog(), R.id.tv_cancel);
        assertTrue(c.exists());

        enterDeleteMode(act); // the same menu entry leaves the mode
        assertEquals(View.GONE, act.findViewById(R.id.layout_bottom_list).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.listview_file).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.listview_file_select).getVisibility());
        // Leaving the mode clears the ticks and hides the checkboxes.
        assertFalse(FileListAdapter.getItems().get(1).selected);
        assertEquals(View.GONE, row(act, 1).findViewById(R.id.checkbox).getVisibility());
        // All three files are still there.
        assertEquals(3, saveDir.list().length);
    }
}
