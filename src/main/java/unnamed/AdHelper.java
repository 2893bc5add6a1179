/*
 * Static helpers shared by the screens: ad gating, a long toast, elapsed-time text, and plain file
 * rename and copy. Each method works on its own arguments only. No state is kept between calls,
 * and the private constructor stops the class from being instantiated.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Shared helpers of the screens: whether ads may show, elapsed-time text, and file rename/copy.
 */
public final class AdHelper {

    private AdHelper() {
    }

    /**
     * Whether a banner may be shown: yes, as no removal of ads is bought. The ad service is a
     * stand-in whose loads all fail, so the banners stay hidden.
     */
    public static boolean isAdEnabled(Context context, AdView adView) {
        return true;
    }

    /** Whether a full-screen ad may be shown: yes, as above; the stand-in ad service loads none. */
    public static boolean isAdEnabled(Context context) {
        return true;
    }

    /** Shows a loaded full-screen ad; the ad service is a stand-in that loads none, so none shows. */
    public static void showInterstitial(Context context) {
    }

    public static void showMessage(Context context, String message) {
        // Toast.makeText must run on a thread with a Looper, which is normally the UI thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Elapsed seconds as "mm:ss", or "h:mm:ss" from an hour on; a negative count shows "00:00". */
    public static String formatTime(int seconds) {
        // Negative counts are clamped to zero, so the text never shows a minus sign.
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 seconds gives 3725 / 3600 = 1, (3725 % 3600) / 60 = 2 and 3725 % 60 = 5,
        // printed as 1:02:05. The hours field is not zero-padded.
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        // Example: 125 seconds prints as 02:05, and 3599 prints as 59:59, the largest value on
        // this path. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Renames folder/oldName to folder + slashNewName (which starts with "/"). */
    public static boolean renameFile(String folder, String oldName, String slashNewName) {
        // No separator is added before slashNewName, so it must carry its own leading slash.
        // File.renameTo reports failure by returning false instead of throwing.
        return new File(folder + "/" + oldName).renameTo(new File(folder + slashNewName));
    }

    /** Copies src to dst; false when dst exists already. */
    public static boolean copyFile(String src, String dst) throws IOException {
        File target = new File(dst);
        // An existing target is never overwritten.
        if (target.exists()) {
            return false;
        }
        // A missing src throws FileNotFoundException before any output file is created.
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // The file is copied in 8 KB chunks until read returns -1 at end of file.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The nested finally blocks close the output and then the input, even when a read
                // or write throws.
                out.close();
            }
        } finally {
            in.close();
        }
        return true;
    }
}
