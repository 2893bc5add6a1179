/*
 * On a list tap, looks up the file at the tapped position in the static FileListAdapter.fileItems
 * list and sends FilePlayActivity two messages: the position under code 29, then the path under
 * code 30.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import voice.audio.call.music.record.FilePlayActivity;

final class FileListItemClickListener implements AdapterView.OnItemClickListener
{
    FileListItemClickListener(FileListFragment fragment)
    {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The position is used directly as an index, so fileItems must hold the same entries, in
        // the same order, as the list on screen.
        String path = FileListAdapter.fileItems.get(position).file.getPath();
        FilePlayActivity.sendMessage(29, position);
        FilePlayActivity.sendPathMessage(30, path);
    }
}
