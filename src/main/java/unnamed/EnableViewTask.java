/*
 * Runnable owned by a PreviousTrackClickListener. It re-enables the activity's last button at full
 * opacity, together with the view it was created with.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.FilePlayActivity;

final class EnableViewTask implements Runnable {

    private PreviousTrackClickListener owner;
    private View view;

    EnableViewTask(PreviousTrackClickListener parent, View view) {
        this.owner = parent;
        this.view = view;
    }

    @Override
    public void run() {
        FilePlayActivity.getLastButton(owner.activity).setEnabled(true);
        FilePlayActivity.getLastButton(owner.activity).setAlpha(1f);
        view.setEnabled(true);
    }
}
