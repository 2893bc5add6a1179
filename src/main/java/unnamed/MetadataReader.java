/*
 * Reads the title and artist for one path inside the constructor. Defaults come from the file name
 * first, then a media store query on the DATA column may overwrite them, and the public fields
 * hold the result.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Title and artist of a file: from its media store row when there is one, otherwise the file
 * name without its extension and no artist.
 */
public final class MetadataReader {
    public String title;
    public String artist;

    public MetadataReader(Activity activity, String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Example: song.mp3 gives song; .nomedia keeps its whole name because the dot is at index
        // 0; a name with no dot stays whole.
        title = dot > 0 ? name.substring(0, dot) : name;
        artist = "";
        Cursor cursor = null;
        try {
            // getContentUriForPath picks the internal or external audio table from the path.
            cursor = activity.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path),
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                    MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String rowTitle = cursor.getString(0);
                String rowArtist = cursor.getString(1);
                // An empty or null title in the row keeps the title taken from the file name.
                if (rowTitle != null && rowTitle.length() > 0) {
                    title = rowTitle;
                }
                // The media store's unknown placeholder is skipped, so artist stays empty instead.
                if (rowArtist != null && !rowArtist.equals(MediaStore.UNKNOWN_STRING)) {
                    artist = rowArtist;
                }
            }
        } catch (RuntimeException e) {
            // No media store access: the file name stands
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
