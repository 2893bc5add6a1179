package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Loads a drawable resource by id on any API level.
 */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int id) {
        // From Lollipop on, Context.getDrawable is used. Older versions fall back to the
        // deprecated Resources call, whose warning the annotation silences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(id);
        }
        return context.getResources().getDrawable(id);
    }
}
