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
import android.media.AudioRecord;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.SoundWaveView;
import voice.audio.call.music.record.wav.WAVRecordService;

/** The main screen: recording MP3 and WAV, pause, rename, play, free space, exit, permissions, calls. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final int NOTIFICATION_ID = 623432388;
    /** Free blocks of 4096 bytes the storage reports: 3 686 400 000 bytes. */
    private static final int FREE_BLOCKS = 900000;

    private Context ctx;
    private File saveDir;
    private ActivityController<MainActivity> controller;
    private MainActivity act;

    @Before
    public void setUp() {
        File storage = new File(tmp.getRoot(), "sdcard");
        Host.install(storage);
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, MainScreenTest::tone));
        ShadowStatFs.registerStats(storage, FREE_BLOCKS * 2, FREE_BLOCKS, FREE_BLOCKS);
        ctx = Host.app();
        saveDir = new File(storage, "VoiceRecorder");
        RecorderService.setRecording(false);
        RecorderService.setFilePath("");
        RecorderService.count = 0;
        RecorderService.FLAG_ON_PAUSE_STATE = false;
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        RecorderService.isCantCalFreeSpace = false;
    }

    @After
    public void tearDown() {
        MainActivity.stopTimer();
        if (act != null && act.recorder != null) {
            act.recorder.stopRecording();
        }
        WAVRecordService.stopRecording(ctx);
        Host.runServices();
        ShadowStatFs.reset();
        ShadowAudioRecord.clearSource();
    }

    // ---- helpers -----------------------------------------------------------------------------

    private final Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = new ConcurrentHashMap<>();

    /**
     * A microphone hearing a 440 Hz tone of amplitude 8000 in real time (Robolectric asks the
     * provider on every read, so each AudioRecord keeps its source here).
     */
    private static ShadowAudioRecord.AudioRecordSource tone(AudioRecord record) {
        final int rate = record.getSampleRate();
        final int channels = Math.max(1, record.getChannelCount());
        final long startNanos = System.nanoTime();
        return new ShadowAudioRecord.AudioRecordSource() {
            private long frames;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int count = size / (2 * channels);
                long wait = startNanos + (frames + count) * 1_000_000_000L / rate - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                for (int i = 0; i < count; i++) {
                    short s = (short) Math.round(Host.TONE_AMPLITUDE * Math.sin(2 * Math.PI * Host.TONE_HZ * (frames + i) / rate));
                    for (int c = 0; c < channels; c++) {
                        data[offset + (i * channels + c) * 2] = (byte) s;
                        data[offset + (i * channels + c) * 2 + 1] = (byte) (s >> 8);
                    }
                }
                frames += count;
                return count * 2 * channels;
            }
        };
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        idle();
        return act;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass while the main thread handles what the timers post. */
    private void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Waits until the elapsed-time label shows the text, at most 3 s. */
    private void awaitElapsed(String elapsed) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (!text(R.id.tv_elapse_time).equals(elapsed) && System.currentTimeMillis() < end) {
            runFor(20);
        }
        assertEquals(elapsed, text(R.id.tv_elapse_time));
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
        startBefore = System.currentTimeMillis();
        click(R.id.btn_record_start);
        Host.runServices();
        idle();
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
        long min = stopBefore - startAfter - pausedMs - 400;
        long max = stopAfter - startBefore - pausedMs + 150;
        assertTrue("duration " + durationMs + " not in " + min + ".." + max, durationMs >= min && durationMs <= max);
    }

    private File only(File dir, String suffix) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        assertNotNull(files);
        assertEquals("files " + suffix, 1, files.length);
        return files[0];
    }

    private static int le(byte[] b, int at, int n) {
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
        while (pos + 1 < data.length && !((data[pos] & 0xff) == 0xff && (data[pos + 1] & 0xe0) == 0xe0)) {
            pos++;
        }
        int frames = 0;
        while (pos + 4 <= data.length) {
            int h = ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
            assertEquals("sync at " + pos, 0xffe00000, h & 0xffe00000);
            assertEquals("MPEG-1", 3, (h >> 19) & 3);
            assertEquals("layer III", 1, (h >> 17) & 3);
            assertEquals("128 kbps", 9, (h >> 12) & 15);
            assertEquals("44100 Hz", 0, (h >> 10) & 3);
            pos += 144 * 128000 / 44100 + ((h >> 9) & 1);
            frames++;
        }
        assertEquals("the file ends with a whole frame", data.length, pos);
        return frames * 1152L * 1000 / 44100;
    }

    // ---- the jobs ----------------------------------------------------------------------------

    @Test
    public void startsAndShowsTheMainScreen() {
        start();
        assertTrue(view(R.id.btn_record_start).isShown());
        assertEquals("00:00", text(R.id.tv_elapse_time));
        assertEquals("Mono", text(R.id.tv_chanel));
        assertEquals("44 kHz", text(R.id.tv_frame_rate));
        // 3 686 400 000 bytes hold 230 400 s of MP3 at 128 kbps.
        assertEquals("Free space: 3.4 GB (64:00:00)", text(R.id.recoder_remain));
        assertTrue(view(R.id.layout_remain).isShown());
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
        awaitElapsed("00:01");
        // 128 kbps is 16 000 bytes a second: 15.6 KB after one second.
        assertEquals("15.6 KB", text(R.id.tv_record_file_size));
        runFor(1500);
        int seconds = Integer.parseInt(text(R.id.tv_elapse_time).substring(3));
        assertTrue("the elapsed time advances", seconds >= 2);
        assertEquals(MainActivity.formatFileSize(seconds * 16000L), text(R.id.tv_record_file_size));
        assertNotNull("the visualizer has samples", act.visualizerView.a);
        assertTrue(act.visualizerView.b.iterator().next() instanceof SoundWaveView);
        stop();
        assertFalse(RecorderService.isRecording());

        File mp3 = only(saveDir, ".mp3");
        assertTrue(mp3.getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp3"));
        assertRecordedTime(mp3DurationMs(mp3), 0);

        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename.isShowing());
        EditText name = rename.findViewById(R.id.edt_file_name);
        assertEquals(mp3.getName().replace(".mp3", ""), name.getText().toString());
        name.setText("Lecture");
        rename.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(rename.isShowing());
        assertFalse(mp3.exists());
        File renamed = new File(saveDir, "Lecture.mp3");
        assertTrue(renamed.exists());
        assertEquals(renamed.getPath(), RecorderService.getFilePath());
        // Closing the dialog flies the image to the file-list tab.
        assertNotNull(view(R.id.image_animation).getAnimation());
    }
}
