/*
 * Click listener that closes the ringtone editor by finishing the activity it was given.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class CloseClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public CloseClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
