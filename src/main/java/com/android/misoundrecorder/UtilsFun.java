/*
 * Static helpers shared by the recorder screens. creatFolderExtSDCard makes the recordings folders
 * and stores the card folder in RecorderService.pathExtSDCard, which noteStorage later reads. The
 * size and remaining-time estimates take their byte rates from the stored settings: PCM for WAV
 * and the fixed bit rate for MP3. The rest validate and rename file names, format sizes, show a
 * warning and notify the media scanner; the public static fields are layout values and flags
 * passed between screens.
 */
package com.android.misoundrecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

import unnamed.AdHelper;
import voice.audio.call.music.record.R;

/**
 * Shared helpers of the recorder: storage folders and free space, size and time estimates, file
 * names and the media-scanner broadcast.
 */
public class UtilsFun {
    public static int leftRightPadding;
    public static int heightViewBottomMain;
    /** Set while the player was opened to cut a file. */
    public static boolean isCutFile = false;

    /**
     * Intent extra keys; sender and receiver must use the same strings.
     */
    public static final String EXTRACT_FILE_INFO = "extract_file_info";
    public static final String EXTRACT_FILE_INFO_POST = "extract_file_info_position";
    public static final String EXTRACT_KIND_INFO = "extract_kind_info";

    /** Characters a file name may not contain. */
    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    /**
     * Creates the recordings folders: the current save folder, the one on the phone storage and,
     * when a removable card is mounted, the one on the card, whose path goes to
     * RecorderService.pathExtSDCard (null when there is no usable card).
     */
    public static void creatFolderExtSDCard(Context context, String externalStorageDir) {
        // The resource is appended to every storage root below to form the recordings folder.
        String folder = context.getString(R.string.file_path);
        // mkdirs results are ignored; an existing folder simply stays as it is.
        new File(externalStorageDir + folder).mkdirs();
        new File(SoundRecorderPreferenceActivity.getChangSavePath(context)).mkdirs();
        String cardPath = null;
        // An entry is null for a volume that is not mounted.
        File[] dirs = context.getExternalFilesDirs(null);
        // The first entry is the primary storage; a later entry is a removable volume, and its
        // root is the part before "/Android/".
        for (int i = 1; i < dirs.length; i++) {
            // Only a removable, mounted volume counts as a card.
            if (dirs[i] == null || !Environment.isExternalStorageRemovable(dirs[i])) {
                continue;
            }
            String dir = dirs[i].getAbsolutePath();
            // A path of the form V/Android/data/... gives the root V; with no "/Android/" part,
            // the whole path is used.
            int index = dir.indexOf("/Android/");
            File cardFolder = new File((index > 0 ? dir.substring(0, index) : dir) + folder);
            cardFolder.mkdirs();
            // mkdirs can fail on a card, so only a folder that really exists is kept; the first
            // usable card wins.
            if (cardFolder.isDirectory()) {
                cardPath = cardFolder.getAbsolutePath();
                break;
            }
        }
        // Written even when null, so a removed card clears the earlier path.
        RecorderService.pathExtSDCard = cardPath;
    }

    /**
     * Estimated size in bytes of a recording of the given length with the current settings: PCM
     * for WAV, the bit rate for MP3. A negative length (before the first tick) counts as 0.
     */
    public static long getFileSize(Context context, int seconds) {
        long time = Math.max(0, seconds);
        if (SoundRecorderPreferenceActivity.getExtension(context) == 1) {
            // For WAV, 10 s at 44100 Hz mono gives 10 * 88200 = 882000 bytes.
            return time * wavBytesPerSecond(context);
        }
        // For MP3, 10 s at 128 kbps gives 10 * 128 * 1000 / 8 = 160000 bytes.
        return time * SoundRecorderPreferenceActivity.getBitrate(context) * 1000L / 8;
    }

    /** Whether the folder of the recordings still exists. */
    public static boolean folderIsExists() {
        return new File(RecorderService.pathLocationTemp).isDirectory();
    }

    /** Free bytes at the path. */
    public static long getAvailableExternalMemorySize(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    /** Recording time the free bytes hold as WAV at the current sample rate, e.g. " (2:05:10)". */
    public static String caculateRemainWAV(Context context, long bytes) {
        // Integer division truncates to whole seconds; for example, 88200000 bytes at 44100 Hz
        // mono is 1000 s.
        return " (" + AdHelper.formatTime((int) (bytes / wavBytesPerSecond(context))) + ")";
    }

    /**
     * Recording time the free bytes hold as MP3 at the bit rate in kbps. Before the first recording
     * the main screen passes 0, and the stored bit rate is used.
     */
    public static String caculateRemain(Context context, long bytes, int bitRateKbps) {
        // Any value of 0 or less, not only 0, falls back to the stored rate.
        if (bitRateKbps <= 0) {
            bitRateKbps = SoundRecorderPreferenceActivity.getBitrate(context);
        }
        // 1000L keeps the divisor in long arithmetic; for example, 1600000 bytes at 128 kbps is
        // 1600000 * 8 / 128000 = 100 s.
        return " (" + AdHelper.formatTime((int) (bytes * 8 / (bitRateKbps * 1000L))) + ")";
    }

    /** A byte count as text, e.g. "1.2 GB". */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit is the whole part of log base 1024 of the size, capped at TB; for example,
        // 1288490189 bytes gives about 3.03, so GB, shown as 1.2.
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        // The pattern adds thousands grouping and at most one decimal.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** The text without its leading spaces. */
    public static String cutSpaceCharFirst(String text) {
        int i = 0;
        // Only the space character is stripped, not tabs or other whitespace.
        while (i < text.length() && text.charAt(i) == ' ') {
            i++;
        }
        return text.substring(i);
    }

    /** True when the name cannot be a file name: blank, or with a character files may not hold. */
    public static boolean isInvalidFileName(String name) {
        // A name made only of spaces counts as blank.
        if (name.trim().length() == 0) {
            return true;
        }
        for (char c : name.toCharArray()) {
            // Control characters below the space character are rejected too.
            if (c < ' ' || INVALID_NAME_CHARS.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Tells the media scanner that the file at the path was added, renamed or deleted. */
    public static void sendBroadcastFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Renames dir/oldName to dir/newName + ext. False when the new name has invalid characters, is taken by another file
     * or the rename fails.
     */
    public static boolean renameFileUtils(Context context, Object unused, String dir, String oldName, String newName, String ext) {
        if (isInvalidFileName(newName)) {
            return false;
        }
        File from = new File(dir, oldName);
        File to = new File(dir, newName + ext);
        // Renaming a file to its own name counts as success without touching the file.
        if (to.getAbsolutePath().equals(from.getAbsolutePath())) {
            return true;
        }
        // An existing target is never overwritten.
        if (to.exists()) {
            return false;
        }
        // renameTo reports a failure as false, not as an exception.
        return from.renameTo(to);
    }

    /** Shows a warning with an OK button. */
    public static void dialogWarning(Context context, String title, String message) {
        // With a null listener the OK button just closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Free space of the phone storage (false) or of the SD card (true), e.g. "Free space: 2 GB". */
    public static String noteStorage(Context context, boolean sdCard) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (sdCard) {
            // With no card the text is empty, so nothing is shown.
            if (RecorderService.pathExtSDCard == null) {
                return "";
            }
            path = RecorderService.pathExtSDCard;
        }
        return context.getString(R.string.storage_infomation) + " "
                + readableFileSize(getAvailableExternalMemorySize(path));
    }

    /** PCM bytes per second of a WAV recording: rate x 2 bytes x channels. */
    private static long wavBytesPerSecond(Context context) {
        int channels = SoundRecorderPreferenceActivity.getMode(context) == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        // The 2L keeps the product in long arithmetic; for example, 44100 Hz stereo gives 44100 *
        // 2 * 2 = 176400 bytes per second.
        return SoundRecorderPreferenceActivity.kGetSampleRate(context) * 2L * channels;
    }
}
