/*
 * Switches the list screen between browsing and multi-select. It reads the adapter's
 * selectionMode, flips it through setSelectionMode, and shows fileListView or selectListView to
 * match. Along the way it may hide the bottom bar, removes focus and the keyboard from the search
 * field, and closes the sort panel. All state lives on ListFileActivity, which the listener reads
 * and writes directly through its fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Click handler shared by the list-screen toggle buttons; each click flips the file adapter's
 * selection mode.
 */
public final class SelectionModeToggleClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public SelectionModeToggleClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {


        // Only the cancel button also hides the bottom bar; any other source leaves it as it is.
        if (v == activity.cancelListButton) {
            // The comparison is by identity, so only the exact cancelListButton instance matches.
            activity.bottomListLayout.setVisibility(View.GONE);
        }


        // Drops focus and the keyboard only if the search field has them, so the swap below does
        // not leave the keyboard open.
        if (activity.searchEdit.isFocused()) {
            // Focus is cleared before the keyboard is hidden; the window token comes from the same
            // search field.
            activity.searchEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    activity.searchEdit.getWindowToken(), 0);
        }
        // The two list views are swapped so exactly one is visible in each mode.
        if (activity.fileAdapter.selectionMode) {
            // Example: in selection mode a click sets the flag false and brings back fileListView;
            // the next click turns selection on again and shows selectListView.
            activity.fileAdapter.setSelectionMode(false);
            activity.fileListView.setVisibility(View.VISIBLE);
            activity.selectListView.setVisibility(View.GONE);
        } else {

            activity.fileAdapter.setSelectionMode(true);
            activity.fileListView.setVisibility(View.GONE);
            activity.selectListView.setVisibility(View.VISIBLE);
        }
        // The sort options panel is closed on every click, in either mode.
        activity.sortOptionLayout.setVisibility(View.GONE);

    }
}
