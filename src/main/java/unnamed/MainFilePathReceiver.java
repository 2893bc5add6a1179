/*
 * Receives broadcasts that carry a recording file path for MainActivity. A non-empty path goes to
 * RecorderService.setFilePath. A missing or empty path instead sends IntentKeys.stateCode to
 * MainActivity.handleStateCode and removes the recorder notification.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.misoundrecorder.RecorderService;

import voice.audio.call.music.record.MainActivity;

public final class MainFilePathReceiver extends BroadcastReceiver {
    private MainActivity mainActivity;

    public MainFilePathReceiver(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // getExtras is read with no null check, so every intent delivered here is expected to
            // carry an extras bundle.
            String filePath = intent.getExtras().getString(IntentKeys.pathExtraKey);
            if (filePath != null && filePath.length() > 0) {
                RecorderService.setFilePath(filePath);
            } else {
                // The code is read from a static field, not from the intent.
                int errorCode = IntentKeys.stateCode;
                MainActivity.handleStateCode(mainActivity, errorCode);
                RecorderService.removeNotification(context);
            }
        }
    }
}
