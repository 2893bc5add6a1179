/*
 * Ignores its SettingActivity argument and does nothing on click, so attached views react to no
 * taps.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.SettingActivity;

public final class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(SettingActivity activity) {
    }

    @Override
    public final void onClick(View v) {
    }
}
