/*
 * Stores every recorder setting in one private SharedPreferences file through static methods. Each
 * getter reads its key and falls back to a default when the key is absent; each setter writes one
 * key and commits synchronously, so the value is on disk before it returns and a following get
 * sees it. Bitrate, quality and the OGG switch are fixed in code and ignore the store. getScale
 * and showQuality derive their values from stored keys, and the save path falls back to the
 * phone-storage default.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.os.Environment;

import java.io.File;

import voice.audio.call.music.record.R;

/**
 * The one store of the recorder settings: static getters and setters over a single
 * SharedPreferences file. Nothing starts it as a screen.
 */
public final class SoundRecorderPreferenceActivity {
    /**
     * Renaming the file would leave every stored setting behind and bring back all defaults.
     */
    private static final String PREFS_NAME = "sound_recorder_preferences";

    /**
     * These strings are the stored keys; changing one makes the saved value unreachable and its
     * default returns.
     */
    private static final String KEY_EXTENSION = "extension";
    private static final String KEY_SAMPLE_RATE = "sample_rate";
    private static final String KEY_CHANEL_CONFIG = "chanel_config";
    private static final String KEY_IS_HANDLER = "is_handler";
    private static final String KEY_DB_GAIN = "db_gain";
    private static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";
    private static final String KEY_KEEP_NOTIFICATION = "keep_notification";
    private static final String KEY_SAVE_PATH = "chang_save_path";
    private static final String KEY_IS_PREFIX = "is_prefix";
    private static final String KEY_PREFIX_FILE = "prefix_file";
    private static final String KEY_COUNT_PREFIX_FILE = "count_prefix_file";
    private static final String KEY_SORT_TYPE = "sort_type";
    private static final String KEY_SORT_ASCENDING = "sort_ascending";
    // Kept apart from KEY_SORT_ASCENDING: the sort listeners call setSortDirection and then flip
    // setSortAscending themselves, so sharing the key would undo the flip.
    private static final String KEY_SORT_DIRECTION = "sort_direction";
    private static final String KEY_AUTO_NEXT = "auto_next";
    private static final String KEY_REPEAT_ALL = "repeat_all";
    private static final String KEY_REPEAT_ONE = "repeat_one";
    private static final String KEY_COUNT_SHOW_ADS = "count_show_ads_list_view";

    /** 0 = mp3, 1 = wav. */
    private static final int DEFAULT_EXTENSION = 0;
    /**
     * Also the rate that showQuality shows for any value it does not know.
     */
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_CHANEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /** MP3 bitrate in kbps. */
    private static final int DEFAULT_BITRATE = 128;
    /** Encoder quality, 0 (best) to 9 (fastest). */
    private static final int DEFAULT_QUALITY = 5;
    private static final String DEFAULT_PREFIX_FILE = "Record";

    /**
     * A private constructor, so there are no instances; everything is static.
     */
    private SoundRecorderPreferenceActivity() {
    }

    /**
     * MODE_PRIVATE makes the file readable only by this app; each call looks the file up by name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        // commit writes synchronously on the calling thread; its success result is ignored by all
        // three put helpers.
        prefs(context).edit().putInt(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getExtension(Context context) {
        return prefs(context).getInt(KEY_EXTENSION, DEFAULT_EXTENSION);
    }

    public static void setExtension(Context context, int extension) {
        putInt(context, KEY_EXTENSION, extension);
    }

    public static int kGetSampleRate(Context context) {
        return prefs(context).getInt(KEY_SAMPLE_RATE, DEFAULT_SAMPLE_RATE);
    }

    public static void setSampleRate(Context context, int sampleRate) {
        putInt(context, KEY_SAMPLE_RATE, sampleRate);
    }

    public static void setChanelConfig(Context context, int chanelConfig) {
        putInt(context, KEY_CHANEL_CONFIG, chanelConfig);
    }

    /**
     * The channel config (AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO) that setChanelConfig
     * stored; the recorders take it beside the sample rate.
     */
    public static int getMode(Context context) {
        return prefs(context).getInt(KEY_CHANEL_CONFIG, DEFAULT_CHANEL_CONFIG);
    }

    /**
     * Label of the recording quality, e.g. "44 kHz, Mono". Rates other than 11, 16 and 22 kHz
     * show as 44 kHz, as in the quality dialogs.
     */
    public static String showQuality(Context context) {
        // Starts from the 44 kHz label, so an unlisted rate such as 48000 shows as "44 kHz".
        String rate = "44 kHz";
        int sampleRate = kGetSampleRate(context);
        if (sampleRate == 11025) {
            rate = "11 kHz";
        } else if (sampleRate == 16000) {
            rate = "16 kHz";
        } else if (sampleRate == 22050) {
            rate = "22 kHz";
        }
        // Any stored value other than stereo shows as Mono.
        String channel = getMode(context) == AudioFormat.CHANNEL_IN_STEREO ? "Stereo" : "Mono";
        return rate + ", " + channel;
    }

    public static int getBitrate(Context context) {
        // Fixed at 128 kbps whatever is stored, which is 16000 bytes per second in the MP3 size
        // and remaining-time estimates.
        return DEFAULT_BITRATE;
    }

    public static int getQuality(Context context) {
        // Fixed; nothing stored changes it.
        return DEFAULT_QUALITY;
    }

    /**
     * The gain factor the recorder multiplies the samples by: 1 in automatic mode, otherwise the
     * stored gain in dB turned into an amplitude factor.
     */
    public static float getScale(Context context) {
        // In automatic mode the factor is 1, so the recorder skips scaling.
        if (!getIsHandler(context)) {
            return 1f;
        }
        // Dividing by 20.0 keeps the exponent fractional (integer 6 / 20 would be 0); 6 dB gives
        // 10^0.3, about 1.995, -6 dB about 0.501, and 0 dB exactly 1.
        return (float) Math.pow(10, getDbGain(context) / 20.0);
    }

    /** Only MP3 and WAV files are recorded and listed. */
    public static boolean getIsOgg(Context context) {
        return false;
    }

    public static boolean getIsHandler(Context context) {
        // The default false means automatic gain.
        return prefs(context).getBoolean(KEY_IS_HANDLER, false);
    }

    public static void setIsHandler(Context context, boolean isHandler) {
        putBoolean(context, KEY_IS_HANDLER, isHandler);
    }

    public static int getDbGain(Context context) {
        return prefs(context).getInt(KEY_DB_GAIN, 0);
    }

    public static void setDbGain(Context context, int dbGain) {
        putInt(context, KEY_DB_GAIN, dbGain);
    }

    public static boolean getKeepScreenOn(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(Context context, boolean keepScreenOn) {
        putBoolean(context, KEY_KEEP_SCREEN_ON, keepScreenOn);
    }

    public static boolean getKeepNotification(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_NOTIFICATION, false);
    }

    public static void setKeepNotification(Context context, boolean keepNotification) {
        putBoolean(context, KEY_KEEP_NOTIFICATION, keepNotification);
    }

    /** The folder recordings are saved in; the default folder until one is chosen. */
    public static String getChangSavePath(Context context) {
        // A null default tells "never chosen" apart from a stored path.
        String path = prefs(context).getString(KEY_SAVE_PATH, null);
        if (path == null) {
            path = getPathDefault(context);
        }
        return path;
    }

    public static void setChangSavePath(Context context, String path) {
        putString(context, KEY_SAVE_PATH, path);
    }

    /** The app's folder on the phone storage. */
    public static String getPathDefault(Context context) {
        // The resource is appended with no separator added, so it must begin with one to name a
        // sub-folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + context.getResources().getString(R.string.file_path);
    }

    /** The app's folder inside its own external files folder, or null when there is none. */
    public static String getV9pathDefault(Context context) {
        // getExternalFilesDir returns null when shared storage is not available.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath() + context.getResources().getString(R.string.file_path);
    }

    public static boolean getIsPrefix(Context context) {
        return prefs(context).getBoolean(KEY_IS_PREFIX, false);
    }

    public static void setIsPrefix(Context context, boolean isPrefix) {
        putBoolean(context, KEY_IS_PREFIX, isPrefix);
    }

    public static String getPrefixFile(Context context) {
        return prefs(context).getString(KEY_PREFIX_FILE, DEFAULT_PREFIX_FILE);
    }

    public static void setPrefixFile(Context context, String prefix) {
        putString(context, KEY_PREFIX_FILE, prefix);
    }

    public static int getCountPrefixFile(Context context) {
        // File numbering starts at 1.
        return prefs(context).getInt(KEY_COUNT_PREFIX_FILE, 1);
    }

    public static void setCountPrefixFile(Context context, int count) {
        putInt(context, KEY_COUNT_PREFIX_FILE, count);
    }

    /** 1 date, 2 name, 3 duration, 4 size. */
    public static int getSortType(Context context) {
        // By default the list is sorted by date.
        return prefs(context).getInt(KEY_SORT_TYPE, 1);
    }

    public static void setSortType(Context context, int sortType) {
        putInt(context, KEY_SORT_TYPE, sortType);
    }

    public static boolean getSortAscending(Context context) {
        // By default the sort is descending.
        return prefs(context).getBoolean(KEY_SORT_ASCENDING, false);
    }

    public static void setSortAscending(Context context, boolean ascending) {
        putBoolean(context, KEY_SORT_ASCENDING, ascending);
    }

    public static void setSortDirection(Context context, boolean direction) {
        putBoolean(context, KEY_SORT_DIRECTION, direction);
    }

    public static boolean isAutoNext(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_NEXT, false);
    }

    public static void setAutoNext(Context context, boolean autoNext) {
        putBoolean(context, KEY_AUTO_NEXT, autoNext);
    }

    public static boolean isRepeatAll(Context context) {
        return prefs(context).getBoolean(KEY_REPEAT_ALL, false);
    }

    public static void setRepeatAll(Context context, boolean repeatAll) {
        putBoolean(context, KEY_REPEAT_ALL, repeatAll);
    }

    public static boolean isRepeatOne(Context context) {
        return prefs(context).getBoolean(KEY_REPEAT_ONE, false);
    }

    public static int getCountShowAdsListView(Context context) {
        // A counter that starts at 0.
        return prefs(context).getInt(KEY_COUNT_SHOW_ADS, 0);
    }

    public static void setCountShowAdsListView(Context context, int count) {
        putInt(context, KEY_COUNT_SHOW_ADS, count);
    }
}
