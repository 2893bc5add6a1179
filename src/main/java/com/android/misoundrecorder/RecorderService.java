/*
 * Keeps a started, unbound service alive while an MP3 recording runs. A start command with
 * action_type 3 posts the ongoing notification and registers a call-state listener once, and
 * Recorder.stopRecording later removes the notification and stops the service. The listener only
 * sends a local broadcast, and the main screen does the actual stop. The static fields are shared
 * by the recorder thread, the screens and the helpers without synchronization; recording and
 * filePath go through accessors that Recorder sets at start and stop.
 */
package com.android.misoundrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;

/**
 * Keeps the process of a running MP3 recording: it shows the recording notification and watches
 * the call state, so that a call stops the recording (the main screen hears the local broadcast).
 * Its static fields hold the recording state shared by the whole app.
 */
public class RecorderService extends Service {
    /**
     * Values for STATE_RECORDING, which this class only initializes and never changes.
     */
    public static final int STATE_START = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_STOP = 2;
    public static int STATE_RECORDING = STATE_START;
    /** While true the recorders go on reading the microphone but write nothing. */
    public static boolean FLAG_ON_PAUSE_STATE = false;
    /** Seconds elapsed in the current recording. */
    public static int count = 0;
    public static boolean isCantCalFreeSpace = false;
    /** Recordings folder on the removable card, null without a card. */
    public static String pathExtSDCard = null;
    /** Current save folder. */
    public static String pathLocationTemp;
    public static String storageMemory = "";
    public static String storageTime = "";
    public static String storageMemorySDCard = "";
    public static String storageTimeSDCard = "";
    public static boolean isStartCut = false;

    /**
     * One id for both the recording and the stopped notification, so each replaces the other and
     * cancel removes whichever is shown.
     */
    private static final int NOTIFICATION_ID = 623432388;
    /**
     * A channel is created only on Android O and later, where notifications need one.
     */
    private static final String CHANNEL_ID = "recorder";
    /**
     * Set by Recorder at start and stop, and read by onDestroy and the call listener.
     */
    private static boolean recording = false;
    /**
     * Empty until the first recording sets it.
     */
    private static String filePath = "";

    /**
     * Both stay null until the first action-3 command; a non-null listener means it is registered.
     */
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    public static boolean isRecording() {
        return recording;
    }

    public static void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    /** Removes the recording notification; when the user keeps it, a "stopped" one stays. */
    public static void removeNotification(Context context) {
        // With the setting on, the ongoing notification is replaced under the same id by a
        // "stopped" one that can be dismissed.
        if (SoundRecorderPreferenceActivity.getKeepNotification(context)) {
            showNotification(context, false);
        } else {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    public static void showNotification(Context context) {
        showNotification(context, true);
    }

    /** Shows the "recording" (ongoing) or "stopped" notification, which opens the main screen. */
    private static void showNotification(Context context, boolean recording) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the same each time, so calling this on every show adds no new
            // channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP reuses the main screen when it is already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent; FLAG_IMMUTABLE is
        // required on newer Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification is ongoing only while recording, so the stopped notification can be
        // swiped away.
        Notification notification = builder.setSmallIcon(R.drawable.recordhot_48)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(recording ? R.string.notification_recording : R.string.notification_stopped))
                .setContentIntent(pendingIntent)
                .setOngoing(recording)
                .setWhen(System.currentTimeMillis())
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Action 3: a recording has started.
        if (intent != null && intent.getIntExtra("action_type", 0) == 3) {
            showNotification(this);
            // The listener is registered once for each service instance, so later start commands
            // only refresh the notification.
            if (phoneStateListener == null) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                phoneStateListener = new CallStateListener();
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        // The system does not recreate the service after killing the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (phoneStateListener != null) {
            // Unregistering keeps the listener from outliving the service.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        // The notification is removed, or turned into the stopped one, only when no recording is
        // running.
        if (!recording) {
            removeNotification(this);
        }
        super.onDestroy();
    }

    /** A ringing or answered call takes the microphone: tell the main screen to stop. */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Any non-idle state, ringing or off-hook, triggers the broadcast, and only while
            // recording; the number is ignored, and a call that rings and is then answered can
            // send two broadcasts.
            if (state != TelephonyManager.CALL_STATE_IDLE && recording) {
                // The action and the extra key must match the receiver on the main screen.
                Intent intent = new Intent("com.android.misoundrecorder.broadcast");
                intent.putExtra("is_imcoming_call", true);
                LocalBroadcastManager.getInstance(RecorderService.this).sendBroadcast(intent);
            }
        }
    }
}
