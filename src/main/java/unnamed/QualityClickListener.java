/*
 * Click listener for the quality setting row: it opens the quality dialog on the SettingActivity
 * it was built with.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class QualityClickListener implements View.OnClickListener {
    /**
     * The activity is fixed at construction, and every click goes to that same instance.
     */
    private SettingActivity settingActivity;

    public QualityClickListener(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // All handling lives in SettingActivity.showQualityDialog; this class only keeps the
        // activity reference.
        SettingActivity.showQualityDialog(settingActivity);
    }
}
