package unnamed;

import java.io.File;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Posted by SaveThread when the cut is written: registers it and hands its path back. A media
 * store that refuses the row shows the write error instead of crashing the editor.
 */
final class SaveDoneRunnable implements Runnable {
    private SaveThread owner;
    private String outPath;
    private File outFile;
    private int duration;

    SaveDoneRunnable(SaveThread owner, String outPath, File outFile, int duration) {
        this.owner = owner;
        this.outPath = outPath;
        this.outFile = outFile;
        this.duration = duration;
    }

    @Override
    public final void run() {
        try {
            RingtoneEditActivity.afterSavingRingtone(owner.activity, owner.title, outPath, outFile, duration);
        } catch (RuntimeException e) {
            RingtoneEditActivity.showFailureDialog(owner.activity, owner.title,
                    owner.activity.getResources().getText(R.string.write_error), e);
        }
    }
}
