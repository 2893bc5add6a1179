/*
 * Forwards every spinner selection to SaveFileDialog.updateFilename(true); the class and
 * constructor are package-private, so only code in this package can attach it, and an empty
 * selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A new type puts the suggested name back, unless the user has edited it.
 */
final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private SaveFileDialog dialog;

    TypeSelectedListener(SaveFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.updateFilename(true);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
