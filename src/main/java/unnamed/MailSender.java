/*
 * Static helpers for the rate/feedback prompt and the feedback mail chooser. showMailDialog keeps
 * a call counter and a done flag in a private preferences file and passes those preferences to the
 * three button listeners. sendMail builds a mailto intent and shows it in a chooser.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import voice.audio.call.music.record.R;

/**
 * The rate/feedback prompt and the feedback mail.
 */
public final class MailSender {
    private static final String PREFS_NAME = "mail_sender_prefs";
    private static final String KEY_CALLS = "prompt_calls";
    /**
     * Package-visible key of the flag that suppresses the prompt for good once it is true.
     */
    static final String KEY_DONE = "prompt_done";

    private MailSender() {
    }

    /**
     * Shows the rate/feedback prompt once the app has passed more than minCalls earlier chances
     * to show it, unless the user already chose rate, feedback or never. Returns true only if it
     * showed the dialog.
     */
    public static boolean showMailDialog(Context context, int minCalls, String email, String subject) {
        // A dialog needs an activity window, so any other context returns false before the counter
        // is touched.
        if (!(context instanceof Activity)) {
            return false;
        }
        final Activity activity = (Activity) context;
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The counter rises on every call with an activity, even when the prompt is suppressed.
        // Example: with minCalls 3, calls 1 to 3 show nothing and call 4 shows the dialog.
        int calls = prefs.getInt(KEY_CALLS, 0) + 1;
        // commit writes synchronously, so the new count is stored before the check below runs.
        prefs.edit().putInt(KEY_CALLS, calls).commit();
        if (prefs.getBoolean(KEY_DONE, false) || calls <= minCalls) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_message);
        builder.setPositiveButton(R.string.rate_now, new RateNowDialogListener(activity, prefs));
        builder.setNeutralButton(R.string.settings_feed_back, new FeedbackDialogListener(activity, prefs, email, subject));
        builder.setNegativeButton(R.string.rate_never, new RateNeverDialogListener(prefs));
        builder.create().show();
        return true;
    }

    /**
     * Opens the mail apps on a new mail to email with the given subject; does nothing when no
     * mail app is there.
     */
    public static void sendMail(Activity activity, String email, String subject) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // When no app can take the intent, the exception is swallowed and the user sees nothing.
        try {
            activity.startActivity(Intent.createChooser(intent,
                    activity.getResources().getString(R.string.settings_feed_back)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
