/*
 * Fragment page showing details of the file at FilePlayActivity.currentPath: name, last-modified
 * time, full path, formatted size and playing length. onCreateView inflates fragment_detail_file
 * and fills it once from the static path. readDuration supplies the length by reading media
 * metadata and formatting it.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.Locale;

import voice.audio.call.music.record.FilePlayActivity;
import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;

public final class DetailFragment extends BaseFragment {

    /**
     * Takes no arguments. The fragment reads its data from the static currentPath when its view is
     * built, not from fragment arguments.
     */
    public static DetailFragment newInstance() {

        DetailFragment fragment = new DetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            savedInstanceState.containsKey("ViewPage:Status");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ViewPage:Status", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_detail_file, container, false);
        // With no current path, the inflated layout is returned with every text view left as it
        // was inflated.
        if (FilePlayActivity.currentPath != null) {
            String fileDetailPath = FilePlayActivity.currentPath;
            File file = new File(fileDetailPath);

            TextView mFileName = (TextView) view.findViewById(R.id.fragment_detail_name);
            mFileName.setText(file.getName());

            TextView mFileCreatedDate = (TextView) view.findViewById(R.id.fragment_detail_time_creat);
            // File.lastModified returns 0 for a missing file. java.sql.Date prints only the date
            // part, as yyyy-mm-dd, so no time of day is shown.
            Long timeFile = file.lastModified();
            Date date = new Date(timeFile);
            mFileCreatedDate.setText(date.toString());

            TextView mFileLocation = (TextView) view.findViewById(R.id.fragment_detail_location);
            mFileLocation.setText(fileDetailPath);

            TextView mFileSize = (TextView) view.findViewById(R.id.fragment_detail_size);
            mFileSize.setText(MainActivity.formatFileSize(file.length()));

            TextView mFileDuration = (TextView) view.findViewById(R.id.fragment_detail_duration);
            // A failure here is only logged and leaves the duration view as inflated. The fields
            // above are already filled.
            try {
                mFileDuration.setText(readDuration(fileDetailPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Returns the duration as mm:ss, or hh:mm:ss from an hour on.
     */
    private static String readDuration(String path) throws IOException {
        // Stays empty when the API level is below GINGERBREAD_MR1 or when any step throws, because
        // the catch swallows the error.
        String duration = "";
        MediaMetadataRetriever retriever = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                // The value is in seconds: 3,725,000 ms of metadata gives 3725
                // s, shown as 01:02:05.
                long durationSeconds = Long.parseLong(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                // Below an hour the hours are dropped: 125 s gives 02:05.
                if (durationSeconds >= 3600) {
                    duration = String.format(Locale.US, "%02d:%02d:%02d", durationSeconds / 3600, (durationSeconds / 60) % 60, (durationSeconds) % 60);
                } else {
                    duration = String.format(Locale.US, "%02d:%02d", (durationSeconds / 60) % 60, durationSeconds % 60);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch, so the retriever is released on both the normal and the
        // exception path. It stays null when the API check skipped creating it.
        if (retriever != null) {
            retriever.release();
        }
        return duration;
    }

}
