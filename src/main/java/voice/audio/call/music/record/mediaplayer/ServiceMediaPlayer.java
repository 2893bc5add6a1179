/*
 * The state is static: one MediaPlayer is shared by the getters and the command handler, so it
 * lasts between onStartCommand calls and can be read without binding. sendCommand packs a path, a
 * command and a value into an intent, and onStartCommand unpacks them into handleCommand.
 * stopPlayer releases the player and stops the service, and replay restarts the current file
 * without sending an intent.
 */
package voice.audio.call.music.record.mediaplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import unnamed.PlaybackCompletionListener;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.ListFileActivity;

/**
 * The one playback service of the list and the player. Callers hold no instance: commands travel
 * to the service as intents, and the player state is read through the static getters.
 * Commands: 1 load a path and play it from the start, 2 pause, 3 resume, 5 seek to the value in
 * ms, 6 start the loaded file if it is not playing. It answers with message 2 while loading, 1
 * once the file plays, and PlaybackCompletionListener sends 0 at its end, to the list screen
 * while it is visible and to the play screen otherwise.
 */
public class ServiceMediaPlayer extends Service {

    private static final String EXTRA_PATH = "extra_path";
    private static final String EXTRA_COMMAND = "extra_command";
    private static final String EXTRA_VALUE = "extra_value";

    /**
     * Null when nothing is loaded, after a failed load and after stopPlayer; every accessor checks
     * for null.
     */
    private static MediaPlayer mediaPlayer;

    /** True once stopPlayer released the player, until the next file is loaded. */
    public static boolean stopped = true;
    /** Set by PlaybackCompletionListener when a file played to its end. */
    public static boolean completed = false;
    /** True while the list screen is in the foreground (ListFileActivity onResume/onPause). */
    public static boolean listVisible = false;

    public static void sendCommand(Context ctx, String path, int cmd, int value) {
        Intent intent = new Intent(ctx, ServiceMediaPlayer.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_COMMAND, cmd);
        intent.putExtra(EXTRA_VALUE, value);
        // Each call reaches onStartCommand, on a new or an already running instance.
        ctx.startService(intent);
    }

    public static void replay() {
        if (mediaPlayer != null) {
            // completed is cleared before the restart, so a file that had ended counts as
            // unfinished again.
            completed = false;
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    public static void stopPlayer(Context ctx) {
        if (mediaPlayer != null) {
            try {
                // stop can throw IllegalStateException in some player states, so it is wrapped;
                // release and the null assignment run either way.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopped = true;
        // The service is stopped even when no player existed.
        ctx.stopService(new Intent(ctx, ServiceMediaPlayer.class));
    }

    public static int getCurrentPosition() {
        // With no player, position and duration read 0 and isPlaying returns false.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public static int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing command reads 0 and falls to the default branch, which does nothing; a
            // missing value reads -1.
            handleCommand(intent.getStringExtra(EXTRA_PATH), intent.getIntExtra(EXTRA_COMMAND, 0),
                    intent.getIntExtra(EXTRA_VALUE, -1));
        }
        // The system is not asked to recreate the service after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void handleCommand(String path, int cmd, int value) {
        try {
            // Player calls in an illegal state throw; the catch logs the error and drops the
            // command.
            switch (cmd) {
                case 1:
                    load(path);
                    break;
                case 2:
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        mediaPlayer.pause();
                    break;
                case 3:
                case 6:
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        completed = false;
                        mediaPlayer.start();
                    }
                    break;
                case 5:
                    if (mediaPlayer != null)
                        mediaPlayer.seekTo(value);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void load(String path) {
        // Message 2 goes out before the old player is released, so loading shows even when this
        // load fails; a failure sends nothing more.
        sendMessage(2);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopped = false;
        completed = false;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new PlaybackCompletionListener());
            // prepare is synchronous, so it blocks the thread running onStartCommand, the main
            // thread, until the file is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A file that cannot be played leaves no player; the screen keeps its icons disabled.
            e.printStackTrace();
            player.release();
            stopped = true;
            return;
        }
        // The field is assigned only after start succeeds, so the getters never see a
        // half-prepared player.
        mediaPlayer = player;
        sendMessage(1);
    }

    private static void sendMessage(int what) {
        // Each message goes to exactly one screen, chosen by listVisible at the moment it is sent.
        if (listVisible)
            ListFileActivity.sendMessage(what, -1);
        else
            FilePlayActivity.sendMessage(what, -1);
    }
}
