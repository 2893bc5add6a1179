/*
 * Dialog button handler that keeps no state, so one instance can serve any button of a dialog.
 */
package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.MainActivity;

public final class AlertOkClickListener implements DialogInterface.OnClickListener {
  public AlertOkClickListener(MainActivity a) {
  }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    // Any button just closes the dialog; the activity argument is unused.
    dialog.dismiss();
  }
}
