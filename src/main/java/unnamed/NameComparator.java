/*
 * Comparator for FileListAdapter rows that compares file names without regard to case.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders rows by name; reversed when not ascending.
 */
final class NameComparator implements Comparator<FileItem> {
    private FileListAdapter adapter;
    private boolean ascending;

    NameComparator(FileListAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(FileItem a, FileItem b) {
        int result = a.file.getName().compareToIgnoreCase(b.file.getName());
        // Negating flips the order: apple against Banana gives a negative result when ascending
        // and a positive one when descending.
        return ascending ? result : -result;
    }
}
