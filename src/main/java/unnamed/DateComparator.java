/*
 * Comparator that sorts FileItem rows by their file's last-modified time.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders rows by date; reversed when not ascending.
 */
final class DateComparator implements Comparator<FileItem> {
    private FileListAdapter adapter;
    private boolean ascending;

    DateComparator(FileListAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(FileItem a, FileItem b) {
        // lastModified returns 0 for a missing file, so such rows sort as oldest. Long.compare
        // avoids the overflow that subtracting timestamps could cause.
        int result = Long.compare(a.file.lastModified(), b.file.lastModified());
        // Negating is safe here, because Long.compare returns only -1, 0 or 1.
        return ascending ? result : -result;
    }
}
