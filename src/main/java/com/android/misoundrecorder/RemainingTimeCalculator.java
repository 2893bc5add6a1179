/*
 * Measures free storage for the recorder with StatFs. diskSpaceAvailable checks whether the volume
 * holding the save folder has any room left, and bytesRemaining says how many bytes a recording
 * may still take. A caller can set a size limit and the rates before a recording, and reset clears
 * them again.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Free-space checks of the save location. bytesRemaining gives the bytes a recording can still
 * take: the free bytes of the save folder, or less when a file size limit is set.
 */
public class RemainingTimeCalculator {
    /**
     * Null means no size limit applies.
     */
    private File fileSizeLimitFile;
    private long fileSizeLimit;
    private int bitRate;
    private int sampleRate;

    public RemainingTimeCalculator() {
        reset();
    }

    /** Forgets the size limit and the rates of the last recording. */
    public void reset() {
        fileSizeLimitFile = null;
        fileSizeLimit = 0;
        bitRate = 0;
        sampleRate = 0;
    }

    /** The bit rate (kbps) and sample rate (Hz) of the recording about to start. */
    public void setBitRate(int bitRate, int sampleRate) {
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
    }

    /** Caps the bytes left at limit minus the current length of the file. */
    public void setFileSizeLimit(File file, long limit) {
        fileSizeLimitFile = file;
        fileSizeLimit = limit;
    }

    /**
     * Whether the save folder has room for more than one block. A save folder on the card is
     * measured on the card root, any other on the phone storage.
     */
    public boolean diskSpaceAvailable(Context context, String externalStorageDir, String pathExtSDCard) {
        String path = externalStorageDir;
        String savePath = SoundRecorderPreferenceActivity.getChangSavePath(context);
        // With the card folder at C/F, any save path starting with C is measured at C; otherwise
        // the phone-storage path passed in is measured.
        if (pathExtSDCard != null && savePath.startsWith(new File(pathExtSDCard).getParent())) {
            path = new File(pathExtSDCard).getParent();
        }
        // Needs at least two free blocks; exactly one counts as full.
        return new StatFs(path).getAvailableBlocksLong() > 1;
    }

    /** Bytes a recording can still take in the save folder. */
    public long bytesRemaining() {
        // Measured at pathLocationTemp, so that field must hold the current save folder.
        long remain = new StatFs(RecorderService.pathLocationTemp).getAvailableBytes();
        if (fileSizeLimitFile != null && fileSizeLimit > 0) {
            // The limit is used only when both the file and a positive value are set; for example,
            // limit 10 MB, file 9 MB and 2 GB free give 1 MB, and a file already past the limit
            // gives 0, never a negative value.
            remain = Math.min(remain, Math.max(0, fileSizeLimit - fileSizeLimitFile.length()));
        }
        return remain;
    }
}
