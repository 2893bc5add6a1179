/*
 * Feedback entry of the settings screen. It builds a mail intent to a fixed feedback address, with
 * the title_mail string as subject and an empty body, and shows it through a chooser titled
 * settings_feed_back.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import voice.audio.call.music.record.R;
import voice.audio.call.music.record.SettingActivity;

public final class SettingFeedbackClickListener implements View.OnClickListener {
    private SettingActivity settingActivity;

    public SettingFeedbackClickListener(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // SENDTO with a mailto URI limits the chooser to mail apps. If no app can handle it, the
        // exception is swallowed and the tap does nothing.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:feedback@recorder.example"));
        intent.putExtra("android.intent.extra.SUBJECT", settingActivity.getResources().getString(R.string.title_mail));
        // An empty string is put rather than leaving the extra out, so the mail app gets a TEXT
        // extra and starts with a blank body.
        intent.putExtra("android.intent.extra.TEXT", "");
        try {
        	// Wrapping in createChooser means the chooser activity is what gets started, and the
        	// user picks the mail app there.
        	settingActivity.startActivity(Intent.createChooser(intent, settingActivity.getResources().getString(R.string.settings_feed_back)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
