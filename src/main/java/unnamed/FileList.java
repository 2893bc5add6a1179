/*
 * Serializable wrapper around a list of FileItem rows.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of the list rows handed to the player; the list is copied, so later changes to the
 * adapter do not reach it.
 */
public class FileList implements Serializable {
    public ArrayList<FileItem> items;

    public FileList(ArrayList<FileItem> items) {
        // Only the list is copied. The FileItem objects inside are shared with the caller.
        this.items = new ArrayList<>(items);
    }
}
