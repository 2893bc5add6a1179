/*
 * Field holder for one file row's views, so an adapter can fill them without looking each one up
 * again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder of a list_file_row.
 */
final class FileRowHolder {
    LinearLayout rowLayout;
    CheckBox checkBox;
    ImageView menuImage;
    TextView fileNameText;
    TextView timeText;
    TextView totalTimeText;
    TextView sizeText;
}
