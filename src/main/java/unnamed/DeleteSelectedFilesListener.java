/*
 * Confirm handler for deleting several files. It deletes every selected entry in FileListAdapter's
 * item list, then reloads and re-sorts the adapter and refreshes the count. Finally it dismisses
 * the dialog, clears PlaybackFlag and may show a full-screen ad.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import voice.audio.call.music.record.ListFileActivity;

public final class DeleteSelectedFilesListener implements View.OnClickListener {

    private Dialog dialog;
    private ListFileActivity activity;

    public DeleteSelectedFilesListener(ListFileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Each selected entry is passed to deleteFileAt by its index in the shared item list.
        for (int i = 0; i < FileListAdapter.getItems().size(); i++) {
            if (FileListAdapter.getItems().get(i).selected) {
                ListFileActivity.deleteFileAt(activity, i);
            }
        }



        // The reload is followed by re-applying the saved sort type so the list order matches the
        // preference before the views are notified.
        activity.fileAdapter.reload();
        activity.applySortType(SoundRecorderPreferenceActivity.getSortType(activity.activity));
        activity.fileAdapter.notifyDataSetChanged();

        // When no files remain, the bottom action bar is hidden.
        if (activity.fileAdapter.getCount() == 0) {
            activity.bottomListLayout.setVisibility(View.GONE);
        }



        activity.updateTotalCount();
        dialog.dismiss();
        PlaybackFlag.setActive(false);

        // The ad is shown only when ads are enabled and the ad object exists and reports itself
        // loaded.
        if(AdHelper.isAdEnabled(activity.activity)) {
            if (activity.fullScreenAd != null && activity.fullScreenAd.isLoaded()) {
                activity.fullScreenAd.show();
            }
        }
    }

}
