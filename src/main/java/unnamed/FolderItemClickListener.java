/*
 * Row click handler of the folder list that opens the tapped folder.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import voice.audio.call.music.record.treeview.TreeViewActivity;

public final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private TreeViewActivity activity;

    public FolderItemClickListener(TreeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.folders directly, so that list must be in the same order as
        // the adapter's rows.
        activity.showFolder(activity.folders.get(position));
    }
}
