/*
 * Background thread that stores the canPlaySubset flag from the activity's private preferences,
 * then builds a MediaPlayer on the audio file using the music stream. It hands the player to the
 * activity only after prepare() succeeds. On an IOException it releases the player and posts
 * ReadErrorRunnable to the UI handler, so the failure dialog appears on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class MediaPlayerLoaderThread extends Thread {
    final RingtoneEditActivity activity;

    public MediaPlayerLoaderThread(RingtoneEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.setCanPlaySubset(activity, PrefsReader.readCanPlaySubset(activity.getPreferences(Context.MODE_PRIVATE)));

        System.out.println("Seek test done, creating media player.");
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(RingtoneEditActivity.getAudioFile(activity).getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() blocks until the file is ready, which is why this runs on its own thread;
            // setMediaPlayer is reached only after it returns.
            player.prepare();
            RingtoneEditActivity.setMediaPlayer(activity, player);
        }catch (final IOException ex) {
            player.release();
            RingtoneEditActivity.getUiHandler(activity).post(new ReadErrorRunnable(this, ex));
        }
    }
}
