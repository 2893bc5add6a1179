/*
 * Records the microphone into an MP3 file. startRecording builds an AudioRecord and a LameEncoder
 * from the settings and opens the output file, then hands all three to a Capture runnable on its
 * own thread and starts the visualizer timer. The loop reads chunks of about 100 ms, scales them
 * if needed, encodes and writes them, and publishes a copy through lastSamples. The volatile state
 * field is the only link between the threads: stopRecording sets it to 0 and joins the thread,
 * whose finally block finishes the encoder and releases the microphone and the stream.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.content.LocalBroadcastManager;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;

import unnamed.IntentKeys;
import unnamed.WaveformTimerTask;

/**
 * The MP3 recorder: reads 16-bit PCM from the microphone on a worker thread and encodes it with
 * LAME into the save folder. While RecorderService.FLAG_ON_PAUSE_STATE is set it goes on reading
 * but writes nothing. A timer hands the latest samples to the main screen's visualizer.
 */
public class Recorder {
    /** Milliseconds between two visualizer frames. */
    private static final int WAVE_INTERVAL = 100;

    /**
     * Used for the save path, the notification, stopping the service and the local error
     * broadcast.
     */
    private Context context;
    /**
     * Assigned at the start of every startRecording, even one that then throws, and kept after
     * stop.
     */
    private File sampleFile;
    /**
     * Null when no capture is running; stopRecording uses it to tell whether there is a recording
     * to finish.
     */
    private Thread thread;
    /**
     * Null while no visualizer frames are scheduled.
     */
    private Timer waveTimer;
    /** 1 while recording, 0 when idle: the capture loop runs while it is 1. */
    private volatile int state = 0;
    /** The latest samples not drawn yet. */
    public volatile byte[] lastSamples;

    public Recorder(Context context) {
        this.context = context;
    }

    /**
     * Starts recording into getChangSavePath/baseName + ext. Throws when the microphone or the
     * file cannot be opened. maxBytes -1 means no size limit.
     */
    public boolean startRecording(String baseName, String ext, long maxBytes, int mode, int sampleRate,
                                  int bitrateKbps, int quality, float gain, boolean isOgg) throws IOException {
        // FileOutputStream truncates an existing file, so a file with the same name in the save
        // folder is overwritten.
        sampleFile = new File(SoundRecorderPreferenceActivity.getChangSavePath(context), baseName + ext);
        // Any mode other than CHANNEL_IN_STEREO counts as mono, including an unknown value.
        int channels = mode == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // The encoder input is signed, little-endian (bigEndian false) 16-bit PCM, which matches
        // ENCODING_PCM_16BIT and the byte order that applyGain decodes.
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, channels, true, false),
                bitrateKbps, channels == 2 ? LameEncoder.CHANNEL_MODE_JOINT_STEREO : LameEncoder.CHANNEL_MODE_MONO,
                quality, false);
        // One read holds 100 ms of samples.
        int chunk = Math.min(sampleRate / 10 * 2 * channels, encoder.getPCMBufferSize());
        // The AudioRecord buffer holds at least two chunks or the platform minimum, whichever is
        // larger; at 44100 Hz mono a chunk is 44100 / 10 * 2 * 1 = 8820 bytes (unless the encoder
        // buffer is smaller), so the buffer is at least 17640.
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, chunk * 2));
        // Nothing has been opened on disk yet, so releasing the microphone and the encoder is all
        // the cleanup needed; the exception is unchecked and so is not covered by the throws
        // clause.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            encoder.close();
            throw new IllegalStateException("The microphone cannot be opened");
        }
        OutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(sampleFile));
            audioRecord.startRecording();
        } catch (IOException | RuntimeException e) {
            audioRecord.release();
            encoder.close();
            throw e;
        }
        // The elapsed-seconds counter is reset before the flags announce a new recording.
        RecorderService.count = 0;
        // Must be 1 before the thread starts; otherwise the loop condition fails at once and only
        // the encoder tail is written.
        state = 1;
        RecorderService.setRecording(true);
        RecorderService.setFilePath(sampleFile.getAbsolutePath());
        // From here on Capture owns audioRecord, encoder and out, and only its finally block
        // releases them.
        thread = new Thread(new Capture(audioRecord, encoder, out, chunk, maxBytes, gain), "Mp3Recorder");
        thread.start();
        startTimerWav();
        // Always true: every failure is reported as an exception instead.
        return true;
    }

    /** The file of the current or last recording. */
    public File sampleFile() {
        return sampleFile;
    }

    /**
     * Ends the recording and returns once the file is complete. Safe when nothing is recording.
     */
    public void stopRecording() {
        // The timer stops first, so no frame is drawn from a finished recording.
        stopTimerWav();
        // The loop sees 0 after its current read, so it ends within about one chunk (100 ms).
        state = 0;
        if (thread != null) {
            try {
                // The join returns only after the finally block has written the encoder tail and
                // closed the file, which is why the file is complete on return.
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the method then goes on without waiting for the
                // capture thread.
                Thread.currentThread().interrupt();
            }
            thread = null;
            RecorderService.removeNotification(context);
            context.stopService(new Intent(context, RecorderService.class));
        }
        // Cleared even when no thread was running.
        RecorderService.setRecording(false);
    }

    /** Stops handing samples to the visualizer. */
    public void stopTimerWav() {
        if (waveTimer != null) {
            waveTimer.cancel();
            waveTimer = null;
        }
    }

    /** 1 = recording, 0 = idle; 0 ends the capture, which completes the file. */
    public void setState(int state) {
        // Unlike stopRecording, this only ends the loop: it does not wait for the file, stop the
        // timer or stop the service.
        this.state = state;
    }

    /** Reports a failed recording: the main screen hears an empty path with this state code. */
    public void setError(int error) {
        // The code goes into a static field before the broadcast, so the receiver reads it there;
        // Capture calls this on its own thread.
        IntentKeys.stateCode = error;
        Intent intent = new Intent(IntentKeys.ACTION_UPDATE);
        intent.putExtra(IntentKeys.pathExtraKey, "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void startTimerWav() {
        waveTimer = new Timer();
        // The first frame comes after 100 ms and then one every 100 ms, matching one chunk per
        // read.
        waveTimer.schedule(new WaveformTimerTask(this), WAVE_INTERVAL, WAVE_INTERVAL);
    }

    /** The capture loop of one recording. */
    private class Capture implements Runnable {
        private AudioRecord audioRecord;
        private LameEncoder encoder;
        private OutputStream out;
        private int chunk;
        /**
         * A cap on the encoded MP3 bytes; 0 or less means no limit.
         */
        private long maxBytes;
        private float gain;

        Capture(AudioRecord audioRecord, LameEncoder encoder, OutputStream out, int chunk, long maxBytes, float gain) {
            this.audioRecord = audioRecord;
            this.encoder = encoder;
            this.out = out;
            this.chunk = chunk;
            this.maxBytes = maxBytes;
            this.gain = gain;
        }

        @Override
        public void run() {
            byte[] pcm = new byte[chunk];
            // One output buffer, sized by the encoder, is reused for every chunk and for the final
            // flush.
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            // Counts the MP3 bytes written by the loop; the check runs before each read and the
            // final tail is not counted, so the file can end slightly beyond maxBytes.
            long written = 0;
            try {
                // The loop ends when state turns 0 or, with a limit, once written reaches it; for
                // example, with maxBytes 1000000 the first pass that finds written >= 1000000
                // stops.
                while (state == 1 && (maxBytes <= 0 || written < maxBytes)) {
                    int read = audioRecord.read(pcm, 0, pcm.length);
                    // A negative count is an AudioRecord error code; the loop reports it and
                    // breaks, and the encoder tail is still written below.
                    if (read < 0) {
                        setError(IntentKeys.ERROR_MIC_READ);
                        break;
                    }
                    // While paused, the chunk is read and dropped: nothing is encoded, written
                    // stays the same, and lastSamples gets no new frames.
                    if (read == 0 || RecorderService.FLAG_ON_PAUSE_STATE) {
                        continue;
                    }
                    // Trims to whole 16-bit samples, so an odd byte is dropped; for example, 8821
                    // becomes 8820.
                    read -= read % 2;
                    // A gain of exactly 1, the value for automatic mode, skips the scaling pass.
                    if (gain != 1f) {
                        applyGain(pcm, read, gain);
                    }
                    int length = encoder.encodeBuffer(pcm, 0, read, mp3);
                    out.write(mp3, 0, length);
                    written += length;
                    // A fresh copy for every chunk, so the visualizer never sees pcm while the
                    // next read overwrites it.
                    byte[] samples = new byte[read];
                    System.arraycopy(pcm, 0, samples, 0, read);
                    lastSamples = samples;
                }
                // Flushes the frames LAME still holds; this runs after a stop, a size limit or a
                // microphone error, but not after a write failure.
                out.write(mp3, 0, encoder.encodeFinish(mp3));
            } catch (IOException e) {
                // A failed write is only printed; no error is broadcast.
                e.printStackTrace();
            } finally {
                // Runs on every exit, including runtime exceptions, so the microphone is always
                // released.
                audioRecord.stop();
                audioRecord.release();
                encoder.close();
                try {
                    // Closing the buffered stream also flushes its last bytes to the file.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Scales the 16-bit little-endian samples, clipped to the 16-bit range. */
    private static void applyGain(byte[] pcm, int length, float gain) {
        // The condition i + 1 < length skips a trailing odd byte.
        for (int i = 0; i + 1 < length; i += 2) {
            // The low byte is masked to unsigned, the high byte is sign-extended by the shift, and
            // the short cast gives the signed sample; for example, bytes 0x00, 0x80 give -32768.
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            // Clipping keeps overflow from wrapping around; for example, sample 20000 with gain 2
            // gives 40000, which is clipped to 32767.
            int scaled = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sample * gain)));
            // Writes the low byte and then the high byte, the same little-endian order as the
            // reads.
            pcm[i] = (byte) scaled;
            pcm[i + 1] = (byte) (scaled >> 8);
        }
    }
}
