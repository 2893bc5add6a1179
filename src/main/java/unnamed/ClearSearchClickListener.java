/*
 * Click handler for the list screen's search button. The field's focus decides the branch: a
 * focused field is emptied and left, and its keyboard is hidden. An unfocused field gets focus and
 * a keyboard request.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Each click on the clear-search button toggles the search field between editing and not editing,
 * and clears the search.
 */
public final class ClearSearchClickListener implements View.OnClickListener {


    private ListFileActivity activity;

    public ClearSearchClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Leaving search also clears the typed text before hiding the keyboard.
        if (activity.searchEdit.isFocused()) {
            // Focus is dropped before the text is emptied, so the field is already inactive when
            // its content changes.
            activity.searchEdit.clearFocus();
            activity.searchEdit.setText("");
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The field's window token tells the input method which window's keyboard to hide.
            // Flag 0 adds no HIDE_IMPLICIT_ONLY restriction.
            imm.hideSoftInputFromWindow(
                    activity.searchEdit.getWindowToken(), 0);
        } else {
            // Focus is requested first, so the keyboard request targets a field that already holds
            // focus.
            activity.searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard only as a hint, so the system may decline.
            imm.showSoftInput(activity.searchEdit,
                    InputMethodManager.SHOW_IMPLICIT);
        }
        // The search is reset in both branches.
        activity.clearSearch();

    }

}
