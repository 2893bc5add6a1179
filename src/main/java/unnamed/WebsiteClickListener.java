/*
 * Opens the privacy policy page in a browser from InfoActivity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import voice.audio.call.music.record.InfoActivity;

public final class WebsiteClickListener implements View.OnClickListener {
  private InfoActivity activity;

  public WebsiteClickListener(InfoActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View view) {
    Uri webpage = Uri.parse("https://privacy.example/policy");
    Intent websiteIntent = new Intent(Intent.ACTION_VIEW, webpage);
    // The intent starts only when some installed app resolves it, so without a browser the click
    // does nothing instead of throwing.
    if (websiteIntent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(websiteIntent);
    }
  }
}
