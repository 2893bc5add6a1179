/*
 * Handles messages for ListFileActivity on this handler's thread and drops every message once the
 * activity's destroyed flag is set. Code 0 calls onPlaybackFinished. Code 1 shows the control and
 * slide layouts, starts the slide-in animation, runs initPlayback, refreshes the file list, sends
 * ServiceMediaPlayer command 6 and sets PlaybackFlag active. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

public final class ListFileMessageHandler extends Handler {
    private ListFileActivity listActivity;

    public ListFileMessageHandler(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Checked first so that messages arriving late do not touch the views of a finished
        // activity.
        if (listActivity.destroyed) {
            return;
        }
        switch (message.what) {
            case 0:
                ListFileActivity.onPlaybackFinished(listActivity);
                return;
            case 1:
                listActivity.controlLayout.setVisibility(View.VISIBLE);
                listActivity.slideLayout.setVisibility(View.VISIBLE);
                Animation slideAnimation = AnimationUtils.loadAnimation(listActivity.activity, R.anim.right_to_left_top_list);
                listActivity.slideLayout.startAnimation(slideAnimation);
                listActivity.initPlayback();
                listActivity.fileAdapter.notifyDataSetChanged();
                ServiceMediaPlayer.sendCommand(listActivity.activity, null, 6, -1);
                PlaybackFlag.setActive(true);
                return;
            default:
                return;
        }
    }
}
