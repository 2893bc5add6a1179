/*
 * Tests the ringtone editor end to end under Robolectric: loading MP3 and WAV files, moving the
 * selection, playing the selection and its previews, saving a cut, the first-run guide, error
 * dialogs, and the SoundFile reader and writer on their own. The test builds its own audio: tone
 * makes PCM with known loud, quiet and silent stretches, and mp3 or wav wraps it so loudness and
 * byte ranges can be checked exactly. Each test first gets a fresh storage folder and media store
 * from setUp, then opens an editor either directly or through the file list. It then drives the
 * editor by clicks, typed times and touch drags, advancing the main looper to let posted work and
 * simulated playback run.
 */
package voice.audio.call.music.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFormat;

import unnamed.GuideDialog;
import unnamed.GuidePrefs;
import unnamed.PlaybackState;
import unnamed.SaveFileDialog;
import unnamed.SoundFile;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;
import voice.audio.call.music.record.ringdroid.WaveformView;

import static voice.audio.call.music.record.ringdroid.RingtoneEditActivity.*;

@RunWith(RobolectricTestRunner.class)
public class RingtoneEditorTest {
    /**
     * The application context, used for preferences, the save folder and building intents.
     */
    private Context ctx;
    /**
     * The recorder's save folder from SoundRecorderPreferenceActivity; every input and output file
     * of a test lives here, so the file list can show them.
     */
    private File dir;

    @Before
    public void setUp() throws IOException {
        // Host.install runs first so the storage root, media provider and player seen by the app
        // point at a fresh temporary folder for each test.
        Host.install(Files.createTempDirectory("storage").toFile());
        ctx = RuntimeEnvironment.getApplication();
        dir = new File(SoundRecorderPreferenceActivity.getChangSavePath(ctx));
        // The folder may not exist in a fresh temporary root; later writes fail without it.
        dir.mkdirs();
        // Keeps the guide dialog from opening over the editor; only the guide test turns it back
        // on.
        GuidePrefs.setGuideDisabled(ctx, true);
    }

    // ---- input files

    /** Per second: 0-3 silent, 4-7 a loud tone, 8-11 quiet noise, then the loud tone again. */
    private static short[] tone(int sampleRate, double seconds) {
        // The length truncates toward zero, so 13 s at 16000 Hz gives exactly 208000 samples.
        short[] pcm = new short[(int) (sampleRate * seconds)];
        // A fixed seed makes the noise, and so every file built from it, identical across runs;
        // the WAV save test rebuilds the same samples and compares bytes.
        Random noise = new Random(0);
        for (int i = 0; i < pcm.length; i++) {
            // Integer division gives whole seconds, e.g. sample 70000 at 16000 Hz is in second 4,
            // the first loud one.
            int sec = i / sampleRate;
            double sin = Math.sin(2 * Math.PI * 440 * i / sampleRate);
            // Loud stretches use amplitude 16000, a 440 Hz sine; quiet ones use uniform noise in
            // roughly -1500..1500, so average gains order loud > quiet > silent.
            pcm[i] = (short) (sec < 4 ? 0 : sec < 8 || sec >= 12 ? 16000 * sin : 1500 * (2 * noise.nextDouble() - 1));
        }
        return pcm;
    }

    private static byte[] mp3(short[] pcm, int sampleRate) {
        // Mono, 16-bit, signed, little-endian input at 64 kbps; the info text and bitrate
        // assertions expect that 64.
        LameEncoder enc = new LameEncoder(new AudioFormat(sampleRate, 16, 1, true, false), 64,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] in = le16(pcm);
        byte[] buf = new byte[enc.getMP3BufferSize()];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PCM bytes go in chunks of the encoder's input size; the last chunk is shortened with
        // Math.min so it never reads past the array.
        for (int off = 0; off < in.length; off += enc.getPCMBufferSize()) {
            out.write(buf, 0, enc.encodeBuffer(in, off, Math.min(enc.getPCMBufferSize(), in.length - off), buf));
        }
        // encodeFinish flushes the frames still buffered in the encoder; without it the tail of
        // the audio would be missing.
        out.write(buf, 0, enc.encodeFinish(buf));
        enc.close();
        return out.toByteArray();
    }

    private static byte[] le16(short[] pcm) {
        // Two bytes per sample, low byte first as WAV and the encoder's little-endian format
        // require.
        byte[] b = new byte[pcm.length * 2];
        for (int i = 0; i < pcm.length; i++) {
            // The cast keeps the low 8 bits, e.g. -2 (0xFFFE) gives 0xFE here and 0xFF from the
            // shift below.
            b[2 * i] = (byte) pcm[i];
            b[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        return b;
    }

    private static byte[] wav(short[] pcm, int sampleRate, boolean finalised) {
        byte[] data = le16(pcm);
        // The standard 44-byte RIFF/WAVE header for uncompressed PCM, followed directly by the
        // sample bytes.
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the
        // data, e.g. 416036 for 13 s at 16000 Hz. An unfinished file leaves it and the data size
        // at 0.
        le(h, 4, finalised ? 36 + data.length : 0);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16);
        // Format code 1 (PCM) at offset 20 and channel count 1 at offset 22; the upper bytes stay
        // 0 from the new array.
        h[20] = 1;
        h[22] = 1;
        le(h, 24, sampleRate);
        // Byte rate and block align follow from mono 16-bit: 2 bytes per sample.
        le(h, 28, sampleRate * 2);
        h[32] = 2;
        h[34] = 16;
        put(h, 36, "data");
        le(h, 40, finalised ? data.length : 0);
        // copyOf pads the header with zeros up to the full length, and the samples are then copied
        // in after it.
        byte[] all = Arrays.copyOf(h, 44 + data.length);
        System.arraycopy(data, 0, all, 44, data.length);
        return all;
    }

    private static void put(byte[] b, int off, String s) {
        // Writes each character as one byte, so only single-byte characters come out as written.
        for (int i = 0; i < s.length(); i++) b[off + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] b, int off, int v) {
        // Stores v as 4 bytes, least significant first.
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
    }

    private static int le(byte[] b, int off) {
        // Masking each byte with 0xff stops sign extension, so a byte such as 0x80 adds 128, not a
        // negative value.
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    private File write(String name, byte[] bytes) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    private File mp3File() throws IOException {
        // 20 s at 44100 Hz, long enough that the editor's default end marker (15 s) falls inside
        // the file.
        return write("song.mp3", mp3(tone(44100, 20), 44100));
    }

    private File wavFile() throws IOException {
        // 13 s at 16000 Hz, finalised; shorter than 15 s, so the end marker defaults to the file's
        // end.
        return write("memo.wav", wav(tone(16000, 13), 16000, true));
    }

    // ---- host

    private static String key(DataSource ds) {
        try {
            // Reads the player's data source string from DataSource's private field by reflection,
            // so tests can compare it to a path or byte range.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(ds);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static String source(RingtoneEditActivity a) {
        // The string the editor's current player was last given as its data source.
        return key(shadowOf(getMediaPlayer(a)).getDataSource());
    }

    /** The byte offset in the audio file of the frame at {@code ms}. */
    private static int byteAt(RingtoneEditActivity a, int ms) {
        // Converts ms to seconds, then to a frame index on the waveform, then to that frame's byte
        // offset; e.g. 2000 ms becomes 2.0 s and the frame holding it.
        return getSoundFile(a).getFrameByteOffset(getWaveformView(a).secondsToFrames(ms * 0.001));
    }

    /**
     * The data source of a player given the byte range {@code fromMs..toMs} of the audio file
     * (Host's player names it "path#offset#length").
     */
    private static String range(RingtoneEditActivity a, int fromMs, int toMs) throws IOException {
        // Both ends are rounded to frame starts, so the length is a whole number of frames.
        int from = byteAt(a, fromMs);
        return getAudioFile(a).getCanonicalPath() + "#" + from + "#" + (byteAt(a, toMs) - from);
    }

    private void waitFor(BooleanSupplier done) {
        // Polls for up to 30 s of real time; on each pass, posted main-thread work runs before the
        // condition is checked.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            // A real sleep, unlike idle(ms), which only moves the looper's simulated clock
            // forward.
            SystemClock.sleep(5);
        }
    }

    private static void idle(long ms) {
        // Runs everything due within ms on the main looper's simulated clock, which also moves
        // simulated playback forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Started as the list and the player start it. */
    private RingtoneEditActivity start(File f) {
        // The data is the file's plain path parsed as a Uri; openFromList later asserts the list
        // sends the same form.
        Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(f.getAbsolutePath()));
        // setup() takes the activity through create, start and resume, so loading starts before
        // this returns.
        return Robolectric.buildActivity(RingtoneEditActivity.class,
                intent.setClassName(ctx, RingtoneEditActivity.class.getName())).setup().get();
    }

    private RingtoneEditActivity open(File f) {
        return loaded(start(f));
    }

    private RingtoneEditActivity loaded(RingtoneEditActivity a) {
        // Loading is done only when both the waveform is initialised and a player exists; until
        // then the markers and times are not valid.
        waitFor(() -> getWaveformView(a).initialized && getMediaPlayer(a) != null);
        // Lets work posted after loading, such as marker placement and the loading dialog's
        // dismissal, finish.
        idle(300);
        return a;
    }

    /** The way a user gets there: the file list, the row's menu, "cut". */
    private ListFileActivity list;
    /**
     * The request the list made for the editor, kept so its result can be delivered against the
     * same intent.
     */
    private ShadowActivity.IntentForResult cutRequest;

    private RingtoneEditActivity openFromList(File f) {
        // Stores prompt_done as true before the list is built, under the name and key as they
        // stand.
        ctx.getSharedPreferences("mail_sender_prefs", 0).edit().putBoolean("prompt_done", true).commit();
        list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = list.findViewById(R.id.listview_file);
        // Robolectric does not lay out views by itself; measuring and laying out the list with a
        // tall size makes it create row views for the files.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // Rows are matched on the name up to its first dot, e.g. "song.mp3" matches a row
            // starting with "song".
            if (((TextView) row.findViewById(R.id.tv_file_name)).getText().toString().startsWith(f.getName().replaceAll("\\..*", ""))) {
                click(row, R.id.image__row_menu);
                // The cut item sits in the dialog the row menu just showed, so it is looked up in
                // the latest dialog's window.
                click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_cut);
            }
        }
        // The list starts the editor for a result; the test takes that intent instead of letting
        // it run.
        cutRequest = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(f.getPath(), cutRequest.intent.getData().toString());
        // Building the editor from the list's own intent tests the real launch path.
        return loaded(Robolectric.buildActivity(RingtoneEditActivity.class, cutRequest.intent).setup().get());
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View parent, int id) {
        // performClick returns true only when a click listener ran, so this also checks the view
        // is wired; idle then runs what the click posted.
        assertTrue(parent.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // Focusing before setText and clearing focus after it follows a user finishing an edit,
        // for handling tied to focus changes.
        e.requestFocus();
        e.setText(text);
        e.clearFocus();
    }

    private static double text(Activity a, int id) {
        // Throws NumberFormatException if the view shows anything other than a number.
        return Double.parseDouble(((TextView) a.findViewById(id)).getText().toString());
    }

    private static AlertDialog alertWith(Activity owner, CharSequence message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs from all activities stay in ShadowDialog's list, so an alert counts only if
            // it is still showing, belongs to this activity through its base context, and has
            // exactly this message.
            if (d instanceof AlertDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner
                    && message.toString().equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void drag(View marker, float from, float to) {
        // A down, one move and an up at y = 5, 10 ms apart; only the x positions matter to the
        // marker.
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 5, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 5, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 5, 0));
    }

    /** Loud (4-7 s) above quiet (8-11 s) above silent (0-3 s), frame by frame. */
    private static void assertLoudness(SoundFile sf) {
        // Seconds 5-7 and 9-11 lie inside the loud and quiet stretches, away from the edges where
        // encoder frames mix both.
        assertTrue(gainAt(sf, 5, 7) > gainAt(sf, 9, 11));
        assertTrue(gainAt(sf, 9, 11) > gainAt(sf, 1, 3));
    }

    private static double gainAt(SoundFile sf, double fromSec, double toSec) {
        // Seconds become frame indices, e.g. 5 s at 44100 Hz with 1152 samples per frame is frame
        // 191.
        int a = (int) (fromSec * sf.getSampleRate() / sf.getSamplesPerFrame());
        int b = (int) (toSec * sf.getSampleRate() / sf.getSamplesPerFrame());
        double sum = 0;
        for (int i = a; i < b; i++) sum += sf.getFrameGains()[i];
        // The average gain per frame; a zero-length range would divide by zero, which the fixed
        // ranges here never give.
        return sum / (b - a);
    }

    // ---- jobs

    @Test
    public void openShowsLoudnessMarkersAndInfoForMp3AndWav() throws Exception {
        File wavFile = wavFile();
        RingtoneEditActivity a = openFromList(mp3File());
        ProgressDialog loading = null;
        // Keeps the last progress dialog shown; loading must have shown one and dismissed it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) loading = (ProgressDialog) d;
        assertNotNull(loading);
        assertFalse(loading.isShowing());
        SoundFile sf = getSoundFile(a);
        assertEquals(1152, sf.getSamplesPerFrame());
        // About 765.6 frames for 20 s; the encoder's padding and flushed frames may add a few.
        assertTrue(Math.abs(sf.getNumFrames() - 20 * 44100 / 1152.0) < 3);
        assertLoudness(sf);
        WaveformView w = getWaveformView(a);
        assertEquals(0, getStartPos(a));
        // With a 20 s file the end marker starts at 15 s, not at the end.
        assertEquals(w.secondsToPixels(15.0), getEndPos(a));
        assertEquals(w.maxPos(), getMaxPixels(a));
        String info = ((TextView) a.findViewById(R.id.info)).getText().toString();
        assertTrue(info, info.matches("MP3, 44100 Hz, 64 kbps, 20\\.\\d\\d seconds"));
        // The shown end time may differ from 15.0 by up to one pixel's worth of seconds.
        assertEquals(15.0, text(a, R.id.endtext), w.pixelsToSeconds(1));
        assertEquals("song.mp3", ((TextView) a.findViewById(R.id.audio_name)).getText().toString());

        RingtoneEditActivity b = openFromList(wavFile);
        sf = getSoundFile(b);
        assertEquals(576, sf.getSamplesPerFrame());
        // Whole 576-sample frames rounded up: 208000 samples give 362 frames, the last one partly
        // filled.
        assertEquals((13 * 16000 + 575) / 576, sf.getNumFrames());
        assertLoudness(sf);
        // The 13 s file is shorter than 15 s, so the end marker starts at the last pixel.
        assertEquals(getMaxPixels(b), getEndPos(b));
        info = ((TextView) b.findViewById(R.id.info)).getText().toString();
        // 16000 Hz, 16-bit mono is 256000 bits per second, shown as 256 kbps.
        assertTrue(info, info.matches("WAV, 16000 Hz, 256 kbps, 13\\.0\\d seconds"));
    }

    @Test
    public void selectionMovesByMarkersTimeButtonsMarksZoomAndSkips() throws Exception {
        RingtoneEditActivity a = open(mp3File());
        WaveformView w = getWaveformView(a);
        // Dragging the start marker moves both markers; the end marker moves alone
        int s0 = getStartPos(a), e0 = getEndPos(a);
        // Dragging the start marker 30 pixels moves the whole selection, so its length stays the
        // same.
        drag(getStartMarker(a), 100, 130);
        assertEquals(s0 + 30, getStartPos(a));
        assertEquals(e0 + 30, getEndPos(a));
        // The end marker alone moves by -50 pixels, landing at e0 + 30 - 50 = e0 - 20.
        drag(getEndMarker(a), 200, 150);
        assertEquals(e0 - 20, getEndPos(a));
        // Lets the updates posted by the drags finish before the times are typed.
        idle(300);
        // The time buttons step the shown time by 0.01 s and move the marker there
        type(a, R.id.starttext, "2.00");
        type(a, R.id.endtext, "6.00");
        a.findViewById(R.id.start_time_ahead).performClick();
        a.findViewById(R.id.end_time_back).performClick();
        // One press steps the time by 0.01 s: 2.00 becomes 2.01, 6.00 becomes 5.99.
        assertEquals(2.01, text(a, R.id.starttext), 1e-9);
        assertEquals(5.99, text(a, R.id.endtext), 1e-9);
        assertEquals(w.secondsToPixels(2.01), getStartPos(a));
        assertEquals(w.secondsToPixels(5.99), getEndPos(a));
        a.findViewById(R.id.start_time_back).performClick();
        a.findViewById(R.id.end_time_ahead).performClick();
        assertEquals(w.secondsToPixels(2.00), getStartPos(a));
        assertEquals(w.secondsToPixels(6.00), getEndPos(a));
        // Zoom keeps the times of the markers
        int level = w.zoomLevel;
        // Times are kept in seconds because pixel positions change with the zoom level.
        double start = w.pixelsToSeconds(getStartPos(a)), end = w.pixelsToSeconds(getEndPos(a));
        click(a, R.id.zoom_out);
        assertEquals(level + 1, w.zoomLevel);
        assertEquals(w.maxPos(), getMaxPixels(a));
        double pixel = w.pixelsToSeconds(1);
        // After zooming, a marker may be off by up to one pixel's worth of time at the new level.
        assertEquals(start, w.pixelsToSeconds(getStartPos(a)), pixel);
        click(a, R.id.zoom_in);
        // Two zoom-ins from level + 1 leave the view one level below where it started.
        click(a, R.id.zoom_in);
        assertEquals(level - 1, w.zoomLevel);
        assertEquals(end, w.pixelsToSeconds(getEndPos(a)), pixel);
        // Stopped: rewind and fast forward focus the start and the end marker
        click(a, R.id.ffwd);
        assertTrue(getEndMarker(a).hasFocus());
        click(a, R.id.rew);
        assertTrue(getStartMarker(a).hasFocus());
        // Playing (a byte range from the start marker): rewind stops at the start of the range
        type(a, R.id.starttext, "2.00");
        type(a, R.id.endtext, "8.00");
        click(a, R.id.play);
        assertTrue(getIsPlaying(a));
        idle(1000);
        click(a, R.id.rew);
        // The player holds only the selected byte range, so position 0 is the start marker.
        assertEquals(0, getMediaPlayer(a).getCurrentPosition());
        // Mark start / mark end take the play position in file time; mark end stops
        idle(1000);
        // The player's position counts from the start of its range; adding the play start offset
        // turns it into time in the whole file.
        int now = getMediaPlayer(a).getCurrentPosition() + getPlayStartOffset(a);
        click(a, R.id.mark_start);
        assertEquals(w.millisecsToPixels(now), getStartPos(a));
        idle(1000);
        now = getMediaPlayer(a).getCurrentPosition() + getPlayStartOffset(a);
        click(a, R.id.mark_end);
        assertEquals(w.millisecsToPixels(now), getEndPos(a));
        // Marking the end also stops playback.
        assertFalse(getIsPlaying(a));
        // Fast forward stops at the end of the range
        click(a, R.id.play);
        click(a, R.id.ffwd);
        // Within 30 ms of the range's end, again counted from the range's own start.
        assertEquals(getPlayEndMs(a) - getPlayStartOffset(a), getMediaPlayer(a).getCurrentPosition(), 30);
    }

    @Test
    public void playPlaysSelectionAndPreviewPartsWithSeekBarAndTimer() throws Exception {
        RingtoneEditActivity a = open(mp3File());
        WaveformView w = getWaveformView(a);
        type(a, R.id.starttext, "2.00");
        type(a, R.id.endtext, "6.00");
        click(a, R.id.play);
        // The selection's byte range: from the start marker to the end marker
        assertEquals(range(a, getPlayStartMs(a), w.pixelsToMillisecs(getEndPos(a))), source(a));
        // The selection is 4 s long; 4.2 s of simulated time lets it finish.
        idle(4200);
        assertFalse(getIsPlaying(a));

        // Preview of mode 0: the seek bar and the timer follow the player
        click(a, R.id.play_preview);
        idle(1000);
        SeekBar bar = a.findViewById(R.id.seekbar_preview);
        // Mode 0 previews from 0; after 1 s the seek bar shows about 1000 ms and the timer about
        // 1.0 s.
        assertEquals(1000, bar.getProgress(), 150);
        assertEquals(1.0, text(a, R.id.timer_current_preview), 0.15);
        click(a, R.id.play_preview);
        assertFalse(getIsPlaying(a));

        // Mode 1 (cut the selection): 0..start, then end..total
        click(a, R.id.btn_middle);
        click(a, R.id.play_preview);
        // Mode 1 first plays from 0 up to the start marker.
        assertEquals(range(a, 0, w.pixelsToMillisecs(getStartPos(a))), source(a));
        PlaybackState state = getPlaybackState(a);
        // keepPlaying tells the editor to start the next part when the first part ends.
        assertTrue(state.keepPlaying);
        // Advancing past the first part's length lets the chain switch to the second part.
        idle(w.pixelsToMillisecs(getStartPos(a)) + 300);
        assertTrue(getIsPlaying(a));
        assertTrue(state.useOffset);
        // The second part runs from the end marker to the end of the file; useOffset adds the
        // skipped time back so the preview's timeline stays continuous.
        assertEquals(range(a, getPlayStartMs(a), w.pixelsToMillisecs(getMaxPixels(a))), source(a));
        assertEquals(w.pixelsToMillisecs(getEndPos(a)), getPlayStartMs(a));
        idle(500);
        // The seek bar shows preview time: the player's position plus the playback offset.
        assertEquals(getMediaPlayer(a).getCurrentPosition() + state.playbackOffset, bar.getProgress(), 150);
        click(a, R.id.play_preview);

        // Mode 2 (repeat the selection): 0..end, then start..total
        click(a, R.id.btn_duplicate);
        click(a, R.id.play_preview);
        // Mode 2 first plays from 0 to the end marker, then restarts at the start marker, so the
        // selection plays twice.
        assertEquals(w.pixelsToMillisecs(getEndPos(a)), getPlayEndMs(a));
        idle(w.pixelsToMillisecs(getEndPos(a)) + 300);
        assertTrue(state.useOffset);
        assertEquals(w.pixelsToMillisecs(getStartPos(a)), getPlayStartMs(a));
        click(a, R.id.play_preview);

        // A WAV slice has no header: the whole file plays from the start marker
        RingtoneEditActivity b = open(wavFile());
        type(b, R.id.starttext, "3.00");
        click(b, R.id.play);
        // WAV byte ranges would lack a header, so the player gets the whole file and seeks to the
        // start marker instead.
        assertEquals(getAudioFile(b).getAbsolutePath(), source(b));
        assertEquals(getPlayStartMs(b), getMediaPlayer(b).getCurrentPosition(), 30);
        click(b, R.id.play);
        // Mode 1 on the whole file: the first part ends at the start marker, then the end part plays
        type(b, R.id.endtext, "5.00");
        click(b, R.id.btn_middle);
        click(b, R.id.play_preview);
        idle(getWaveformView(b).pixelsToMillisecs(getStartPos(b)) + 300);
        // On a whole-file WAV the part switch is checked when the waveform is drawn, so a draw is
        // triggered by hand here.
        b.onWaveformDrawn(); // the next frame of the waveform
        assertTrue(getIsPlaying(b));
        // After the switch the player has skipped forward to the end marker.
        assertTrue(getMediaPlayer(b).getCurrentPosition() >= getWaveformView(b).pixelsToMillisecs(getEndPos(b)));
    }

    private RingtoneEditActivity save(RingtoneEditActivity a, String name, int type) {
        click(a, R.id.btn_save_preview);
        SaveFileDialog d = (SaveFileDialog) ShadowDialog.getLatestDialog();
        // The dialog suggests the source's name up to its first dot.
        assertEquals(getAudioFile(a).getName().replaceAll("\\..*", ""),
                ((EditText) d.findViewById(R.id.filename)).getText().toString());
        ((EditText) d.findViewById(R.id.filename)).setText(name);
        ((Spinner) d.findViewById(R.id.ringtone_type)).setSelection(type);
        assertTrue(d.findViewById(R.id.save).performClick());
        // Saving runs in the background; it ends when the editor finishes or shows the write
        // error.
        waitFor(() -> a.isFinishing() || alertWith(a, a.getText(R.string.write_error)) != null);
        return a;
    }

    @Test
    public void saveWritesExactCutRegistersItAndReturnsPath() throws Exception {
        // The phone's media store, as Host installed it
        Host.MediaStoreRows media = (Host.MediaStoreRows) ShadowContentResolver.getProvider(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // The media store starts empty, so the rows read below are the ones this test's saves add.
        assertTrue(media.rows.isEmpty());
        File src = mp3File();
        RingtoneEditActivity a = openFromList(src);
        WaveformView w = getWaveformView(a);
        SoundFile sf = getSoundFile(a);
        type(a, R.id.starttext, "3.00");
        type(a, R.id.endtext, "8.00");
        // The frames covering the selection, taken from the snapped marker pixels just as the
        // editor does.
        int first = w.secondsToFrames(w.pixelsToSeconds(getStartPos(a)));
        int last = w.secondsToFrames(w.pixelsToSeconds(getEndPos(a)));
        save(a, "My cut", 3);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("result");
        assertEquals(new File(dir, "My cut.mp3").getAbsolutePath(), path);
        byte[] all = Files.readAllBytes(src.toPath());
        byte[] cut = Files.readAllBytes(new File(path).toPath());
        // An MP3 cut is a byte copy of whole frames, from the first selected frame up to but not
        // including the last.
        assertArrayEquals(Arrays.copyOfRange(all, sf.getFrameByteOffset(first), sf.getFrameByteOffset(last)), cut);
        SoundFile out = SoundFile.create(path, null);
        assertEquals(last - first, out.getNumFrames());
        // The cut's frames fill the file to its last byte, with nothing added before or after
        // them.
        assertEquals(cut.length, out.getFrameByteOffset(out.getNumFrames()));
        ContentValues v = media.rows.get(0);
        assertEquals(path, v.getAsString("_data"));
        assertEquals("audio/mpeg", v.getAsString("mime_type"));
        // 3.00 to 8.00 s is 5000 ms, registered as the duration.
        assertEquals(5000, (int) v.getAsInteger("duration"));
        assertTrue(v.getAsBoolean("is_ringtone"));
        assertFalse(v.getAsBoolean("is_music") || v.getAsBoolean("is_alarm") || v.getAsBoolean("is_notification"));
        assertEquals(a.getText(R.string.save_success_message), ShadowToast.getTextOfLatestToast());
        // Handed back to the list, the cut opens in the player
        shadowOf(list).receiveResult(cutRequest.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals(path, shadowOf(list).getNextStartedActivity().getStringExtra("extra_string_file_path"));

        // WAV, notification: header plus exactly the selected samples
        RingtoneEditActivity b = open(wavFile());
        w = getWaveformView(b);
        type(b, R.id.starttext, "4.00");
        type(b, R.id.endtext, "6.50");
        first = w.secondsToFrames(w.pixelsToSeconds(getStartPos(b)));
        last = w.secondsToFrames(w.pixelsToSeconds(getEndPos(b)));
        save(b, "Bell", 2);
        path = shadowOf(b).getResultIntent().getStringExtra("result");
        assertTrue(path.endsWith("/Bell.wav"));
        // For WAV the expected samples are rebuilt from the same seeded tone: 576 samples per
        // frame at 16000 Hz, from first to last.
        short[] pcm = Arrays.copyOfRange(tone(16000, 13), first * 576, last * 576);
        // The saved file must be a finalised header plus exactly those samples.
        assertArrayEquals(wav(pcm, 16000, true), Files.readAllBytes(new File(path).toPath()));
        v = media.rows.get(1);
        assertEquals("audio/x-wav", v.getAsString("mime_type"));
        assertTrue(v.getAsBoolean("is_notification"));

        // A name with bad characters is refused: the dialog stays and nothing is saved or returned
        RingtoneEditActivity c = open(src);
        click(c, R.id.btn_save_preview);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.filename)).setText("no/such");
        assertTrue(d.findViewById(R.id.save).performClick());
        idle(300);
        assertTrue(d.isShowing());
        assertEquals(c.getText(R.string.can_not_rename), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "no").exists());
        // A refused name must not finish the editor or return a result.
        assertNull(shadowOf(c).getResultIntent());
    }

    @Test
    public void guideShowsOnFirstOpenUntilDontShowAgain() throws Exception {
        // Turns the guide back on, which setUp turned off, so the first open shows it.
        GuidePrefs.setGuideDisabled(ctx, false);
        File f = mp3File();
        RingtoneEditActivity a = open(f);
        GuideDialog g = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof GuideDialog) g = (GuideDialog) d;
        assertNotNull(g);
        // On an automatic first showing the "don't show again" row is visible.
        assertEquals(View.VISIBLE, g.findViewById(R.id.ln_check).getVisibility());
        g.findViewById(R.id.check_show).performClick();
        assertTrue(GuidePrefs.isGuideDisabled(ctx));
        // The check box's image switches to the checked drawable.
        assertEquals(R.drawable.ic_checked_guide,
                shadowOf(((ImageView) g.findViewById(R.id.check_show)).getDrawable()).getCreatedFromResId());
        g.findViewById(R.id.btn_close).performClick();
        assertFalse(g.isShowing());
        a.finish();

        // Clears the dialogs recorded so far, so the loop below sees only those of the second
        // editor.
        ShadowDialog.reset();
        RingtoneEditActivity b = open(f);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof GuideDialog);
        click(b, R.id.btn_guide);
        GuideDialog h = (GuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(h.isShowing());
        // Opened from the guide button, the dialog hides the "don't show again" row.
        assertEquals(View.GONE, h.findViewById(R.id.ln_check).getVisibility());
    }

    @Test
    public void otherTypeOrUnreadableFileShowsErrorAndCloses() throws Exception {
        // 2048 zero bytes under an extension the editor does not read; the player is made to fail
        // on it too.
        File ogg = write("clip.ogg", new byte[2048]);
        ShadowMediaPlayer.addException(DataSource.toDataSource(ogg.getAbsolutePath()), new IOException("no codec"));
        RingtoneEditActivity a = start(ogg);
        // The error message ends with the rejected extension.
        String message = a.getString(R.string.bad_extension_error) + " ogg";
        waitFor(() -> alertWith(a, message) != null);

        File bad = write("broken.mp3", "this is not audio at all, just text".getBytes());
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getAbsolutePath()), new IOException("bad"));
        RingtoneEditActivity b = start(bad);
        waitFor(() -> alertWith(b, b.getText(R.string.read_error)) != null);
        // Pressing the alert's button closes the editor.
        alertWith(b, b.getText(R.string.read_error)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());

        // A name with no dot has no extension to read
        RingtoneEditActivity c = start(write("clip", mp3(tone(11025, 2), 11025)));
        waitFor(() -> alertWith(c, c.getText(R.string.no_extension_error)) != null);

        // The recorder's result names no recording: the editor closes
        Intent record = new Intent(Intent.ACTION_EDIT, Uri.parse("record")).setClassName(ctx, RingtoneEditActivity.class.getName());
        RingtoneEditActivity d = Robolectric.buildActivity(RingtoneEditActivity.class, record).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, asked.intent.getAction());
        // The returned content URI does not lead to a recording, so the editor finishes.
        shadowOf(d).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1")));
        assertTrue(d.isFinishing());
    }

    // ---- faults

    @Test
    public void soundFileSkipsTagsAndXingAndReadsMpeg25AndUnfinishedWav() throws Exception {
        // 11025 Hz gives the lowest MPEG sample rate family, with 576 samples per frame.
        byte[] plain = mp3(tone(11025, 6), 11025);
        File f = write("low.mp3", plain);
        SoundFile sf = SoundFile.create(f.getPath(), null);
        assertEquals(11025, sf.getSampleRate());
        assertEquals(576, sf.getSamplesPerFrame());
        assertEquals("MP3", sf.getFiletype());
        assertEquals(64, sf.getAvgBitrateKbps());
        int n = sf.getNumFrames();
        // About 114.8 frames for 6 s, allowing for encoder padding.
        assertTrue(Math.abs(n - 6 * 11025 / 576.0) < 6);
        // An ID3v2 tag and a Xing frame in front are no audio: offsets move past them
        int len = sf.getFrameByteOffset(1) - sf.getFrameByteOffset(0);
        byte[] xing = Arrays.copyOfRange(plain, 0, len);
        // Keeps the real 4-byte frame header but zeroes the body, then writes "Xing" inside it so
        // the frame reads as an info frame rather than audio.
        Arrays.fill(xing, 4, len, (byte) 0);
        put(xing, 4 + 9, "Xing");
        // A 10-byte tag header followed by 300 bytes of tag body, 310 bytes in all.
        byte[] tag = new byte[10 + 300];
        put(tag, 0, "ID3\3\0\0\0\0\2\54");
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(tag);
        all.write(xing);
        all.write(plain);
        File tagged = write("tagged.MP3", all.toByteArray());
        SoundFile t = SoundFile.create(tagged.getPath(), null);
        // The tag and the Xing frame add no frames; the frame count matches the plain file.
        assertEquals(n, t.getNumFrames());
        assertEquals(310 + len, t.getFrameByteOffset(0));
        // Indices below zero give the first frame's offset, and indices past the last frame give
        // the file's length.
        assertEquals(310 + len, t.getFrameByteOffset(-1));
        assertEquals(tagged.length(), t.getFrameByteOffset(n + 1));
        File out = new File(dir, "out.mp3");
        t.writeFile(out, 0, n);
        // Writing all frames of the tagged file reproduces the plain file byte for byte, without
        // tag or Xing frame.
        assertArrayEquals(plain, Files.readAllBytes(out.toPath()));
        // Loading stops when told, keeping what was read
        SoundFile part = SoundFile.create(tagged.getPath(), fraction -> false);
        assertTrue(part.getNumFrames() > 0 && part.getNumFrames() < n);
        // A WAV not yet finalised (sizes 0) is read to the end of the file, and has no byte ranges
        File w = write("rec.wav", wav(tone(22050, 3), 22050, false));
        SoundFile ws = SoundFile.create(w.getPath(), null);
        // A WAV header with sizes of 0 is read to the end of the file: 66150 samples rounded up to
        // 115 frames.
        assertEquals((3 * 22050 + 575) / 576, ws.getNumFrames());
        // Without a finalised size the file has no frame byte offsets; -1 is returned instead.
        assertEquals(-1, ws.getFrameByteOffset(0));
        // Unknown and missing extensions return null rather than throwing.
        assertNull(SoundFile.create(new File(dir, "x.ogg").getPath(), null));
        assertNull(SoundFile.create(new File(dir, "noext").getPath(), null));
        try {
            // A RIFF/WAVE header without fmt or data chunks throws IOException.
            SoundFile.create(write("junk.wav", "RIFF....WAVEjunk".getBytes()).getPath(), null);
            fail("a WAV without fmt/data must not load");
        } catch (IOException expected) {
        }
    }

    @Test
    public void cutHasExactlyTheSelectedFramesInBothRanges() throws Exception {
        File f = write("two.mp3", mp3(tone(44100, 8), 44100));
        SoundFile sf = SoundFile.create(f.getPath(), null);
        int n = sf.getNumFrames();
        File out = new File(dir, "cut.mp3");
        // Two ranges: 40 frames from frame 10, and 100 frames from n - 30, which has only 30
        // frames left, so the second range stops at the file's end.
        sf.writeFile(out, 10, 40, n - 30, 100);
        SoundFile c = SoundFile.create(out.getPath(), null);
        assertEquals(40 + 30, c.getNumFrames());
        // The byte length is the first range's bytes plus everything from frame n - 30 to the end
        // of the file.
        assertEquals(out.length(), (sf.getFrameByteOffset(50) - sf.getFrameByteOffset(10)) + (f.length() - sf.getFrameByteOffset(n - 30)));

        File w = write("two.wav", wav(tone(44100, 2), 44100, true));
        SoundFile ws = SoundFile.create(w.getPath(), null);
        int total = ws.getNumFrames();
        File wout = new File(dir, "cut.wav");
        // At 44100 Hz a WAV frame holds 1152 samples: 88200 samples make 77 frames, the last
        // holding 648.
        ws.writeFile(wout, 5, 10, total - 1, 5);
        byte[] cut = Files.readAllBytes(wout.toPath());
        // The data size is 10 full frames plus the partial last frame, in bytes: (11520 + 648) * 2
        // = 24336.
        assertEquals((10 * 1152 + 2 * 44100 - (total - 1) * 1152) * 2, le(cut, 40));
        // A 44-byte header followed by exactly the data size.
        assertEquals(44 + le(cut, 40), cut.length);
    }

    @Test
    public void stopEndsPreviewChainAndRotationKeepsModeAndLength() throws Exception {
        RingtoneEditActivity a = open(mp3File());
        type(a, R.id.starttext, "3.00");
        type(a, R.id.endtext, "5.00");
        click(a, R.id.btn_middle);
        click(a, R.id.play_preview);
        assertTrue(getPlaybackState(a).keepPlaying);
        // A second press stops the preview and clears keepPlaying, so no next part starts.
        click(a, R.id.play_preview);
        assertFalse(getIsPlaying(a));
        assertFalse(getPlaybackState(a).keepPlaying);

        String length = ((TextView) a.findViewById(R.id.time_size_preview)).getText().toString();
        // Calls the configuration-change handler directly with an unchanged copy of the
        // configuration, as after a rotation.
        a.onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
        idle(600);
        // The mode 1 button still shows the selected background after the change.
        assertEquals(R.drawable.bg_kind_editor,
                shadowOf(a.findViewById(R.id.btn_middle).getBackground()).getCreatedFromResId());
        assertEquals(length, ((TextView) a.findViewById(R.id.time_size_preview)).getText().toString());
    }
}
