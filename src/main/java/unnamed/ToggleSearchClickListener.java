/*
 * Shows or hides the search bar and closes the option menu on every click. Hiding drops focus and
 * dismisses the keyboard before the bar goes. Showing focuses the search field and asks for the
 * keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import voice.audio.call.music.record.ListFileActivity;

public final class ToggleSearchClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ToggleSearchClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.optionMenuLayout.setVisibility(View.GONE);
        InputMethodManager mgr;
        if (activity.searchLayout.isShown()) {
            // Focus is cleared and the keyboard hidden while the field is still attached, because
            // hiding uses its window token.
            activity.searchEdit.clearFocus();
            mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            activity.searchLayout.setVisibility(View.GONE);
            return;
        }
        activity.searchLayout.setVisibility(View.VISIBLE);
        // The field must hold focus before showSoftInput, or the input method has no target.
        activity.searchEdit.requestFocus();
        mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this a request that the input method may decline.
        mgr.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

}
