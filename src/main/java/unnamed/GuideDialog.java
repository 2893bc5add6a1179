/*
 * Builds a dialog from the guide layout with no title bar and a transparent background. The close
 * control gets a CloseGuideListener, and the check icon gets a CheckGuideListener built with the
 * same context. When show is true, the row with the check option is hidden. The icon shows the
 * checked or unchecked drawable depending on GuidePrefs.isGuideDisabled; it is set once during
 * construction and again on each updateCheckIcon call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import voice.audio.call.music.record.R;

public final class GuideDialog extends Dialog {

    private ImageView checkIcon;
    private Context context;
    private View.OnClickListener closeListener;
    private View.OnClickListener checkListener;

    public GuideDialog(Context activity, boolean show) {
        super(activity);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_guide_editor);
        context = activity;
        closeListener = new CloseGuideListener(this);
        checkListener = new CheckGuideListener(this, context);

        TextView tv = (TextView) findViewById(R.id.btn_close);
        tv.setOnClickListener(closeListener);
        checkIcon = (ImageView) findViewById(R.id.check_show);
        checkIcon.setOnClickListener(checkListener);
        if (show) {
            ((LinearLayout) findViewById(R.id.ln_check)).setVisibility(View.GONE);
        }
        updateCheckIcon();
    }

    /**
     * Public so other code can redraw the icon after the guide preference changes.
     */
    public final void updateCheckIcon() {
        if (GuidePrefs.isGuideDisabled(this.context)) {
            this.checkIcon.setImageDrawable(DrawableUtil.getDrawable(this.context, R.drawable.ic_checked_guide));
        } else {
            this.checkIcon.setImageDrawable(DrawableUtil.getDrawable(this.context, R.drawable.ic_uncheck_guide));
        }
    }
}
