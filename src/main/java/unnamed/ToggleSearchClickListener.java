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
        // The options menu always closes, whichever way the search bar toggles.
        ListFileActivity.getOptionMenuLayout(activity).setVisibility(View.GONE);
        InputMethodManager mgr;
        if (ListFileActivity.getSearchLayout(activity).isShown()) {
            // Focus is cleared and the keyboard hidden before the bar is hidden.
            ListFileActivity.getSearchEdit(activity).clearFocus();
            mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(ListFileActivity.getSearchEdit(activity).getWindowToken(), 0);
            ListFileActivity.getSearchLayout(activity).setVisibility(View.GONE);
            return;
        }
        ListFileActivity.getSearchLayout(activity).setVisibility(View.VISIBLE);
        ListFileActivity.getSearchEdit(activity).requestFocus();
        mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 1 is SHOW_IMPLICIT. The keyboard is requested only after the field has taken focus.
        mgr.showSoftInput(ListFileActivity.getSearchEdit(activity), 1);
    }

}
