package unnamed;

import android.view.View;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class ZoomClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ZoomClickListener(RingtoneEditActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This click opens the rename dialog, whatever the class name suggests.
        RingtoneEditActivity.showSaveDialog(activity);
    }
}
