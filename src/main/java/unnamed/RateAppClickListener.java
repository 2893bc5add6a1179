/*
 * Click handler in a ListFileActivity dialog. It opens the app's store listing through an
 * ACTION_VIEW intent and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

public final class RateAppClickListener implements View.OnClickListener {

    private ListFileActivity activity;
    private Dialog dialog;

    public RateAppClickListener(ListFileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=voice.audio.call.music.recordpro"));
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the dialog closes even if starting the intent throws.
        dialog.dismiss();
    }
}
