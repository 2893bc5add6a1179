/*
 * Comparator that sorts FileItem rows by play length, read through FileListAdapter.readDuration.
 */
package unnamed;

import java.io.IOException;
import java.util.Comparator;

/**
 * Orders rows by duration in whole seconds; an unreadable file counts as 0. Reversed when not
 * ascending.
 */
final class DurationComparator implements Comparator<FileItem> {
    private FileListAdapter adapter;
    private boolean ascending;

    DurationComparator(FileListAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(FileItem a, FileItem b) {
        int result;
        try {
            // Both durations are read again on every comparison. An IOException from either read
            // makes the pair compare as equal, even when the other duration could be read.
            result = Long.compare(FileListAdapter.readDuration(a.file.getPath()),
                    FileListAdapter.readDuration(b.file.getPath()));
        } catch (IOException e) {
            result = 0;
        }
        return ascending ? result : -result;
    }
}
