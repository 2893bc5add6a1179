package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateNowDialogListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private SharedPreferences prefs;

    public RateNowDialogListener(Activity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is saved before the launch, so it stays set even when no app can handle the
        // market: URI; the resulting ActivityNotFoundException is caught and dropped, and the
        // click then does nothing more.
        prefs.edit().putBoolean(MailSender.KEY_DONE, true).commit();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }
}
