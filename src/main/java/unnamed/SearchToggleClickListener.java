package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import voice.audio.call.music.record.ListFileActivity;

/**
 * Click handler shared by the list-screen toggle buttons; each click flips the file adapter's
 * selection mode.
 */
public final class SearchToggleClickListener implements View.OnClickListener {

    private ListFileActivity activity;

    public SearchToggleClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {


        // Only the cancel button also hides the bottom bar; any other source leaves it as it is.
        if (v == ListFileActivity.getCancelListButton(activity)) {
            ListFileActivity.getBottomListLayout(activity).setVisibility(View.GONE);
        }


        // Drops focus and the keyboard only if the search field has them, so the swap below does
        // not leave the keyboard open.
        if (ListFileActivity.getSearchEdit(activity).isFocused()) {
            ListFileActivity.getSearchEdit(activity).clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    ListFileActivity.getSearchEdit(activity).getWindowToken(), 0);
        }
        // The two list views are swapped so exactly one is visible in each mode.
        if (activity.fileAdapter.selectionMode) {
            activity.fileAdapter.setSelectionMode(false);
            ListFileActivity.getFileListView(activity).setVisibility(View.VISIBLE);
            ListFileActivity.getSelectListView(activity).setVisibility(View.GONE);
        } else {

            activity.fileAdapter.setSelectionMode(true);
            ListFileActivity.getFileListView(activity).setVisibility(View.GONE);
            ListFileActivity.getSelectListView(activity).setVisibility(View.VISIBLE);
        }
        // The sort options panel is closed on every click, in either mode.
        ListFileActivity.getSortOptionLayout(activity).setVisibility(View.GONE);

    }
}
