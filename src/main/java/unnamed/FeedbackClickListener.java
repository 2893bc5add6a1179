/*
 * Opens a chooser of mail apps addressed to the feedback mailbox from InfoActivity, with the
 * localized mail title as the subject.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import voice.audio.call.music.record.InfoActivity;
import voice.audio.call.music.record.R;

public final class FeedbackClickListener implements View.OnClickListener {
  private InfoActivity activity;

  public FeedbackClickListener(InfoActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:feedback@mail.example"));
    intent.putExtra(Intent.EXTRA_SUBJECT,
        activity.getResources().getString(R.string.title_mail));
    // ACTION_SENDTO with a mailto URI matches only apps that handle mail. If nothing can be
    // started, the exception is swallowed and the click has no effect.
    try {
      activity.startActivity(Intent.createChooser(intent, activity
          .getResources().getString(R.string.settings_feed_back)));
    } catch (final ActivityNotFoundException e) {
    }
  }
}
