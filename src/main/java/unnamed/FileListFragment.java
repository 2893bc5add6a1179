/*
 * Fragment that inflates a list layout, fills its ListView with an AnimatedFileAdapter built from
 * the host activity, and sends item taps to FileListItemClickListener. When saving state it writes
 * an empty string under the ViewPage:Status key. On restore it only checks for that key, so the
 * saved bundle changes nothing here.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import voice.audio.call.music.record.R;

public final class FileListFragment extends BaseFragment {
    private AnimatedFileAdapter fileListAdapter;

    public static FileListFragment newInstance() {
        return new FileListFragment();
    }

    @Override
    public final void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        if (b != null) {
            b.containsKey("ViewPage:Status");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putString("ViewPage:Status", "");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_list_file, container, false);
        ListView lv = (ListView) view.findViewById(R.id.lv_fragment);
        fileListAdapter = new AnimatedFileAdapter(getHostActivity());
        lv.setAdapter(fileListAdapter);
        lv.setOnItemClickListener(new FileListItemClickListener(this));
        return view;
    }
}
