/*
 * Click handler that only dismisses the given dialog. No file, list or selection state is touched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the delete dialog of the play screen without deleting.
 */
final class CancelDeleteListener implements View.OnClickListener {

    private DeleteFileClickListener owner;
    private Dialog dialog;

    CancelDeleteListener(DeleteFileClickListener parent, Dialog dialog) {
        this.owner = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
