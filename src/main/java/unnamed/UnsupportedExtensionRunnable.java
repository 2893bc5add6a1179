/*
 * Posted by LoadSoundFileThread when no SoundFile could be made. Shows the failure dialog tagged
 * "UnsupportedExtension" with the extension message, and passes a new Exception because nothing
 * was caught.
 */
package unnamed;

import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

final class UnsupportedExtensionRunnable implements Runnable {
    private LoadSoundFileThread owner;
    private String message;

    UnsupportedExtensionRunnable(LoadSoundFileThread owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.showFailureDialog(owner.activity, "UnsupportedExtension", this.message, new Exception());
    }
}
