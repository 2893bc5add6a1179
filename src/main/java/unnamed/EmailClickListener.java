/*
 * Sends feedback mail from InfoActivity through MailSender, using the localized mail title as the
 * subject and a fixed recipient.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.InfoActivity;
import voice.audio.call.music.record.R;

public final class EmailClickListener implements View.OnClickListener {
  private InfoActivity activity;

  public EmailClickListener(InfoActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    String subject = activity.getResources().getString(R.string.title_mail);
    MailSender.sendMail(activity, "feedback@mail.example", subject);
  }
}
