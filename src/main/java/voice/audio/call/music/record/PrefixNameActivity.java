/*
 * File name style screen. onCreate reads the date-time example from the intent extra value_timer
 * and shows it beside the stored prefix. It dims whichever option is inactive to alpha 0.5 and
 * only then attaches the radio and edit listeners. A global layout listener on the root layout
 * feeds a measured width to applyLayoutSize, and showPrefixDialog sizes the prefix dialog to that
 * width; until then the dialog keeps its default width. The most recent dialog is kept so that
 * onDestroy can dismiss it, and listeners work through the public fields and static helpers.
 */
package voice.audio.call.music.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.google.android.gms.ads.AdView;

import unnamed.AdHelper;
import unnamed.AdRequestBuilder;
import unnamed.PrefixAdListener;
import unnamed.PrefixBackClickListener;
import unnamed.PrefixCancelClickListener;
import unnamed.PrefixEditClickListener;
import unnamed.PrefixLayoutListener;
import unnamed.PrefixRadioListener;
import unnamed.PrefixSaveClickListener;
import android.view.Window;
import android.graphics.Color;

/**
 * Chooses between date-time file names and a typed prefix with a counter.
 */
public class PrefixNameActivity extends Activity {
    /**
     * The activity itself, kept for the preference reads.
     */
    public Context context;
    /** Edit button of the prefix row, enabled only in prefix mode. */
    public View prefixView;
    /**
     * The icon and text of an option are dimmed together: the inactive pair sits at 0.5 alpha, the
     * active pair at 1.
     */
    public ImageView defaultIcon;
    public ImageView prefixIcon;
    public TextView defaultText;
    public TextView prefixText;
    /** The date-time example name returned when the default is chosen. */
    public String defaultName;
    private LinearLayout adContainer;
    private AdView bannerAdView;
    // Width of the screen's root layout, used for the prefix dialog; 0 until measured.
    private int dialogWidth = 0;
    private Dialog prefixDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefix_name);
        context = this;
        // This is null when the starting intent has no value_timer extra.
        defaultName = getIntent().getStringExtra("value_timer");

        LinearLayout root = (LinearLayout) findViewById(R.id.layout_prefix_root);
        // PrefixLayoutListener is handed the root layout; applyLayoutSize is where a measured
        // width is stored.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new PrefixLayoutListener(this, root));
        findViewById(R.id.btn_back).setOnClickListener(new PrefixBackClickListener(this));

        defaultIcon = (ImageView) findViewById(R.id.image_default);
        prefixIcon = (ImageView) findViewById(R.id.image_prefix);
        defaultText = (TextView) findViewById(R.id.tv_default_name);
        prefixText = (TextView) findViewById(R.id.tv_prefix_name);
        prefixView = findViewById(R.id.btn_edit_prefix);
        defaultText.setText(defaultName);
        prefixText.setText(SoundRecorderPreferenceActivity.getPrefixFile(context));

        // The state is shown before the listener is attached: the listener finishes the screen
        // (default) or opens the dialog (prefix).
        boolean isPrefix = SoundRecorderPreferenceActivity.getIsPrefix(context);
        RadioGroup prefixGroup = (RadioGroup) findViewById(R.id.rad_group_prefix);
        prefixGroup.check(isPrefix ? R.id.rad_button_prefix : R.id.rad_button_default);
        prefixView.setEnabled(isPrefix);
        // With isPrefix true, the default icon and text get 0.5 and the prefix icon and text get
        // 1.0; with false the values swap.
        defaultIcon.setAlpha(isPrefix ? 0.5F : 1.0F);
        defaultText.setAlpha(isPrefix ? 0.5F : 1.0F);
        prefixIcon.setAlpha(isPrefix ? 1.0F : 0.5F);
        prefixText.setAlpha(isPrefix ? 1.0F : 0.5F);
        prefixGroup.setOnCheckedChangeListener(new PrefixRadioListener(this));
        prefixView.setOnClickListener(new PrefixEditClickListener(this));

        adContainer = (LinearLayout) findViewById(R.id.ll_ads);
        adContainer.setVisibility(View.GONE);
        bannerAdView = new AdView(this);
        if (AdHelper.isAdEnabled(this, bannerAdView)) {
            bannerAdView.setAdListener(new PrefixAdListener(this));
            adContainer.addView(bannerAdView);
            bannerAdView.loadAd(new AdRequestBuilder().build());
        }
    }

    /**
     * Opens the dialog where the prefix is typed, filled with the stored prefix.
     */
    public static void showPrefixDialog(PrefixNameActivity activity) {
        Dialog dialog = new Dialog(activity);
        // No title and a transparent window background, so the window adds no bar or background of
        // its own around dialog_prefix_name.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_prefix_name);
        // dialogWidth stays 0 until the root has been measured, and 0 is skipped so the dialog
        // keeps its default size; a root measured at 1080 px gives a dialog 1080 px wide with
        // height wrapping content.
        if (activity.dialogWidth > 0) {
            dialog.getWindow().setLayout(activity.dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText edt = (EditText) dialog.findViewById(R.id.edt_prefix);
        edt.setText(SoundRecorderPreferenceActivity.getPrefixFile(activity.context));
        // The cursor goes to the end of the prefilled prefix, so typing appends to it.
        edt.setSelection(edt.getText().length());
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new PrefixSaveClickListener(activity, edt));
        // Cancel is also handed the dialog itself, while OK gets only the activity and the
        // EditText.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new PrefixCancelClickListener(activity, edt, dialog));
        dialog.show();
        // Stored after show so onDestroy can dismiss it; each call replaces the reference, so only
        // the latest dialog is tracked.
        activity.prefixDialog = dialog;
    }

    /**
     * Edits the current prefix again.
     */
    public static void confirmPrefix(PrefixNameActivity activity) {
        // This opens a new dialog through showPrefixDialog, and that dialog becomes the one
        // tracked for onDestroy.
        showPrefixDialog(activity);
    }

    /**
     * Takes the measured size of the screen's root layout; the prefix dialog is made as wide.
     */
    public static void applyLayoutSize(PrefixNameActivity activity, int width, int height) {
        // Each layout report overwrites the width, so the next dialog uses the latest measurement;
        // a dialog that is already open keeps its size.
        activity.dialogWidth = width;
    }

    public static View getAdContainer(PrefixNameActivity activity) {
        return activity.adContainer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bannerAdView is always set in onCreate, so resume, pause and destroy need no null
        // checks.
        bannerAdView.resume();
    }

    @Override
    protected void onPause() {
        bannerAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Saving finishes the screen with the dialog still open.
        if (prefixDialog != null) {
            prefixDialog.dismiss();
        }
        bannerAdView.destroy();
        super.onDestroy();
    }
}
