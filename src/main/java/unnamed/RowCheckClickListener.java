/*
 * Check box listener tied to one row position of FileListAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

/**
 * Row check box in selection mode: the item's selected flag follows the box, and the row is
 * redrawn so its background follows too.
 */
final class RowCheckClickListener implements View.OnClickListener {
    private FileListAdapter adapter;
    /**
     * Fixed at construction, so the listener writes to whatever item is at this index when it is
     * clicked.
     */
    private int position;

    RowCheckClickListener(FileListAdapter fileListAdapter, int i) {
        this.adapter = fileListAdapter;
        this.position = i;
    }

    public final void onClick(View view) {
        // fileItems is static, so the flag is written into the shared list; notifyDataSetChanged
        // then rebinds every row from it.
        FileListAdapter.fileItems.get(this.position).selected = ((CheckBox) view).isChecked();
        this.adapter.notifyDataSetChanged();
    }
}
