/*
 * Plain holder for one animated row's name text and image, with no behaviour.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of an item_list_file_fragment row.
 */
final class AnimatedRowHolder {
    TextView nameText;
    ImageView animationView;
}
