/*
 * Click listener on the file-list screen that launches an ACTION_VIEW intent for a fixed Play
 * Store web URL.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Remove-ads button: opens the store page of the ad-free version.
 */
public final class RemoveAdsClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public RemoveAdsClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If no app can open the store page, the error is only logged.
        try {
            // An https URL is used rather than a market: URI, so any app that handles web links,
            // such as a browser, can open it.
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=voice.audio.call.music.recordpro"));
            // The catch below takes every Exception, not only ActivityNotFoundException, so no
            // error from the launch reaches the click dispatcher.
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
