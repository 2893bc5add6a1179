/*
 * Records microphone audio as 16-bit PCM WAV on a worker thread while a Timer checks limits once a
 * second. start() sets state 2, schedules a LimitCheckTask on the timer and launches run().
 * pause() and resume() swap states 2 and 3, and stopRecording() sets -1, which ends the worker's
 * read loop. run() writes a placeholder header, appends samples, then rewrites the header with the
 * real size and renames the temp file to filePath. The AtomicInteger state is shared by the
 * worker, the timer and the callers, and join() waits until the file is finished.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.StatFs;
import android.util.Log;

import com.android.misoundrecorder.RecorderService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;

/**
 * The WAV recorder: captures 16-bit PCM into "<name>.temp" and, when stopped, writes the RIFF
 * header and renames the file to "<name>.wav" (filePath). State 2 records, 3 pauses (the samples
 * read are dropped), -1 has stopped.
 */
public class AudioRecorder implements Runnable {
    public static final String TAG = AudioRecorder.class.getSimpleName();

    public String filePath;
    public RecordingCallback listener;
    public Timer timer;
    public TimerTask timerTask;
    public long startTime;
    public long elapsedTime;
    /**
     * sampleRate, channelCount and filePath must be set before start(), because run() reads them
     * on the worker thread.
     */
    public int sampleRate = 44100;
    /**
     * The encoding is always 16-bit PCM; this value only sizes the read buffer and fills the
     * header fields.
     */
    public int bitsPerSample = 16;
    public int channelCount = 2;
    /**
     * Starts at 0 and only changes to 2 in start(); atomic because the worker, the timer thread
     * and callers all read or change it.
     */
    public AtomicInteger state = new AtomicInteger(0);
    /**
     * Both limits are in bytes: checkLimits stops when free space on the temp file's volume drops
     * below minFreeSpace, or when the temp file reaches maxFileSize (2^31 bytes).
     */
    public long minFreeSpace = 24479000;
    public long maxFileSize = 2147483648L;

    Context context;
    private Thread worker;
    /** Set when the recorder stopped itself on low space or at the size limit. */
    private volatile boolean autoStopped = false;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    /**
     * The fixed id means a later auto-stop replaces the earlier notification instead of adding
     * one; a mutability flag on the PendingIntent is required from Android 12 on.
     */
    void showStoppedNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context).setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.recordhot_48)
                .setTicker(context.getString(R.string.notification_stopped))
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_stopped)).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(623432388, notification);
    }

    void sendRecordBroadcast(Context context) {
        context.sendBroadcast(new Intent("voice.audio.call.music.record.broadcast"));
    }

    /**
     * Sent by run() when the microphone could not be started.
     */
    void sendConflictBroadcast(Context context) {
        context.sendBroadcast(new Intent("voice.audio.call.music.record.broadcast.conflict"));
    }

    public final void stopRecording(){
        // Because of this guard, a second call (for example an auto-stop after the user stopped)
        // only logs and never touches the timer that is already null; the listener is cleared
        // either way.
        if(this.state.get() == 3 || this.state.get() == 2){
            // -1 makes run()'s loop exit after its current read, which leads to the header being
            // finalised.
            this.state.getAndSet(-1);
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }else {
            Log.w(TAG, "Audio recording is not in a paused or recording state.");
        }

        this.listener = null;
    }

    /** Starts recording on a worker thread; the state is 2 (recording) when this returns. */
    public final void start() {
        startTime = System.currentTimeMillis();
        elapsedTime = 0;
        timer = new Timer();
        timerTask = new LimitCheckTask(this);
        state.set(2);
        // The first check runs one second after start, then every second until stopRecording
        // cancels the timer.
        timer.schedule(timerTask, 1000, 1000);
        worker = new Thread(this, TAG);
        worker.start();
    }

    public final void pause() {
        // Only moves recording to paused; it has no effect before start() or after a stop.
        state.compareAndSet(2, 3);
    }

    public final void resume() {
        state.compareAndSet(3, 2);
    }

    /** Waits until the worker has written the .wav file. */
    public final void join() {
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see that it was interrupted.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Once a second: counts the recorded time and stops on low space or at the size limit. */
    void checkLimits() {
        // Only ticks in state 2, so paused time is not counted: 5 ticks recording and 3 paused
        // give elapsedTime 5000.
        if (state.get() == 2) {
            elapsedTime += 1000;
        }
        File tempFile = new File(getTempPath());
        // StatFs is taken on the directory that holds the temp file, so it measures the volume
        // being written.
        long free = new StatFs(tempFile.getParent()).getAvailableBytes();
        if (free < minFreeSpace || tempFile.length() >= maxFileSize) {
            autoStopped = true;
            stopRecording();
        }
    }

    @Override
    public void run() {
        int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // One read holds 100 ms of samples.
        byte[] buffer = new byte[sampleRate / 10 * channelCount * bitsPerSample / 8];
        // At 44100 Hz stereo the read buffer holds 4410 frames × 2 channels × 2 bytes = 17640
        // bytes; the AudioRecord buffer is twice that (35280), or the platform minimum if that is
        // larger.
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, buffer.length * 2));
        // startRecording may throw or may simply fail to start; the recording-state check below
        // covers both cases.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Log.e(TAG, "The microphone cannot be opened", e);
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // The microphone is busy or refused: nothing was written.
            audioRecord.release();
            // Sets state -1 and cancels the timer that start() created, so nothing is left running
            // for the failed session.
            stopRecording();
            RecorderService.setRecording(false);
            sendConflictBroadcast(context);
            return;
        }
        long dataSize = 0;
        try {
            RandomAccessFile out = new RandomAccessFile(getTempPath(), "rw");
            // Truncates any leftover temp file from an earlier session at the same path.
            out.setLength(0);
            // The header is written with zero sizes so the samples start at byte 44; it is
            // overwritten once the size is known.
            out.write(wavHeader(0));
            // Reads go on while paused so the microphone buffer keeps draining, but those samples
            // are discarded.
            while (state.get() == 2 || state.get() == 3) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // State is checked again after the blocking read, so a buffer that finished after
                // a pause or stop is not written.
                if (read <= 0 || state.get() != 2) {
                    continue;
                }
                out.write(buffer, 0, read);
                dataSize += read;
                postWaveform(buffer, read);
            }
            // Example: 10 s at 44100 Hz stereo gives a dataSize of 1,764,000 and a RIFF size of
            // 1,764,036.
            out.seek(0);
            out.write(wavHeader(dataSize));
            out.close();
            // The file gets its .wav name only after the final header is written; after an
            // IOException the .temp file is left as it is.
            new File(getTempPath()).renameTo(new File(filePath));
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + filePath, e);
        } finally {
            // The microphone is stopped and released on both the normal path and the IOException
            // path.
            audioRecord.stop();
            audioRecord.release();
        }
        // The notification and broadcasts only follow a stop made by checkLimits; a stop requested
        // by the user skips them.
        if (autoStopped) {
            RecorderService.setRecording(false);
            showStoppedNotification(context);
            sendRecordBroadcast(context);
        }
    }

    /** The file written while recording: filePath with ".temp" in place of ".wav". */
    private String getTempPath() {
        // Always replaces the last four characters: "/rec/a.wav" becomes "/rec/a.temp", so
        // filePath must end in ".wav".
        return filePath.substring(0, filePath.length() - ".wav".length()) + ".temp";
    }

    /** Hands the samples to the main screen's visualizer on the UI thread. */
    private void postWaveform(byte[] buffer, int length) {
        final MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            // The samples are copied because the next read reuses buffer before the UI thread
            // draws them.
            final byte[] samples = new byte[length];
            System.arraycopy(buffer, 0, samples, 0, length);
            mainActivity.runOnUiThread(new DrawWaveformRunnable(mainActivity, samples));
        }
    }

    /** The 44-byte RIFF header of a 16-bit PCM file with dataSize bytes of samples. */
    private byte[] wavHeader(long dataSize) {
        // With 2 channels and 16 bits a frame is 4 bytes, so the byte rate written below is 44100
        // × 4 = 176400.
        int blockAlign = channelCount * bitsPerSample / 8;
        byte[] header = new byte[44];
        putText(header, 0, "RIFF");
        // The RIFF size counts everything after these first 8 bytes: the remaining 36 header bytes
        // plus the data.
        putInt(header, 4, (int) (36 + dataSize));
        putText(header, 8, "WAVE");
        putText(header, 12, "fmt ");
        // 16 is the length of the fmt chunk, and the 1 below is the PCM format code.
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channelCount);
        putInt(header, 24, sampleRate);
        putInt(header, 28, sampleRate * blockAlign);
        putShort(header, 32, blockAlign);
        putShort(header, 34, bitsPerSample);
        putText(header, 36, "data");
        putInt(header, 40, (int) dataSize);
        return header;
    }

    private static void putText(byte[] header, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            header[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] header, int offset, int value) {
        // Little-endian: the low 16 bits are written first, then the high 16 bits.
        putShort(header, offset, value);
        putShort(header, offset + 2, value >> 16);
    }

    private static void putShort(byte[] header, int offset, int value) {
        // The low byte comes first; the (byte) cast keeps only the low 8 bits of each shift.
        header[offset] = (byte) value;
        header[offset + 1] = (byte) (value >> 8);
    }
}
