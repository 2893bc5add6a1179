/*
 * Fills in, for Robolectric tests, the device pieces the app under test needs. install must run
 * first in each test: it points external storage at a real folder and reports that disk's space,
 * feeds every AudioRecord a paced 440 Hz sine, makes MediaPlayer and MediaMetadataRetriever
 * durations come from parsing the WAV or MP3 bytes on disk, registers an in-memory media store, a
 * web-link handler and permissions, and forgets services from earlier tests. runServices then
 * turns the service starts and stops the app queued into real ServiceController lifecycles kept in
 * a static map, which service() reads.
 */
package voice.audio.call.music.record;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's part that Robolectric leaves out, shared by the start (AppShell) and the tests:
 * a microphone that hears a tone in real time, media durations read from the files themselves when asked,
 * started services that really run, storage with the disk's real free space, a media store, a browser
 * and granted permissions.
 */
public final class Host {

    /** The microphone's tone. */
    public static final int TONE_HZ = 440;
    public static final int TONE_AMPLITUDE = 8000;

    /**
     * Running services by class name, in start order; install empties it, runServices adds a
     * service on its first start and removes it on a stop or a stop by the service itself.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Start id handed to each onStartCommand; it only grows, and install does not reset it, so ids
     * stay distinct across runs in one JVM.
     */
    private static int startId;

    private Host() {
    }

    /** Sets up storage at {@code storage}, the microphone, media durations and the permissions. */
    public static void install(File storage) {
        // Created first so that the space queries below measure the real disk rather than a folder
        // that does not exist yet.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Bytes become StatFs blocks capped at Integer.MAX_VALUE, since registerStats takes ints;
        // e.g. 500 GB at 4096-byte blocks is about 122 million blocks, well inside the cap.
        int blocks = (int) Math.min(Integer.MAX_VALUE, storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
        int free = (int) Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(storage, blocks, free, free);
        // Robolectric asks for the source on every read: one source a recording keeps the tone's pace and phase.
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = new ConcurrentHashMap<>();
        // computeIfAbsent keys on the AudioRecord itself, so each new recorder gets its own source
        // starting at frame 0 with its own clock.
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, Host::toneSource));
        // A data source set from a file descriptor is named path#offset#Long.MAX_VALUE; durationOf
        // reads Long.MAX_VALUE as running to the end of the file.
        DataSource.setFileDescriptorTransform((fd, offset) -> pathOf(fd) + "#" + offset + "#" + Long.MAX_VALUE);
        // Every MediaPlayer data source gets the duration durationOf parses from its file, or -1
        // when that fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationOf(source), 0));
        // Queries and inserts against the MediaStore authority reach the in-memory MediaStoreRows
        // below.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreRows());
        // The phone's browser opens web links.
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        // Granted for the whole app; a test that needs a refusal denies one afterwards, as
        // MainScreenTest does.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Controllers left from a previous test are dropped without being destroyed; only the map
        // is emptied.
        services.clear();
        // A new phone: the in-process bus of an earlier test's activities goes with them.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the services the app started or stopped since the last call, as the system would:
     * a new service is created, each start reaches onStartCommand, a stop destroys it.
     */
    public static void runServices() {
        Application app = app();
        boolean again = true;
        // Repeats until one pass finds no start, stop or self-stop, because a service's onCreate
        // or onStartCommand may itself start or stop services, which only shows up in the queues
        // afterwards.
        while (again) {
            again = false;
            Intent start;
            while ((start = shadowOf(app).getNextStartedService()) != null) {
                again = true;
                String name = start.getComponent().getClassName();
                ServiceController<? extends Service> controller = services.get(name);
                if (controller == null) {
                    // A first start builds the service with its intent and calls onCreate once;
                    // later starts of the same class reuse the controller, so onCreate never runs
                    // twice for a running service.
                    controller = Robolectric.buildService(serviceClass(name), start).create();
                    services.put(name, controller);
                }
                controller.withIntent(start).startCommand(0, ++startId);
            }
            Intent stop;
            while ((stop = shadowOf(app).getNextStoppedService()) != null) {
                again = true;
                // A stop for a service that is not running is taken off the queue and ignored.
                ServiceController<? extends Service> controller = services.remove(stop.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                }
            }
            // Names are copied into an array first because entries are removed from the map inside
            // the loop.
            for (String name : services.keySet().toArray(new String[0])) {
                // Catches services that called stopSelf, for instance during onStartCommand, and
                // destroys them as the system would.
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    services.remove(name).destroy();
                    again = true;
                }
            }
        }
    }

    /** The running instance of a service class, or null. */
    public static Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        return controller == null ? null : controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            // The name comes from the started intent's component; a class that cannot be loaded
            // ends the run with an IllegalStateException.
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- microphone ------------------------------------------------------------------------

    private static ShadowAudioRecord.AudioRecordSource toneSource(AudioRecord record) {
        final int rate = record.getSampleRate();
        // A channel count below 1 is treated as mono, so the frame size in the divisions below is
        // never zero.
        final int channels = Math.max(1, record.getChannelCount());
        return new ShadowAudioRecord.AudioRecordSource() {
            // Frames handed out so far; it both paces the reads and keeps the sine's phase
            // continuous from one read to the next.
            private long frames;
            // -1 until the first read, which starts the clock.
            private long startNanos = -1;

            /** Waits until {@code count} more frames would have reached a real microphone. */
            private void pace(long count) {
                if (startNanos < 0) {
                    startNanos = System.nanoTime();
                }
                // Deadline for the end of this read: e.g. at 44 100 Hz, with 44 100 frames already
                // given and 4 410 asked, it is the start plus 1.1 s.
                long due = startNanos + (frames + count) * 1_000_000_000L / rate;
                long wait = due - System.nanoTime();
                if (wait > 0) {
                    try {
                        // Sleeps only when ahead of real time; a reader that fell behind gets its
                        // frames at once, so the total stays on pace.
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } catch (InterruptedException e) {
                        // An interrupt cuts the wait short but keeps the thread's interrupt flag
                        // set for the caller.
                        Thread.currentThread().interrupt();
                    }
                }
            }

            private short sample(long frame) {
                // The phase comes from the absolute frame number, so a frame's value does not
                // depend on how reads are split; frame 0 is always 0.
                return (short) Math.round(TONE_AMPLITUDE * Math.sin(2 * Math.PI * TONE_HZ * frame / rate));
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Whole frames only: e.g. 4096 bytes in stereo are 1024 frames; bytes of a partial
                // frame are left untouched. The blocking flag is ignored, since pace always waits.
                int count = size / (2 * channels);
                pace(count);
                for (int i = 0; i < count; i++) {
                    short s = sample(frames + i);
                    for (int c = 0; c < channels; c++) {
                        int at = offset + (i * channels + c) * 2;
                        // 16-bit little-endian, low byte first; every channel of a frame gets the
                        // same sample.
                        data[at] = (byte) s;
                        data[at + 1] = (byte) (s >> 8);
                    }
                }
                frames += count;
                // Returns the bytes written, which is size rounded down to whole frames.
                return count * 2 * channels;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Here size counts shorts, so a frame is channels shorts rather than bytes.
                int count = size / channels;
                pace(count);
                for (int i = 0; i < count; i++) {
                    short s = sample(frames + i);
                    for (int c = 0; c < channels; c++) {
                        data[offset + i * channels + c] = s;
                    }
                }
                frames += count;
                return count * channels;
            }
        };
    }

    // ---- the media store ---------------------------------------------------------------------

    /** The phone's media store: keeps the rows it is given and finds them by their file path. */
    public static final class MediaStoreRows extends ContentProvider {
        /**
         * Public so tests can inspect what the app inserted; a row's position plus one is its id.
         */
        public final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copied so that later changes to the caller's ContentValues do not alter the stored
            // row.
            rows.add(new ContentValues(values));
            // The id is the row count after adding, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No projection gives just the file path column.
            String[] columns = projection == null ? new String[] {MediaStore.MediaColumns.DATA} : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                // Only the first selection argument is used, matched against the file path column;
                // the selection text and sort order are ignored, and no arguments return every
                // row.
                if (args == null || args.length == 0 || args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA))) {
                    Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        values[i] = row.get(columns[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ids map back to list positions by subtracting one.
            int index = (int) ContentUris.parseId(uri) - 1;
            if (index < 0 || index >= rows.size() || rows.get(index) == null) {
                return 0;
            }
            // The row is blanked rather than removed so later rows keep their ids; a blank row has
            // no path, so a path query never matches it.
            rows.set(index, new ContentValues());
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    // ---- media durations, read from the files ----------------------------------------------

    /** MediaMetadataRetriever reads a file's duration from the file itself when it is asked. */
    @Implements(MediaMetadataRetriever.class)
    public static class FileMetadataRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            File file = new File(path);
            // Only an existing regular file gets a duration, read from its first byte; otherwise
            // the shadow's own lookup runs unchanged.
            if (file.isFile()) {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs(file, 0)));
            }
            super.setDataSource(path);
        }
    }

    /**
     * MediaPlayer given a byte range of a file plays just that range: the range's file, offset and
     * length name its data source (Robolectric's own keeps no length).
     */
    @Implements(MediaPlayer.class)
    public static class RangeMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
            // Keeps the real length in the key, unlike the transform set in install, so durationOf
            // measures just this range.
            setDataSource(DataSource.toDataSource(pathOf(fd) + "#" + offset + "#" + length));
        }
    }

    private static String pathOf(FileDescriptor fd) {
        try {
            // Reads the descriptor's number by reflection and resolves it through /proc/self/fd,
            // which exists on Linux; any failure falls back to the descriptor's toString, which
            // durationOf then finds is no file and reports as -1.
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd))).toString();
        } catch (Exception e) {
            return fd.toString();
        }
    }

    private static int durationOf(DataSource source) {
        String key;
        try {
            // The shadow DataSource keeps its key in a private field; if it cannot be read, the
            // duration is -1.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            key = (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
        long offset = 0;
        long length = Long.MAX_VALUE;
        String[] range = key.split("#");
        // Only a key of exactly three #-separated parts is read as path, offset and length; any
        // other key is used whole as the path.
        if (range.length == 3) {
            key = range[0];
            offset = Long.parseLong(range[1]);
            length = Long.parseLong(range[2]);
        }
        // Drops a file URI prefix so a URI key names the same file as a plain path.
        if (key.startsWith("file://")) {
            key = key.substring("file://".length());
        }
        File file = new File(key);
        if (!file.isFile()) {
            return -1;
        }
        // A range's duration is the duration from its start minus the duration from its end; e.g.
        // offset 1 000 and length 5 000 in a 100 000-byte file subtract the duration from byte 6
        // 000 on. A range reaching the end subtracts nothing.
        long end = length == Long.MAX_VALUE ? file.length() : offset + length;
        return (int) (durationMs(file, offset) - (end < file.length() ? durationMs(file, end) : 0));
    }

    /** Milliseconds of audio in a WAV (from its header) or MP3 (from its frames), from byte {@code offset} on. */
    public static long durationMs(File file, long offset) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            // A file shorter than 12 bytes or not starting with RIFF is read as MP3.
            if (in.read(head) == 12 && new String(head, 0, 4, "US-ASCII").equals("RIFF")) {
                return wavDurationMs(in, offset);
            }
            return mp3DurationMs(in, offset);
        } catch (IOException e) {
            return -1;
        }
    }

    private static long wavDurationMs(RandomAccessFile in, long offset) throws IOException {
        long byteRate = 0;
        // Chunks start after the 12-byte RIFF header; each is a 4-byte id, a 4-byte little-endian
        // size and its body.
        long pos = 12;
        byte[] chunk = new byte[8];
        while (pos + 8 <= in.length()) {
            in.seek(pos);
            in.readFully(chunk);
            String id = new String(chunk, 0, 4, "US-ASCII");
            long size = le(chunk, 4, 4);
            if (id.equals("fmt ")) {
                byte[] fmt = new byte[16];
                in.readFully(fmt);
                // The byte rate sits 8 bytes into the fmt body; e.g. 44 100 Hz mono 16-bit gives
                // 88 200.
                byteRate = le(fmt, 8, 4);
            } else if (id.equals("data")) {
                long start = pos + 8;
                long end = Math.min(start + size, in.length());
                // Counts data bytes from the later of the chunk's start and offset, clipped to the
                // file's real end; e.g. an 88 200-byte data chunk at byte 44 read from offset 44
                // 144 leaves 44 100 bytes, 500 ms at 88 200 bytes a second.
                long bytes = end - Math.max(start, offset);
                // A data chunk met before any fmt chunk leaves byteRate at 0 and gives -1; an
                // offset past the data gives 0.
                return byteRate == 0 ? -1 : Math.max(0, bytes) * 1000 / byteRate;
            }
            // An odd-sized chunk is followed by one pad byte, so the next chunk starts after it.
            pos += 8 + size + (size & 1);
        }
        return -1;
    }

    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},  // MPEG-1 layer III
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};   // MPEG-2/2.5 layer III
    private static final int[][] RATES = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};

    private static long mp3DurationMs(RandomAccessFile in, long offset) throws IOException {
        // The whole rest of the file is loaded into memory; an offset past the end gives an empty
        // array and 0 ms.
        byte[] data = new byte[(int) Math.max(0, in.length() - offset)];
        in.seek(offset);
        in.readFully(data);
        int pos = 0;
        if (offset == 0 && data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // An ID3v2 tag is skipped only when reading from byte 0: its size is four 7-bit bytes
            // after a 10-byte header, e.g. 00 00 02 01 is 2 × 128 + 1 = 257, so frames start at
            // 267.
            pos = 10 + (int) (((data[6] & 0x7f) << 21) | ((data[7] & 0x7f) << 14) | ((data[8] & 0x7f) << 7) | (data[9] & 0x7f));
        }
        double seconds = 0;
        while (pos + 4 <= data.length) {
            int h = ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
            int version = (h >> 19) & 3;   // 3 = MPEG-1, 2 = MPEG-2, 0 = MPEG-2.5
            int layer = (h >> 17) & 3;     // 1 = layer III
            int bitrateIndex = (h >> 12) & 15;
            int rateIndex = (h >> 10) & 3;
            // Bytes that do not start a valid layer III header (no 11-bit sync, reserved version,
            // another layer, free or bad bitrate, reserved rate) are stepped over one at a time,
            // so leading junk is skipped.
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || bitrateIndex == 0
                    || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int rate = RATES[mpeg1 ? 0 : version == 2 ? 1 : 2][rateIndex];
            int bitrate = BITRATES[mpeg1 ? 0 : 1][bitrateIndex] * 1000;
            int padding = (h >> 9) & 1;
            int samples = mpeg1 ? 1152 : 576;
            // Frame bytes are samples / 8 × bitrate / rate plus padding; e.g. MPEG-1 at 128 kbps
            // and 44 100 Hz is 144 × 128 000 / 44 100 = 417 bytes, 418 with padding, each holding
            // 1152 / 44 100 ≈ 26.1 ms.
            int length = samples / 8 * bitrate / rate + padding;
            seconds += (double) samples / rate;
            pos += length;
        }
        // Summed as a double and rounded once, so the fractions of a millisecond per frame do not
        // pile up as truncation.
        return Math.round(seconds * 1000);
    }

    /**
     * Little-endian unsigned value of n bytes starting at at; the 4 bytes used here fit exactly in
     * a long.
     */
    private static long le(byte[] b, int at, int n) {
        long v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xff);
        }
        return v;
    }
}
