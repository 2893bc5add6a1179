package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.MainActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public DismissClickListener(MainActivity a) {
  }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    // Any button just closes the dialog; the activity argument is unused.
    dialog.dismiss();
  }
}
