/*
 * Drives the recorder's player screens end to end under Robolectric. Each test writes four
 * generated recordings into the save folder, opens the file list, plays a row through its menu and
 * then clicks the player's views, checking the static ServiceMediaPlayer state,
 * FilePlayActivity.currentPath and the texts and drawables shown. Every action goes through click
 * or idle, and both end in pump, so the main looper and any started services have settled before
 * an assertion runs. The list and player controllers are kept in fields so that helpers can tear
 * one down and build another. tearDown resets static state that outlives each test's activities.
 */
package voice.audio.call.music.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.sound.sampled.AudioFormat;

import unnamed.FileListAdapter;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

/**
 * Player jobs, run as a user would: the list opens, a row's menu plays a file, and the player's
 * own views are clicked. The playback service's intents are handed to a built ServiceMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Set in setUp from the installed host and used for string lookups, preference writes and
     * checking started services.
     */
    private Application app;
    /**
     * Save folder read from the app's preferences; every recording, including renamed and cut
     * files, is created here.
     */
    private File dir;
    /**
     * File list controller, built by openList, paused when the player opens and resumed by
     * restart.
     */
    private ActivityController<ListFileActivity> list;
    /**
     * Current player controller, replaced by openPlayer and rebuilt in the repeat test to check
     * what is kept.
     */
    private ActivityController<FilePlayActivity> player;

    /**
     * Gives each test empty storage, so files from one test never show up in another's list.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Called first with the rule's fresh root; the app and the save path are only read after
        // it.
        Host.install(storage.getRoot());
        app = Host.app();
        dir = new File(SoundRecorderPreferenceActivity.getChangSavePath(app));
        // The folder may not exist yet on fresh storage, and the writes below would fail without
        // it.
        dir.mkdirs();
        // The lengths are 12, 15, 20 and 8 s, and WAV and MP3 alternate so both formats are opened
        // by the player.
        writeWav(new File(dir, "alpha.wav"), 12);
        writeMp3(new File(dir, "bravo.mp3"), 15);
        writeWav(new File(dir, "charlie.wav"), 20);
        writeMp3(new File(dir, "delta.mp3"), 8);
        String[] names = {"alpha.wav", "bravo.mp3", "charlie.wav", "delta.mp3"};
        // Modification times rise by 60000 ms per file, so the list order is fixed and matches the
        // names array.
        for (int i = 0; i < names.length; i++)      // date order is name order
            new File(dir, names[i]).setLastModified(1700000000000L + i * 60000L);
    }

    @After
    public void tearDown() {
        // Playback state and these flags are static, so without this reset a later test could
        // start with a playing service, a visible list or the cut flag set.
        ServiceMediaPlayer.stopPlayer(app);
        ServiceMediaPlayer.listVisible = false;
        UtilsFun.isCutFile = false;
    }

    // ---- jobs -----------------------------------------------------------------------------

    @Test
    public void openFromListPlaysChosenFileAndFollowsPlayback() throws Exception {
        // Row 1 is played from the list menu, so the whole list-to-player path is exercised before
        // any assertion.
        FilePlayActivity p = playRow(1);
        String path = item(1).getPath();
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals(path, FilePlayActivity.currentPath);
        assertEquals(item(1).getName(), text(p, R.id.tv_title));
        // The expected length comes from the file itself and must agree with the service, the
        // duration label and the seek bar maximum.
        int total = durationMs(item(1));
        assertEquals(total, ServiceMediaPlayer.getDuration());
        assertEquals(p.formatTime(total), text(p, R.id.duration_time));
        assertEquals(total, ((SeekBar) p.findViewById(R.id.progress_seekbar)).getMax());

        // Advancing the looper clock by 3000 ms lets the timed progress updates run; the bar is
        // accepted anywhere between 2900 and 3100 ms, so the check does not depend on the exact
        // refresh step.
        idle(3000);
        assertEquals("00:03", text(p, R.id.elapse_time));
        int progress = ((SeekBar) p.findViewById(R.id.progress_seekbar)).getProgress();
        assertTrue(progress >= 2900 && progress <= 3100);

        ViewPager pager = p.findViewById(R.id.pager);
        // Two pages: page 0 holds the detail fields and page 1 the file list, and the dot
        // drawables follow the selected page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.ic_dot_sel, res(p.findViewById(R.id.ic_dot_first)));
        pager.setCurrentItem(1);
        idle(0);
        assertEquals(R.drawable.ic_dot_sel, res(p.findViewById(R.id.ic_dot_second)));
        assertEquals(R.drawable.ic_dot, res(p.findViewById(R.id.ic_dot_first)));
        // The page list shows all four recordings.
        ListView pageList = pager.findViewById(R.id.lv_fragment);
        assertEquals(4, pageList.getAdapter().getCount());
        pager.setCurrentItem(0);
        idle(0);
        // Back on page 0, the detail fields show the playing file's name and full path.
        assertEquals(item(1).getName(), text(p, R.id.fragment_detail_name));
        assertEquals(path, text(p, R.id.fragment_detail_location));
    }

    @Test
    public void playPauseStopAndSeekBarDrag() throws Exception {
        // Row 2 is the 20 s file, long enough for the 9000 ms drag below.
        FilePlayActivity p = playRow(2);
        idle(2000);
        click(p, R.id.btn_play_pause);
        assertFalse(ServiceMediaPlayer.isPlaying());
        // While paused, one more second of clock must leave the position unchanged.
        int pausedAt = ServiceMediaPlayer.getCurrentPosition();
        idle(1000);
        assertEquals(pausedAt, ServiceMediaPlayer.getCurrentPosition());
        click(p, R.id.btn_play_pause);
        assertTrue(ServiceMediaPlayer.isPlaying());

        // Stop resets the time, the bar and the button icon; the next press starts again from the
        // beginning, so the position is under 100 ms.
        click(p, R.id.btn_stop);
        assertFalse(ServiceMediaPlayer.isPlaying());
        assertEquals("00:00", text(p, R.id.elapse_time));
        assertEquals(0, ((SeekBar) p.findViewById(R.id.progress_seekbar)).getProgress());
        assertEquals(R.drawable.btn_play, res(p.findViewById(R.id.btn_play_pause)));
        click(p, R.id.btn_play_pause);
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertTrue(ServiceMediaPlayer.getCurrentPosition() < 100);

        // A drag is simulated by calling the bar's own listener around setProgress, in the order a
        // touch produces; pump then lets the service apply the seek, giving 9000 ms and "00:09".
        SeekBar bar = p.findViewById(R.id.progress_seekbar);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(9000);
        l.onStopTrackingTouch(bar);
        pump();
        assertEquals(9000, ServiceMediaPlayer.getCurrentPosition());
        assertEquals("00:09", text(p, R.id.elapse_time));
    }

    @Test
    public void prevNextAndSeekPanelMoveWithinTheFile() throws Exception {
        FilePlayActivity p = playRow(2);            // 12 to 20 s long
        int total = durationMs(item(2));
        // Pausing keeps the clock from moving the position, so each step can be checked exactly.
        click(p, R.id.btn_play_pause);              // pause, so positions stay put
        click(p, R.id.btn_prev);
        assertEquals(0, ServiceMediaPlayer.getCurrentPosition());
        click(p, R.id.btn_next);
        // From 0, next lands on 10000 ms; prev from there returns to 0.
        assertEquals(10000, ServiceMediaPlayer.getCurrentPosition());
        click(p, R.id.btn_prev);
        assertEquals(0, ServiceMediaPlayer.getCurrentPosition());

        View panel = p.findViewById(R.id.ln_change_timer);
        assertEquals(View.GONE, panel.getVisibility());
        // A long click on prev opens the seek panel.
        p.findViewById(R.id.btn_prev).performLongClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(p, R.id.ln_forw_5);
        assertEquals(5000, ServiceMediaPlayer.getCurrentPosition());
        // From 5000, +30 s would be 35000 ms, which is clamped to the 20000 ms length; next at the
        // end stays there.
        click(p, R.id.ln_forw_30);
        assertEquals(total, ServiceMediaPlayer.getCurrentPosition());
        click(p, R.id.btn_next);
        assertEquals(total, ServiceMediaPlayer.getCurrentPosition());
        click(p, R.id.ln_backw_5);
        assertEquals(total - 5000, ServiceMediaPlayer.getCurrentPosition());
        assertEquals(p.formatTime(total - 5000), text(p, R.id.elapse_time));
        // From total minus 5000 (15000 ms), -60 s is clamped to 0.
        click(p, R.id.ln_backw_60);
        assertEquals(0, ServiceMediaPlayer.getCurrentPosition());
        click(p, R.id.iv_close);
        assertEquals(View.GONE, panel.getVisibility());
        // from one hour on the hours are shown
        assertEquals("59:59", p.formatTime(3599999));
        // formatTime changes format at 3600000 ms.
        assertEquals("01:00:00", p.formatTime(3600000));
    }

    @Test
    public void firstLastButtonsAndListPageChangeTheFile() throws Exception {
        FilePlayActivity p = playRow(1);
        // From row 1, btn_last moves to row 2.
        click(p, R.id.btn_last);
        assertPlaying(p, 2);
        // btn_first is pressed twice with 200 ms between, and the test expects row 0 afterwards,
        // with the button disabled on the first row.
        click(p, R.id.btn_first);
        idle(200);
        click(p, R.id.btn_first);
        assertPlaying(p, 0);
        assertFalse(p.findViewById(R.id.btn_first).isEnabled());

        ViewPager pager = p.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        idle(0);
        ListView pageList = pager.findViewById(R.id.lv_fragment);
        // Choosing row 3 on the list page plays it, disables btn_last on the last row and moves
        // the adapter's selection.
        pageList.performItemClick(null, 3, 3);
        pump();
        assertPlaying(p, 3);
        assertFalse(p.findViewById(R.id.btn_last).isEnabled());
        assertEquals(3, FileListAdapter.getSelectedPosition());
    }

    @Test
    public void repeatAndAutoNextDecideTheEndOfAFileAndAreKept() throws Exception {
        FilePlayActivity p = playRow(0);
        // Auto-next on shows its icon and toast; letting row 0 end then plays row 1.
        click(p, R.id.btn_auto_next);
        assertEquals(R.drawable.ic_auto_next_ena, res(p.findViewById(R.id.btn_auto_next)));
        assertEquals(app.getString(R.string.auto_next_on), ShadowToast.getTextOfLatestToast());
        finish(0);
        assertPlaying(p, 1);

        // With repeat on and auto-next off, the end of row 1 plays row 1 again.
        click(p, R.id.btn_repeat);
        assertEquals(R.drawable.ic_repeat_all, res(p.findViewById(R.id.btn_repeat)));
        assertEquals(app.getString(R.string.repeat_on), ShadowToast.getTextOfLatestToast());
        click(p, R.id.btn_auto_next);
        assertEquals(R.drawable.ic_auto_next_dis, res(p.findViewById(R.id.btn_auto_next)));
        finish(1);
        assertPlaying(p, 1);                        // repeat alone plays the same file again

        // With repeat also off, the end of the file stops playback and the button shows the play
        // icon.
        click(p, R.id.btn_repeat);
        finish(1);
        assertFalse(ServiceMediaPlayer.isPlaying()); // neither: playback stops
        assertEquals(R.drawable.btn_play, res(p.findViewById(R.id.btn_play_pause)));

        // Both modes are switched on again, and the player is destroyed and rebuilt from the same
        // intent; the icons must come back, so the modes are kept outside the activity.
        click(p, R.id.btn_repeat);
        click(p, R.id.btn_auto_next);
        player.pause().stop().destroy();
        player = Robolectric.buildActivity(FilePlayActivity.class, p.getIntent()).setup();
        pump();
        assertEquals(R.drawable.ic_repeat_all, res(player.get().findViewById(R.id.btn_repeat)));
        assertEquals(R.drawable.ic_auto_next_ena, res(player.get().findViewById(R.id.btn_auto_next)));
    }

    @Test
    public void renameDeleteShareDetailsAndCut() throws Exception {
        FilePlayActivity p = playRow(1);
        // The new name keeps the old extension, e.g. bravo.mp3 with "renamed" gives renamed.mp3.
        File old = item(1);
        click(p, R.id.image_rename);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_file_name)).setText("renamed");
        d.findViewById(R.id.btn_ok).performClick();
        pump();
        File renamed = new File(dir, "renamed" + old.getName().substring(old.getName().lastIndexOf('.')));
        assertTrue(renamed.exists());
        assertFalse(old.exists());
        assertEquals(renamed.getName(), text(p, R.id.tv_title));
        assertEquals(renamed.getPath(), FilePlayActivity.currentPath);

        // Sharing starts a chooser that wraps an ACTION_SEND carrying the renamed file's Uri.
        click(p, R.id.image_upload);
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(renamed), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The details dialog lines end with the current name and the formatted duration.
        click(p, R.id.image_detail);
        d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.dialog_detail_name)).getText().toString()
                .endsWith(renamed.getName()));
        assertTrue(((TextView) d.findViewById(R.id.dialog_detail_duration)).getText().toString()
                .endsWith(p.formatTime(durationMs(renamed))));
        d.dismiss();

        // Cut starts RingtoneEditActivity for a result with the file path as its data and stops
        // playback first.
        click(p, R.id.image_split);
        Intent cut = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals("voice.audio.call.music.record.ringdroid.RingtoneEditActivity",
                cut.getComponent().getClassName());
        assertEquals(renamed.getPath(), cut.getData().toString());
        assertFalse(ServiceMediaPlayer.isPlaying());

        // A long click on next opens the seek panel; delete is then confirmed while the panel is
        // showing, which must remove the file, finish the player and stop playback.
        p.findViewById(R.id.btn_next).performLongClick();   // delete with the seek panel open
        click(p, R.id.image_delete);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        pump();
        assertFalse(renamed.exists());
        assertTrue(p.isFinishing());
        assertFalse(ServiceMediaPlayer.isPlaying());
    }

    @Test
    public void cutSavedFromListOpensSingleFilePlayer() throws Exception {
        openList();
        // Cut chosen from the list's row menu, not from the player.
        rowMenu(0).findViewById(R.id.dialog_cut).performClick();
        ListFileActivity l = list.get();
        Intent edit = shadowOf(l).getNextStartedActivityForResult().intent;
        File cutFile = new File(dir, "alpha_cut.wav");
        writeWav(cutFile, 5);
        // The editor's result carries the new file's path under "result", and the list answers it
        // by starting the player with that path.
        shadowOf(l).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", cutFile.getPath()));
        Intent open = shadowOf(l).getNextStartedActivity();
        assertEquals(cutFile.getPath(), open.getStringExtra("extra_string_file_path"));

        // A player opened on one path has a single page, hides the dots and disables first, last
        // and repeat; back finishes it and stops playback.
        FilePlayActivity p = openPlayer(open);
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals(cutFile.getName(), text(p, R.id.tv_title));
        assertEquals(1, ((ViewPager) p.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, p.findViewById(R.id.ic_dot_first).getVisibility());
        assertFalse(p.findViewById(R.id.btn_first).isEnabled());
        assertFalse(p.findViewById(R.id.btn_last).isEnabled());
        assertFalse(p.findViewById(R.id.btn_repeat).isEnabled());
        assertEquals(cutFile.getName(), text(p, R.id.fragment_detail_name));
        click(p, R.id.image_back);
        assertTrue(p.isFinishing());
        assertFalse(ServiceMediaPlayer.isPlaying());
    }

    // ---- rules and error paths ------------------------------------------------------------

    @Test
    public void endOfTheLastFileFollowsEachModeCombination() throws Exception {
        // {repeat, autoNext} -> index playing afterwards, or -1 for stopped
        boolean[][] modes = {{false, true}, {true, true}};
        // Row 3 is the last one: auto-next alone stops there, and repeat with auto-next goes back
        // to row 0.
        int[] expected = {-1, 0};
        for (int i = 0; i < modes.length; i++) {
            // Modes are written as preferences before the player opens, so it starts in that mode.
            SoundRecorderPreferenceActivity.setRepeatAll(app, modes[i][0]);
            SoundRecorderPreferenceActivity.setAutoNext(app, modes[i][1]);
            // The first round opens the list; later rounds close the player and replay from the
            // resumed list.
            FilePlayActivity p = i == 0 ? playRow(3) : restart(3);
            finish(3);
            if (expected[i] < 0)
                assertFalse("mode " + i, ServiceMediaPlayer.isPlaying());
            else
                assertPlaying(p, expected[i]);
        }
    }

    @Test
    public void renameRefusesBadOrExistingNamesAndSteppingFollowsTheRename() throws Exception {
        FilePlayActivity p = playRow(1);
        File old = item(1);
        String ext = old.getName().substring(old.getName().lastIndexOf('.'));
        // An empty file with the same extension makes "taken" a name that already exists.
        new File(dir, "taken" + ext).createNewFile();
        for (String bad : new String[]{"", "a/b", "taken"}) {
            // Cleared each round so getLatestDialog returns this round's rename dialog.
            ShadowDialog.reset();
            click(p, R.id.image_rename);
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edt_file_name)).setText(bad);
            d.findViewById(R.id.btn_ok).performClick();
            pump();
            // Each refused name must leave the file and title unchanged and show the warning
            // dialog, which is dismissed before the next try.
            assertTrue("refused: " + bad, old.exists());
            assertEquals(old.getName(), text(p, R.id.tv_title));
            assertNotNull(FilePlayActivity.getWarningDialog(p));
            assertTrue(FilePlayActivity.getWarningDialog(p).isShowing());
            FilePlayActivity.getWarningDialog(p).dismiss();
        }
        // The blocking file is removed so it does not enter the list for the steps below.
        new File(dir, "taken" + ext).delete();

        // the renamed file keeps its place in the list; auto-next from the row before reaches it
        String base = old.getName().substring(0, old.getName().lastIndexOf('.'));
        click(p, R.id.image_rename);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_file_name)).setText(base + "_2");
        d.findViewById(R.id.btn_ok).performClick();
        pump();
        File renamed = new File(dir, base + "_2" + ext);
        assertTrue(renamed.exists());
        // After the rename, row 1 holds the new file, so the list keeps its order.
        assertEquals(renamed, item(1));
        click(p, R.id.btn_first);
        assertPlaying(p, 0);
        click(p, R.id.btn_auto_next);
        // Auto-next from row 0 must reach the renamed row and its new path.
        finish(0);
        assertPlaying(p, 1);
        assertEquals(renamed.getPath(), FilePlayActivity.currentPath);
    }

    // ---- running the app ------------------------------------------------------------------

    private void openList() {
        // setup runs create, start and resume; pump then lets the list load before rows are read.
        list = Robolectric.buildActivity(ListFileActivity.class).setup();
        pump();
    }

    private Dialog rowMenu(int pos) {
        ListView lv = list.get().findViewById(R.id.listview_file);
        // A new row view is asked from the adapter with no view to reuse, and its menu icon is
        // clicked to open the row's dialog.
        View row = lv.getAdapter().getView(pos, null, lv);
        row.findViewById(R.id.image__row_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The list's row menu "play" opens the player on that row. */
    private FilePlayActivity playRow(int pos) {
        openList();
        rowMenu(pos).findViewById(R.id.dialog_play).performClick();
        // The play item must start FilePlayActivity; its intent is taken from the list's started
        // activities.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), intent.getComponent().getClassName());
        return openPlayer(intent);
    }

    private FilePlayActivity openPlayer(Intent intent) {
        // The list is paused as it would be behind a new screen, then the player runs create,
        // start and resume.
        list.pause();
        player = Robolectric.buildActivity(FilePlayActivity.class, intent).setup();
        pump();
        return player.get();
    }

    /** Closes the player and plays row pos from the list again. */
    private FilePlayActivity restart(int pos) {
        // The old player is destroyed and the service stopped before the list resumes, so the new
        // player starts from a stopped service.
        player.pause().stop().destroy();
        ServiceMediaPlayer.stopPlayer(app);
        list.resume();
        rowMenu(pos).findViewById(R.id.dialog_play).performClick();
        return openPlayer(shadowOf(list.get()).getNextStartedActivity());
    }

    /** Runs the started services and the main looper until both are idle. */
    private void pump() {
        // Each round idles the looper, then notes whether a service start was pending before
        // running services; a round that ran services is followed by another idle so their posted
        // work runs. The loop ends after a round with nothing pending, or after 100 rounds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean started = shadowOf(app).peekNextStartedService() != null;
            Host.runServices();
            if (!started)
                return;
        }
    }

    private void idle(long ms) {
        // idleFor moves the looper clock forward and runs delayed posts due in that span; pump
        // then handles any services they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pump();
    }

    /** Lets the file at list index pos play to its end. */
    private void finish(int pos) {
        // Waits for the time left plus a 50 ms margin; e.g. an 8000 ms file at 1200 ms is idled
        // for 6850 ms.
        idle(durationMs(item(pos)) - ServiceMediaPlayer.getCurrentPosition() + 50);
    }

    private void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so this also fails on a view
        // with no handler.
        assertTrue(a.findViewById(id).performClick());
        pump();
    }

    private void assertPlaying(FilePlayActivity p, int pos) {
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals(item(pos).getPath(), FilePlayActivity.currentPath);
        assertEquals(item(pos).getName(), text(p, R.id.tv_title));
        // Here the position is the list index of the file, not a time.
        assertEquals(pos, FilePlayActivity.getCurrentPosition(p));
    }

    private static File item(int pos) {
        // Read from the adapter's static items, so it reflects the list as last loaded, including
        // renames.
        return FileListAdapter.fileItems.get(pos).file;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int res(View v) {
        // Robolectric's shadow records the resource id a drawable was built from, so icon states
        // can be compared by id.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    // ---- recordings -----------------------------------------------------------------------

    private static byte[] tone(int rate, int seconds) {
        // 16-bit mono samples of a 440 Hz sine at amplitude 8000, two bytes each; e.g. 8000 Hz for
        // 12 s gives 96000 samples and 192000 bytes.
        byte[] pcm = new byte[rate * seconds * 2];
        for (int i = 0; i < rate * seconds; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            // Little-endian: the low byte first, then the high byte taken by shifting.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private static void writeWav(File f, int seconds) throws IOException {
        int rate = 8000;
        byte[] pcm = tone(rate, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes());
        // The RIFF size counts everything after this field: the 36 header bytes that follow plus
        // the data, e.g. 192036 for 12 s.
        le(out, 36 + pcm.length, 4);
        out.write("WAVEfmt ".getBytes());
        le(out, 16, 4);
        // PCM format 1 and one channel, then the rate, byte rate rate*2, block align 2 and 16 bits
        // per sample.
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write("data".getBytes());
        le(out, pcm.length, 4);
        out.write(pcm);
        Files.write(f.toPath(), out.toByteArray());
    }

    private static void writeMp3(File f, int seconds) throws IOException {
        int rate = 44100;
        byte[] pcm = tone(rate, seconds);
        // Mono, 16-bit signed little-endian input at 44100 Hz, encoded at 64 kbit/s.
        LameEncoder enc = new LameEncoder(new AudioFormat(rate, 16, 1, true, false), 64,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] buf = new byte[enc.getMP3BufferSize()];
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The PCM is fed in encoder-sized chunks, with the last chunk cut to what remains.
            for (int off = 0; off < pcm.length; off += enc.getPCMBufferSize()) {
                int n = enc.encodeBuffer(pcm, off, Math.min(enc.getPCMBufferSize(), pcm.length - off), buf);
                out.write(buf, 0, n);
            }
            // encodeFinish writes out the frames still held by the encoder after the last chunk.
            out.write(buf, 0, enc.encodeFinish(buf));
        }
        enc.close();
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        // Writes the n low bytes of v, least significant first; write keeps only the low 8 bits of
        // each shifted value.
        for (int i = 0; i < n; i++)
            out.write(v >> (8 * i));
    }

    private static int durationMs(File f) {
        // The host's measured length in milliseconds, cast to int for comparison with the player's
        // values.
        return (int) Host.durationMs(f, 0);
    }
}
