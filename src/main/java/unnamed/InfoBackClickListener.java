/*
 * Back control for the info screen: every click is routed to the back handling of the InfoActivity
 * held since construction.
 */
package unnamed;

import android.view.View;

import voice.audio.call.music.record.InfoActivity;

public final class InfoBackClickListener implements View.OnClickListener {
  private InfoActivity activity;

  public InfoBackClickListener(InfoActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View v) {
    // Behaves exactly like the system back key.
    activity.onBackPressed();
  }
}
