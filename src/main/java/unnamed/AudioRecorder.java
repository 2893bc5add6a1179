package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import voice.audio.call.music.record.R;

public class AudioRecorder {
    public static final String TAG = AudioRecorder.class.getSimpleName();

    public String outputPath;
    public RecordingCallback listener;
    public Timer timer;
    public TimerTask timerTask;
    public long startTime;
    public long elapsedTime;
    /**
     * With these defaults, 44100 Hz × 2 bytes × 2 channels gives 176400 bytes of PCM per second.
     */
    public int sampleRate = 44100;
    public int bitsPerSample = 16;
    public int channelCount = 2;
    /**
     * stopRecording treats states 2 and 3 as active and sets -1 when it stops.
     */
    public AtomicInteger state = new AtomicInteger(0);
    public long minFreeSpace = 24479000;
    /**
     * 2147483648 bytes is 2 GiB.
     */
    public long maxFileSize = 2147483648L;

    Context context;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    void showStoppedNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call and
        // updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationBuilder(context).setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.recordhot_48)
                .setTicker(context.getString(R.string.notification_stopped))
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_stopped)).build();
        // Assigning flags replaces any flags the builder set, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // A fixed id, so each new stopped notification replaces the last one.
        notificationManager.notify(623432388, notification);
    }

    void sendRecordBroadcast(Context context) {
        context.sendBroadcast(new Intent("voice.audio.call.music.record.broadcast"));
    }

    void sendConflictBroadcast(Context context) {
        context.sendBroadcast(new Intent("voice.audio.call.music.record.broadcast.conflict"));
    }

    public final void stopRecording(){
        // Only states 2 and 3 cancel the timer; any other state only logs a warning.
        if(this.state.get() == 3 || this.state.get() == 2){
            this.state.getAndSet(-1);
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }else {
            Log.w(TAG, "Audio recording is not in a paused or recording state.");
        }

        // The listener is cleared on every call, even when nothing was recording.
        this.listener = null;
    }
}
