/*
 * Forwards any click on its view to TreeViewActivity.chooseCurrentFolder. All the logic lives in
 * the activity.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.treeview.TreeViewActivity;

public final class ChooseFolderClickListener implements View.OnClickListener {
    private TreeViewActivity activity;

    public ChooseFolderClickListener(TreeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.chooseCurrentFolder();
    }
}
