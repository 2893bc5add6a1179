/*
 * Carries the output path, File and duration from SaveThread to the UI thread, and passes them
 * with the thread's activity and title to RingtoneEditActivity.afterSavingRingtone.
 */
package unnamed;

import java.io.File;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Posted by SaveThread when the cut is written: registers it and hands its path back.
 */
final class SaveDoneRunnable implements Runnable {
    private SaveThread owner;
    private String outPath;
    private File outFile;
    /**
     * The same duration SaveThread was created with; it is not measured from the written file.
     */
    private int duration;

    SaveDoneRunnable(SaveThread owner, String outPath, File outFile, int duration) {
        this.owner = owner;
        this.outPath = outPath;
        this.outFile = outFile;
        this.duration = duration;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.afterSavingRingtone(owner.activity, owner.title, outPath, outFile, duration);
    }
}
