/*
 * Serializable row model that pairs a File with a checked state and three extra values set at
 * construction.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * One row of the file list. It travels inside FileList through a Bundle, so it is Serializable.
 */
public class FileItem implements Serializable {
    /**
     * The File is serialized with the row, so a deserialized item points at the same path again.
     */
    public File file;
    /**
     * This is the row's checked state, and it can be changed in place after construction.
     */
    public boolean selected;
    /**
     * Stored as given; nothing reads these three.
     */
    public String label;
    public boolean flagOne;
    public boolean flagTwo;

    public FileItem(File file, boolean selected, String label, boolean flagOne, boolean flagTwo) {
        this.file = file;
        this.selected = selected;
        this.label = label;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}
