/*
 * Dialog button handler that records that feedback was given and then opens a mail using the
 * stored address and subject.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class FeedbackDialogListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private SharedPreferences prefs;
    private String email;
    private String subject;

    public FeedbackDialogListener(Activity activity, SharedPreferences prefs, String email, String subject) {
        this.activity = activity;
        this.prefs = prefs;
        this.email = email;
        this.subject = subject;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit stores the KEY_DONE flag synchronously before the mail call, so the flag is saved
        // whatever sendMail does.
        prefs.edit().putBoolean(MailSender.KEY_DONE, true).commit();
        MailSender.sendMail(activity, email, subject);
    }
}
