/*
 * Dialog button handler that stores true under MailSender.KEY_DONE in the given preferences,
 * whichever button index it receives.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RateNeverDialogListener implements DialogInterface.OnClickListener {
    private SharedPreferences prefs;

    public RateNeverDialogListener(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously and returns a success flag, which is ignored here.
        prefs.edit().putBoolean(MailSender.KEY_DONE, true).commit();
    }
}
