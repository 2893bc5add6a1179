/*
 * Opens the sort menu after closing the option menu. The menu width is the pixel width of the
 * longest of its six labels, measured at a default TextView's text size, plus 60dp. Unlike the
 * option menu toggle, this click never closes its menu; it resizes and shows it each time.
 */
package unnamed;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.R;

public final class ToggleSortMenuClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ToggleSortMenuClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.optionMenuLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams paramsSortList = activity.sortOptionLayout.getLayoutParams();
        String descendingText = activity.getString(R.string.descending);
        String ascendingText = activity.getString(R.string.ascending);
        String sortByDateText = activity.getString(R.string.sort_date);
        String sortByDurationText = activity.getString(R.string.sort_duration);
        String sortByNameText = activity.getString(R.string.sort_name);
        String sortBySizeText = activity.getString(R.string.sort_size);
        // Size the menu to its longest entry
        String temp = descendingText;
        if (temp.length() < ascendingText.length()) {
            temp = ascendingText;
        }
        if (temp.length() < sortByDateText.length()) {
            temp = sortByDateText;
        }
        if (temp.length() < sortByDurationText.length()) {
            temp = sortByDurationText;
        }
        if (temp.length() < sortByNameText.length()) {
            temp = sortByNameText;
        }
        if (temp.length() < sortBySizeText.length()) {
            temp = sortBySizeText;
        }
        // 60dp in pixels for this screen, e.g. 120px at density 2.0, added to the text width as
        // room beside it.
        float NEW_ADAPTER_LIST_ITEM_LEFT_PADDING = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, activity.getResources().getDisplayMetrics());
        TextView MEASUREVIEW = new TextView(activity);
        MEASUREVIEW.getTextSize();
        // The Paint takes the default TextView text size, so the measured width follows that size.
        Paint measurePaint = new Paint();
        measurePaint.setTextSize(MEASUREVIEW.getTextSize());
        // The cast truncates to whole pixels, e.g. 150.7px text plus 120px padding gives 270. The
        // params are changed in place before the menu becomes visible.
        paramsSortList.width = (int) (measurePaint.measureText(temp, 0, temp.length()) + NEW_ADAPTER_LIST_ITEM_LEFT_PADDING);
        activity.sortOptionLayout.setVisibility(View.VISIBLE);
    }

}
