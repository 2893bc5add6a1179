/*
 * Cancel handler of the folder picker. It reports RESULT_CANCELED and closes the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import voice.audio.call.music.record.treeview.TreeViewActivity;

public final class FolderCancelClickListener implements View.OnClickListener {
    private TreeViewActivity activity;

    public FolderCancelClickListener(TreeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The result is set before finish, so the caller receives the cancel code in
        // onActivityResult.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
