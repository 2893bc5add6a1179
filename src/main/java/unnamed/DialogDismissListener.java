package unnamed;

import android.content.DialogInterface;

import voice.audio.call.music.record.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  private MainActivity activity;

  public DialogDismissListener(MainActivity a) {
    this.activity = a;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // Every dismissal, whatever closed the dialog, calls setBackPressedAllowed with the gift
    // button.
    MainActivity.setBackPressedAllowed(activity,
        MainActivity.getGiftButton(activity));
  }
}
