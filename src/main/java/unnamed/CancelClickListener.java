/*
 * Click handler that only closes the SaveFileDialog it was built with.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private SaveFileDialog dialog;

    CancelClickListener(SaveFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
