/*
 * Background writer for the ringtone editor's output. Run on its own thread, it asks the
 * activity's SoundFile to write frames to outPath. It then dismisses the activity's progress
 * dialog and posts either SaveDoneRunnable or SaveFailedRunnable to the activity's UI handler, so
 * the follow-up runs on the UI thread. Those runnables read back activity and title, which is why
 * those two fields are package-private.
 */
package unnamed;

import java.io.File;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Writes the cut: one frame range in mode 0, two in modes 1 and 2. The progress dialog goes away
 * either way; the result is handed to the UI thread.
 */
public final class SaveThread extends Thread {
    final RingtoneEditActivity activity;
    private int editMode;
    private String outPath;
    /**
     * Frame bounds are turned into start plus length for writeFile: startFrame 100 with endFrame
     * 250 writes 150 frames.
     */
    private int startFrame;
    private int endFrame;
    /**
     * Used only in modes 1 and 2, as a second start and length in the same way.
     */
    private int secondStartFrame;
    private int secondEndFrame;
    final CharSequence title;
    private int duration;

    public SaveThread(RingtoneEditActivity activity, int editMode, String outPath, int startFrame, int endFrame,
                      int secondStartFrame, int secondEndFrame, CharSequence title, int duration) {
        super();
        this.activity = activity;
        this.editMode = editMode;
        this.outPath = outPath;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.secondStartFrame = secondStartFrame;
        this.secondEndFrame = secondEndFrame;
        this.title = title;
        this.duration = duration;
    }

    @Override
    public final void run() {
        File outFile = new File(outPath);
        try {
            // Every editMode other than 1 or 2, including unexpected values, writes only the first
            // range and ignores the second pair.
            if (editMode == 1 || editMode == 2) {
                RingtoneEditActivity.getSoundFile(activity).writeFile(outFile, startFrame, endFrame - startFrame,
                        secondStartFrame, secondEndFrame - secondStartFrame);
            } else {
                RingtoneEditActivity.getSoundFile(activity).writeFile(outFile, startFrame, endFrame - startFrame);
            }
        } catch (Exception e) {
            RingtoneEditActivity.getProgressDialog(activity).dismiss();
            // The partial output is deleted before the failure is reported.
            outFile.delete();
            // String.valueOf turns a null message into the text "null", so the contains checks
            // below never throw.
            String text = String.valueOf(e.getMessage());
            // Running out of space is detected from the message text only: ENOSPC or "No space
            // left" selects no_space_error, and anything else selects write_error.
            int message = text.contains("ENOSPC") || text.contains("No space left")
                    ? R.string.no_space_error : R.string.write_error;
            RingtoneEditActivity.getUiHandler(activity).post(
                    new SaveFailedRunnable(this, activity.getResources().getText(message), e));
            // Returning here keeps the failure path from also posting the success runnable.
            return;
        }
        RingtoneEditActivity.getProgressDialog(activity).dismiss();
        RingtoneEditActivity.getUiHandler(activity).post(new SaveDoneRunnable(this, outPath, outFile, duration));
    }
}
