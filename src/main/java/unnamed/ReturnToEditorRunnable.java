/*
 * UI-thread step that calls RingtoneEditActivity.finishOpeningSoundFile with the activity held by
 * the loader thread that created it.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

/**
 * Posted by LoadSoundFileThread when the file is read: shows it in the editor.
 */
final class ReturnToEditorRunnable implements Runnable {
    private LoadSoundFileThread owner;

    ReturnToEditorRunnable(LoadSoundFileThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // owner.activity is read when this runs, not when the runnable is built.
        RingtoneEditActivity.finishOpeningSoundFile(owner.activity);
    }
}
