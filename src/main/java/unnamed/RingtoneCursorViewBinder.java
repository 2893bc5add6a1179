package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.ringdroid.RingdroidSelectActivity;

import voice.audio.call.music.record.R;

public final class RingtoneCursorViewBinder implements SimpleCursorAdapter.ViewBinder {

    RingdroidSelectActivity activity;

    public RingtoneCursorViewBinder(RingdroidSelectActivity parent) {
        this.activity = parent;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Matched views get their own handling and report true; all others return false so the
        // adapter binds them as usual.
        if (view.getId() == R.string.common_google_play_services_update_button) {
            ((ImageView) view).setOnClickListener(new ImageClickListener(this));
        } else if (view.getId() == R.string.common_google_play_services_invalid_account_title) {
            RingdroidSelectActivity.a(activity, (ImageView) view, cursor);
        } else {
            return false;
        }
        return true;
    }
}
