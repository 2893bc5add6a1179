/*
 * Handles a tap on a recordings row, using the position captured when the row was bound.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.mediaplayer.ServiceMediaPlayer;

final class RowClickListener implements View.OnClickListener {
    private FileListAdapter adapter;
    private int position;

    RowClickListener(FileListAdapter fileListAdapter, int i) {
        this.adapter = fileListAdapter;
        this.position = i;
    }

    public final void onClick(View view) {
        // In selection mode, a tap only flips the item's selected flag and redraws the list.
        if (this.adapter.selectionMode) {
            FileListAdapter.fileItems.get(this.position).selected = !FileListAdapter.fileItems.get(this.position).selected;
            this.adapter.notifyDataSetChanged();
        } else {
            // Otherwise the row becomes the highlighted one. Its path is stored on
            // ListFileActivity before clearSearch runs, the control and slide panels are hidden,
            // and ServiceMediaPlayer receives command 1 with that path.
            FileListAdapter.selectedPosition = this.position;
            ListFileActivity listFileActivity = (ListFileActivity) this.adapter.activity;
            listFileActivity.selectedPath = FileListAdapter.fileItems.get(this.position).file.getPath();
            listFileActivity.clearSearch();
            listFileActivity.controlLayout.setVisibility(View.GONE);
            listFileActivity.slideLayout.setVisibility(View.GONE);
            ServiceMediaPlayer.sendCommand(listFileActivity.activity, listFileActivity.selectedPath, 1, -1);
            this.adapter.notifyDataSetChanged();
        }
        ((ListFileActivity) this.adapter.activity).hideMenus();
    }
}
