/*
 * Lets the user browse to a folder. onCreate wires the list and the buttons to their listeners and
 * shows the starting folder, showFolder refills the list for a folder, and chooseCurrentFolder
 * ends the activity with the shown folder's path. The public folders list and the adapter's labels
 * are filled in step, so a row's position is also its File's index in folders. The ".." row, when
 * present, is always index 0.
 */
package voice.audio.call.music.record.treeview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ChooseFolderClickListener;
import unnamed.FolderCancelClickListener;
import unnamed.FolderItemClickListener;
import voice.audio.call.music.record.R;

/**
 * Save folder chooser: walks the folders and returns the current one under "result".
 */
public class TreeViewActivity extends Activity {
    private File currentDir;
    public final List<File> folders = new ArrayList<File>();
    private ArrayAdapter<String> adapter;
    private TextView currentPathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_view);
        currentPathText = (TextView) findViewById(R.id.tv_current_path);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView folderList = (ListView) findViewById(R.id.lv_folders);
        folderList.setAdapter(adapter);
        folderList.setOnItemClickListener(new FolderItemClickListener(this));

        View.OnClickListener cancel = new FolderCancelClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(cancel);
        findViewById(R.id.btn_cancel).setOnClickListener(cancel);
        findViewById(R.id.btn_ok).setOnClickListener(new ChooseFolderClickListener(this));

        // Starts at the current save folder, or its nearest folder that exists.
        File start = new File(SoundRecorderPreferenceActivity.getChangSavePath(this));
        // Walks up from a path that no longer exists, or that names a file: for /a/b/c with only
        // /a present, the browser starts at /a.
        while (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        // Reached only when no part of the path exists.
        if (start == null) {
            start = Environment.getExternalStorageDirectory();
        }
        showFolder(start);
    }

    public void showFolder(File dir) {
        currentDir = dir;
        currentPathText.setText(dir.getAbsolutePath());
        // Both lists are cleared and refilled together so that their positions stay aligned.
        folders.clear();
        adapter.clear();
        File parent = dir.getParentFile();
        if (parent != null) {
            folders.add(parent);
            adapter.add("..");
        }
        // listFiles gives null for a folder that can't be read; only the ".." row, if any, is
        // shown then.
        File[] children = dir.listFiles();
        if (children != null) {
            // All children share this parent, so sorting by path puts them in name order.
            Arrays.sort(children);
            for (File child : children) {
                // Plain files and hidden folders are left out.
                if (child.isDirectory() && !child.isHidden()) {
                    folders.add(child);
                    adapter.add(child.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the shown folder.
     */
    public void chooseCurrentFolder() {
        Intent data = new Intent();
        // The absolute path goes back under "result" to whoever started this activity for a
        // result.
        data.putExtra("result", currentDir.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
