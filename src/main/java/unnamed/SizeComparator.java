/*
 * Orders file rows by the byte length of their files, smallest first, and flips the sign of each
 * result so that the largest come first when descending.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders rows by size; reversed when not ascending.
 */
final class SizeComparator implements Comparator<FileItem> {
    private FileListAdapter adapter;
    private boolean ascending;

    SizeComparator(FileListAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(FileItem a, FileItem b) {
        int result = Long.compare(a.file.length(), b.file.length());
        return ascending ? result : -result;
    }
}
