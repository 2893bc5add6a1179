/*
 * Scans up to six recording directories for .mp3 and .wav files and binds each file to a row
 * showing its name, duration, modification time and size. Scanning fills the static fileItems list
 * and copies it into allItems. filterItems rebuilds fileItems from allItems by name, and the sort
 * methods reorder fileItems in place. Because fileItems and selectedPosition are static,
 * AnimatedFileAdapter and the row listeners read and change the same list and selection, while
 * ArrayAdapter's own item storage stays empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;

public final class FileListAdapter extends ArrayAdapter {
    /**
     * Index into fileItems of the row highlighted outside selection mode, or -1 for none.
     * Filtering and sorting do not update it, so it keeps pointing at a position, not at a file.
     */
    static int selectedPosition;
    /**
     * The visible list. Each scan assigns a new ArrayList here, so a list obtained earlier from
     * getItems keeps the old, cleared object.
     */
    public static ArrayList<FileItem> fileItems;
    Activity activity;
    /**
     * All scanned items before filtering. It shares its FileItem objects with fileItems, so a
     * selected flag set through one list shows in the other.
     */
    private ArrayList<FileItem> allItems;
    private File customDir;
    private String currentFilePath;
    private FileRowHolder viewHolder;
    private boolean currentFound;
    private int fileCount;
    private String filterText;
    private File recordDir;
    private File recordDirAlt;
    private File recordDirFourth;
    private File recordDirThird;
    /**
     * When true, taps toggle each item's selected flag and rows show checkboxes. When false, a tap
     * moves selectedPosition and rows show the menu icon.
     */
    public boolean selectionMode;
    private File sdCardDir;

    static {
        selectedPosition = -1;
        fileItems = new ArrayList<>();
    }

    /**
     * recordDir is always scanned. The other directories are skipped when null, and sdCardDir is
     * also skipped when it does not exist. An exception, such as listFiles failing on a null or
     * unreadable recordDir, ends the scans early, and the items gathered so far are still copied
     * into allItems after the catch.
     */
    public FileListAdapter(Activity activity2, File file, File file2, File file3, File file4, File file5, File file6, MediaPlayer mediaPlayer) {
        super(activity2, R.layout.list_file_row);
        this.allItems = new ArrayList<>();
        this.currentFilePath = RecorderService.getFilePath();
        this.viewHolder = null;
        this.filterText = "";
        this.activity = activity2;
        new MediaPlayer();
        this.recordDir = file;
        this.recordDirAlt = file2;
        this.recordDirThird = file3;
        this.recordDirFourth = file4;
        this.sdCardDir = file5;
        this.customDir = file6;
        try {
            fileItems.clear();
            this.allItems.clear();
            fileItems = scanFiles(this.recordDir);
            if (this.recordDirAlt != null) {
                fileItems.addAll(scanFiles(this.recordDirAlt));
            }
            if (this.recordDirThird != null) {
                fileItems.addAll(scanFiles(this.recordDirThird));
            }
            if (this.recordDirFourth != null) {
                fileItems.addAll(scanFiles(this.recordDirFourth));
            }
            if (this.sdCardDir != null && this.sdCardDir.exists()) {
                fileItems.addAll(scanFiles(this.sdCardDir));
            }
            if (this.customDir != null) {
                fileItems.addAll(scanFiles(this.customDir));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.allItems.addAll(fileItems);
    }

    public final Object getItem(int i) {
        return getItemAt(i);
    }

    /**
     * Repeats the constructor's scan, then reapplies filterText so the current search survives.
     * Here allItems is filled inside the try, so a failing scan leaves allItems empty, skips the
     * filter and sends no change notification.
     */
    public final void reload() {
        try {
            fileItems.clear();
            this.allItems.clear();
            fileItems = scanFiles(this.recordDir);
            if (this.recordDirAlt != null) {
                fileItems.addAll(scanFiles(this.recordDirAlt));
            }
            if (this.recordDirThird != null) {
                fileItems.addAll(scanFiles(this.recordDirThird));
            }
            if (this.recordDirFourth != null) {
                fileItems.addAll(scanFiles(this.recordDirFourth));
            }
            if (this.sdCardDir != null && this.sdCardDir.exists()) {
                fileItems.addAll(scanFiles(this.sdCardDir));
            }
            if (this.customDir != null) {
                fileItems.addAll(scanFiles(this.customDir));
            }
            this.allItems.addAll(fileItems);
            filterItems(this.filterText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getCount() {
        return fileItems.size();
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * The holder field is rewritten on every call, from a new holder or the recycled row's tag,
     * and is valid only for the row being bound.
     */
    public final View getView(int i, View view, ViewGroup viewGroup) {
        FileItem fileItem = fileItems.get(i);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_file_row, viewGroup, false);
            this.viewHolder = new FileRowHolder();
            this.viewHolder.rowLayout = (LinearLayout) view.findViewById(R.id.row_of_list_file);
            this.viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            this.viewHolder.menuImage = (ImageView) view.findViewById(R.id.image__row_menu);
            this.viewHolder.fileNameText = (TextView) view.findViewById(R.id.tv_file_name);
            this.viewHolder.timeText = (TextView) view.findViewById(R.id.tv_time);
            this.viewHolder.totalTimeText = (TextView) view.findViewById(R.id.tv_total_time);
            this.viewHolder.sizeText = (TextView) view.findViewById(R.id.tv_kb);
            view.setTag(this.viewHolder);
        } else {
            this.viewHolder = (FileRowHolder) view.getTag();
        }
        if (this.selectionMode) {
            if (fileItems.get(i).selected) {
                this.viewHolder.rowLayout.setBackgroundResource(R.drawable.bg_item_listview_selected);
            } else {
                this.viewHolder.rowLayout.setBackgroundResource(R.drawable.bg_item_listview);
            }
        } else if (selectedPosition == i) {
            this.viewHolder.rowLayout.setBackgroundResource(R.drawable.bg_item_listview_selected);
        } else {
            this.viewHolder.rowLayout.setBackgroundResource(R.drawable.bg_item_listview);
        }
        if (fileItem != null) {
            // Stays empty when the duration cannot be read, so the row then shows just "s"; a
            // 75-second file shows "01:15s".
            String str = "";
            try {
                str = formatDuration(fileItem.file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.viewHolder.totalTimeText.setText(str + "s");
            Date date = new Date(fileItem.file.lastModified());
            this.viewHolder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(date));
            this.viewHolder.sizeText.setText(MainActivity.formatFileSize(fileItem.file.length()));
            this.viewHolder.fileNameText.setText(fileItem.file.getName());
            if (this.selectionMode) {
                this.viewHolder.checkBox.setVisibility(View.VISIBLE);
                this.viewHolder.menuImage.setVisibility(View.GONE);
            } else {
                this.viewHolder.checkBox.setChecked(false);
                this.viewHolder.checkBox.setVisibility(View.GONE);
                this.viewHolder.menuImage.setVisibility(View.VISIBLE);
            }
            // Listeners are reattached on every bind because recycled rows move between positions;
            // each listener captures the position i it was bound at.
            this.viewHolder.checkBox.setOnClickListener(new RowCheckClickListener(this, i));
            this.viewHolder.checkBox.setChecked(fileItems.get(i).selected);
            this.viewHolder.rowLayout.setOnClickListener(new RowClickListener(this, i));
            this.viewHolder.menuImage.setOnClickListener(new RowMenuClickListener(this, i));
        }
        return view;
    }

    /**
     * Returns the direct children of one directory, walked from the last index down, that are not
     * directories, end in .mp3 or .wav (case-sensitive) and are not the file RecorderService is
     * recording at that moment. The result is not sorted. A missing or non-directory path makes
     * listFiles return null, so the length read throws and the callers catch it. currentFound and
     * fileCount reset on each call, so they describe only the last directory scanned.
     */
    private ArrayList<FileItem> scanFiles(File file) {
        this.currentFound = false;
        this.fileCount = 0;
        ArrayList<FileItem> arrayList = new ArrayList<>();
        File[] listFiles = file.listFiles();
        for (int length = listFiles.length - 1; length >= 0; length--) {
            File file2 = listFiles[length];
            if (!file2.isDirectory() && file2.getName().contains(".") && ((file2.getName().endsWith(".mp3") || file2.getName().endsWith(".wav")) && (!RecorderService.isRecording() || !file2.getPath().equals(RecorderService.getFilePath())))) {
                FileItem fileItem = new FileItem(file2, false, "", false, false);
                arrayList.add(fileItem);
                if (!this.currentFound && this.currentFilePath != null && this.currentFilePath.equalsIgnoreCase(fileItem.file.getPath())) {
                    this.currentFound = true;
                }
                this.fileCount++;
            }
        }
        return arrayList;
    }

    /**
     * Parses the metadata value at key 9 as a long and divides it by 1000, truncating to whole
     * seconds, then formats it as HH:MM:SS from one hour up and as MM:SS below that. For example,
     * 3725000 gives 3725 s and "01:02:05", and 75500 gives 75 s and "01:15". A missing value makes
     * parseLong throw; that is caught, so the result is "", the same as when the SDK check fails.
     */
    @SuppressLint({"NewApi"})
    private static String formatDuration(String str) throws IOException {
        String format = "";
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(str);
                long parseLong = Long.parseLong(mediaMetadataRetriever.extractMetadata(9)) / 1000;
                format = parseLong >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", new Object[]{Long.valueOf(parseLong / 3600), Long.valueOf((parseLong / 60) % 60), Long.valueOf(parseLong % 60)}) : String.format(Locale.US, "%02d:%02d", new Object[]{Long.valueOf((parseLong / 60) % 60), Long.valueOf(parseLong % 60)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return format;
    }

    /**
     * Does the same read as formatDuration but returns the whole-second count as a number. It
     * returns 0 when the SDK check fails or the value cannot be read or parsed, and it releases
     * the retriever on both the success path and the exception path.
     */
    static long readDuration(String str) throws IOException {
        long parseLong;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        long j = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(str);
                parseLong = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
                j = parseLong / 1000;
            }
        } catch (Exception e) {
            parseLong = j;
            e.printStackTrace();
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            return parseLong;
        }
        if (mediaMetadataRetriever == null) {
            return j;
        }
        mediaMetadataRetriever.release();
        return j;
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    public static void setSelectedPosition(int i) {
        selectedPosition = i;
    }

    public static ArrayList<FileItem> getItems() {
        return fileItems;
    }

    /**
     * The sort methods reorder only fileItems and do not notify the ListView, so the new order
     * shows once notifyDataSetChanged is called. allItems keeps scan order, so the next
     * filterItems or reload undoes the sort.
     */
    public final void sortByName(boolean ascending) {
        Collections.sort(fileItems, new NameComparator(this, ascending));
    }

    public final void sortByDate(boolean ascending) {
        Collections.sort(fileItems, new DateComparator(this, ascending));
    }

    public final void sortBySize(boolean ascending) {
        Collections.sort(fileItems, new SizeComparator(this, ascending));
    }

    public final void sortByDuration(boolean ascending) {
        Collections.sort(fileItems, new DurationComparator(this, ascending));
    }

    public final FileItem getItemAt(int i) {
        return fileItems.get(i);
    }

    /**
     * Rebuilds fileItems from allItems. An empty query restores every item; otherwise the method
     * keeps items whose lower-cased file name contains the lower-cased query, so "Rec" matches
     * "myrecording.mp3". The directory part of the path is not matched, and a null query throws on
     * toLowerCase.
     */
    public final void filterItems(String str) {
        String lowerCase = str.toLowerCase();
        fileItems.clear();
        if (lowerCase.length() == 0) {
            this.filterText = "";
            fileItems.addAll(this.allItems);
        } else {
            this.filterText = lowerCase;
            Iterator<FileItem> it = this.allItems.iterator();
            while (it.hasNext()) {
                FileItem next = it.next();
                if (next.file.getName().toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                    fileItems.add(next);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears selected flags only on items now in fileItems; items hidden by a filter keep their
     * flags.
     */
    public final void setSelectionMode(boolean selectionMode2) {
        this.selectionMode = selectionMode2;
        for (int i = 0; i < fileItems.size(); i++) {
            fileItems.get(i).selected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first index in the visible list whose path equals str exactly (case-sensitive),
     * or -1, including when that file is filtered out.
     */
    public static int indexOfPath(String str) {
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).file.getPath().equals(str)) {
                return i;
            }
        }
        return -1;
    }
}
