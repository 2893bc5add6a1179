/*
 * Background thread that decodes the editor's audio file with SoundFile.create, reports progress
 * to the given listener and stores the result on the activity. The progress dialog is dismissed on
 * every path. When no SoundFile could be made, an extension message goes to
 * UnsupportedExtensionRunnable; when an exception is thrown, it goes to ErrorRunnable. On success,
 * the activity's loading flag decides whether ReturnToEditorRunnable is posted or the activity is
 * finished.
 */
package unnamed;

import java.util.Locale;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.ringdroid.RingtoneEditActivity;

public final class LoadSoundFileThread extends Thread {
    private ProgressListener progressListener;
    final RingtoneEditActivity activity;

    public LoadSoundFileThread(RingtoneEditActivity activity, ProgressListener progressListener) {
        super();
        this.activity = activity;
        this.progressListener = progressListener;
    }

    @Override
    public final void run() {
        try {
            RingtoneEditActivity.setSoundFile(activity, SoundFile.create(RingtoneEditActivity.getAudioFile(activity).getAbsolutePath(), progressListener));
            if (RingtoneEditActivity.getSoundFile(activity) == null) {
                RingtoneEditActivity.getProgressDialog(activity).dismiss();
                // "Song.MP3" splits into ["song", "mp3"], giving bad_extension_error plus " mp3";
                // "song" has one component and gives no_extension_error.
                String[] components = RingtoneEditActivity.getAudioFile(activity).getName().toLowerCase(Locale.getDefault()).split("\\.");
                String message = components.length < 2 ? activity.getResources().getString(R.string.no_extension_error)
                        : activity.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                // The failure dialog is posted through the UI handler because this code runs off
                // the UI thread.
                RingtoneEditActivity.getUiHandler(activity).post(new UnsupportedExtensionRunnable(this, message));
                return;
            }
            RingtoneEditActivity.getProgressDialog(activity).dismiss();

            // With the flag set, control goes back to the editor on the UI thread; with it
            // cleared, the activity is closed instead.
            if (RingtoneEditActivity.getLoadingInProgress(activity)) {
                RingtoneEditActivity.getUiHandler(activity).post(new ReturnToEditorRunnable(this));
            } else {
                activity.finish();
            }
        } catch (Exception ex) {
            RingtoneEditActivity.getProgressDialog(activity).dismiss();
            ex.printStackTrace();
            RingtoneEditActivity.getUiHandler(activity).post(new ErrorRunnable(this, ex));
        }
    }
}
