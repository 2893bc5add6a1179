/*
 * When playback ends, sets ServiceMediaPlayer.completed and sends message (0, -1) to the list
 * screen if ServiceMediaPlayer.listVisible is true, or otherwise to the player screen.
 */
package unnamed;

import android.media.MediaPlayer;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final void onCompletion(MediaPlayer mediaPlayer) {
        ServiceMediaPlayer.completed = true;
        if (ServiceMediaPlayer.listVisible) {
            ListFileActivity.sendMessage(0, -1);
        } else {
            FilePlayActivity.sendMessage(0, -1);
        }
    }
}
