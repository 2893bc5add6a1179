/*
 * Renders FileListAdapter's shared static file list as simple rows, each with a file name and an
 * animation icon, and highlights the row at FileListAdapter's selected position. It keeps no list
 * of its own: the count and the items come from FileListAdapter.fileItems, so the rows reflect
 * whatever that adapter last scanned, filtered or sorted.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;

import voice.audio.call.music.record.R;

public final class AnimatedFileAdapter extends ArrayAdapter<FileItem> {
    /**
     * Static and overwritten on every getView call, so it refers only to the animation made for
     * the row bound most recently.
     */
    private static SoundWaveAnimation animator;
    private Activity activity;
    private AnimatedRowHolder viewHolder;

    public AnimatedFileAdapter(Activity activity2) {
        super(activity2, R.layout.item_list_file_fragment);
        RecorderService.getFilePath();
        this.viewHolder = null;
        this.activity = activity2;
    }

    public final int getCount() {
        return FileListAdapter.fileItems.size();
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        FileItem item = FileListAdapter.fileItems.get(i);
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.item_list_file_fragment, null);
            this.viewHolder = new AnimatedRowHolder();
            this.viewHolder.nameText = (TextView) view.findViewById(R.id.tv_name_file);
            this.viewHolder.animationView = (ImageView) view.findViewById(R.id.iv_animation);
            view.setTag(this.viewHolder);
        } else {
            this.viewHolder = (AnimatedRowHolder) view.getTag();
        }
        // A new animation is created and started on every bind, including recycled rows and rows
        // whose icon is then made invisible.
        animator = new SoundWaveAnimation(getContext(), this.viewHolder.animationView);
        animator.start();
        if (FileListAdapter.getSelectedPosition() == i) {
            this.viewHolder.animationView.setVisibility(View.VISIBLE);
            this.viewHolder.nameText.setTextColor(Color.parseColor("#16DFF7"));
        } else {
            this.viewHolder.animationView.setVisibility(View.INVISIBLE);
            this.viewHolder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        this.viewHolder.nameText.setText(item.file.getName());
        return view;
    }
}
