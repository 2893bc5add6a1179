/*
 * Toggles the overflow option menu. If it or the sort menu is open, both close. Otherwise the menu
 * width is set to the pixel width of its longest label plus 60dp, and the menu is shown.
 */
package unnamed;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;

public final class ToggleOptionsMenuClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ToggleOptionsMenuClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Either menu being open counts as open, so one click closes both.
        if (activity.optionMenuLayout.isShown() || activity.sortOptionLayout.isShown()) {
            activity.optionMenuLayout.setVisibility(View.GONE);
            activity.sortOptionLayout.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams paramsSortList = activity.optionMenuLayout.getLayoutParams();
        String currentText = activity.getString(R.string.tv_delete_multi);
        String sortByText = activity.getString(R.string.tv_sort);
        String searchText = activity.getString(R.string.query_hint);
        // Size the menu to its longest entry
        String temp = currentText;
        if (temp.length() < currentText.length()) {
            temp = currentText;
        }
        if (temp.length() < sortByText.length()) {
            temp = sortByText;
        }
        if (temp.length() < searchText.length()) {
            temp = searchText;
        }
        // 60dp converted to pixels for the screen density, e.g. 90px at density 1.5, added as room
        // beside the text.
        float NEW_ADAPTER_LIST_ITEM_LEFT_PADDING = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, activity.getResources().getDisplayMetrics());
        TextView MEASUREVIEW = new TextView(activity);
        MEASUREVIEW.getTextSize();
        // A throwaway TextView supplies the default text size, which a plain Paint then uses to
        // measure the label.
        Paint measurePaint = new Paint();
        measurePaint.setTextSize(MEASUREVIEW.getTextSize());
        // Truncated to whole pixels, e.g. a 140.6px label plus 90px gives 230. The params object
        // is edited in place, and the visibility change that follows brings the new width into
        // effect.
        paramsSortList.width = (int) (measurePaint.measureText(temp, 0, temp.length()) + NEW_ADAPTER_LIST_ITEM_LEFT_PADDING);
        activity.optionMenuLayout.setVisibility(View.VISIBLE);
    }

}
