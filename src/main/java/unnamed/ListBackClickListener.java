/*
 * Click handler that forwards a click to the list activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class ListBackClickListener implements  android.view.View.OnClickListener{

    private ListFileActivity activity;

    public ListBackClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }


}
