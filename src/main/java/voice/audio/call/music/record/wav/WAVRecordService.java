/*
 * Keeps one AudioRecorder running inside a started service, which the rest of the app controls
 * through static methods that reach the live service via the static instance field. startRecording
 * only records the target path and sends the start intent; onStartCommand builds the recorder from
 * the intent's extras and starts it. stopRecording stops and joins the recorder, clears it,
 * removes the notification and stops the service for its latest start id. After that, pause and
 * resume do nothing until a new start arrives.
 */
package voice.audio.call.music.record.wav;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.IBinder;

import com.android.misoundrecorder.RecorderService;

import unnamed.AudioRecorder;

/**
 * Runs the WAV recorder. A recording goes to "<base>.temp" and becomes "<base>.wav" when it
 * stops; the static methods are the main screen's controls.
 */
public class WAVRecordService extends Service {
    private static final String EXTRA_BASE_PATH = "wav_base_path";
    private static final String EXTRA_MODE = "wav_mode";
    private static final String EXTRA_SAMPLE_RATE = "wav_sample_rate";

    /**
     * Set in onCreate and cleared in onDestroy; the static controls do nothing while it is null.
     */
    private static WAVRecordService instance;
    /** Full path (".wav") of the current or last recording. */
    private static String filePath;

    public AudioRecorder recorderRunnable;
    /**
     * The newest start id, so stopSelfResult stops the service only if no later start has arrived.
     */
    private int lastStartId;

    /**
     * Records basePath + ".wav" in mode (channel config) at sampleRate; the service starts the
     * recording when it gets the intent.
     */
    public static void startRecording(Context context, String basePath, int mode, int sampleRate) {
        // Set at once, before the service runs, so getFilePath already returns the new path.
        filePath = basePath + ".wav";
        Intent intent = new Intent(context, WAVRecordService.class);
        intent.putExtra(EXTRA_BASE_PATH, basePath);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_SAMPLE_RATE, sampleRate);
        context.startService(intent);
    }

    /** The running service, null before it starts. */
    public static WAVRecordService getInstance() {
        return instance;
    }

    /** Stops the recording and returns once the .wav file is written. */
    public static void stopRecording(Context context) {
        if (instance != null && instance.recorderRunnable != null) {
            instance.recorderRunnable.stopRecording();
            instance.recorderRunnable.join();
            instance.recorderRunnable = null;
            RecorderService.removeNotification(context);
            instance.stopSelfResult(instance.lastStartId);
        }
        // The recording flag is cleared even when nothing was running.
        RecorderService.setRecording(false);
    }

    public static void pauseRecording(Context context) {
        if (instance != null && instance.recorderRunnable != null) {
            instance.recorderRunnable.pause();
        }
    }

    public static void resumeRecording(Context context) {
        if (instance != null && instance.recorderRunnable != null) {
            instance.recorderRunnable.resume();
        }
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        // An intent without a base path starts nothing.
        if (intent != null && intent.hasExtra(EXTRA_BASE_PATH)) {
            AudioRecorder recorder = new AudioRecorder(this);
            recorder.filePath = intent.getStringExtra(EXTRA_BASE_PATH) + ".wav";
            // Only CHANNEL_IN_STEREO gives two channels; any other mode, or a missing extra,
            // records mono.
            recorder.channelCount = intent.getIntExtra(EXTRA_MODE, AudioFormat.CHANNEL_IN_MONO) == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
            // A missing rate keeps the recorder's own default.
            recorder.sampleRate = intent.getIntExtra(EXTRA_SAMPLE_RATE, recorder.sampleRate);
            recorderRunnable = recorder;
            RecorderService.setRecording(true);
            RecorderService.showNotification(this);
            recorder.start();
        }
        // The system does not restart the service after killing it, so a recording never resumes
        // without a new start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // A recording still running is finished, so its file is kept.
        if (recorderRunnable != null) {
            stopRecording(this);
        }
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
