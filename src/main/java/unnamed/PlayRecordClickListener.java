/*
 * Opens FilePlayActivity on the latest recording path, which is taken from RecorderService or,
 * when that is null, from WAVRecordService.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.misoundrecorder.RecorderService;

import java.io.File;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.wav.WAVRecordService;

public final class PlayRecordClickListener implements View.OnClickListener {
    private MainActivity activity;

    public PlayRecordClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View view) {
        String filePath = RecorderService.getFilePath();
        if (filePath == null) {
            filePath = WAVRecordService.getFilePath();
        }
        // Nothing opens when neither service has a path or the file is not on disk. The log line
        // still runs in every case, including a null path.
        if (filePath != null && new File(filePath).exists()) {
            Intent intent = new Intent(MainActivity.getContext(this.activity), FilePlayActivity.class);
            intent.putExtra("extra_string_file_path", filePath);
            this.activity.startActivity(intent);
        }
        Log.d("MainActivity", "Jordan: btnPlayRecordOnClick = " + filePath);
    }
}
