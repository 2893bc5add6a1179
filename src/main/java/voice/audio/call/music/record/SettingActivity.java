/*
 * Settings hub. onCreate fills each row from the values stored by SoundRecorderPreferenceActivity
 * and then attaches one listener per row; the listeners receive the activity and act through its
 * public fields and static dialog methods. Sample rate and file type are changed in dialogs from
 * showQualityDialog and showFileTypeDialog, each with the current value checked before its
 * listener is attached. The file name and save folder rows are refreshed in onActivityResult. A
 * gift interstitial is requested on entry with its button hidden, and a banner is added when ads
 * are enabled.
 */
package voice.audio.call.music.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AdHelper;
import unnamed.AdRequestBuilder;
import unnamed.ChannelRadioListener;
import unnamed.KeepScreenToggleListener;
import unnamed.SettingGiftClickListener;
import unnamed.SettingFeedbackClickListener;
import unnamed.FileTypeRadioListener;
import unnamed.InterstitialAd;
import unnamed.KeepNotificationCheckListener;
import unnamed.KeepNotificationToggleListener;
import unnamed.KeepScreenOnCheckListener;
import unnamed.MicroAdjustClickListener;
import unnamed.PrefixNameClickListener;
import unnamed.RecordingAwareClickListener;
import unnamed.SampleRateCheckListener;
import unnamed.SettingAdListener;
import unnamed.SettingAdViewListener;
import unnamed.SettingBackClickListener;
import unnamed.QualityClickListener;
import unnamed.TreeViewClickListener;
import android.view.Window;
import android.graphics.Color;

/**
 * Settings screen: save folder, file name, file type, quality, channel, mic gain, keep screen on,
 * keep notification and feedback.
 */
public class SettingActivity extends Activity {
    /**
     * The activity itself, used for the preference reads and writes.
     */
    public Context context;
    /**
     * Public, and set in onCreate to the wav icon for extension 1 and the mp3 icon for any other
     * value.
     */
    public ImageView fileTypeIcon;
    /**
     * Holds showQuality's text for the stored setting.
     */
    public TextView qualityText;
    /** The keep-screen-on box. */
    public CheckBox keepScreenBox;
    /**
     * Starts at getKeepNotification; both the box and its whole row have listeners.
     */
    public CheckBox keepNotificationBox;
    /** Example of a date-time file name, handed to the file name screen. */
    public String timerValue;
    /** Gift interstitial. */
    public InterstitialAd giftAd;
    /** Gift button, shown once the interstitial has loaded. */
    public View giftButton;
    private AdView bannerAdView;
    private TextView savePathText;
    private TextView fileNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        // Formatted once per screen opening with Locale.US, so the digits stay ASCII whatever the
        // device locale; the pattern uses 24-hour HH and underscores, with no slashes or colons.
        timerValue = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());

        findViewById(R.id.btn_back).setOnClickListener(new SettingBackClickListener(this));

        savePathText = (TextView) findViewById(R.id.tv_save_path);
        savePathText.setText(SoundRecorderPreferenceActivity.getChangSavePath(context));
        findViewById(R.id.layout_save_path).setOnClickListener(new TreeViewClickListener(this));

        fileNameText = (TextView) findViewById(R.id.tv_file_name);
        // Must run after timerValue and fileNameText are assigned, because it reads both.
        updateFileNameText();
        findViewById(R.id.layout_file_name).setOnClickListener(new PrefixNameClickListener(this));

        fileTypeIcon = (ImageView) findViewById(R.id.image_file_type);
        fileTypeIcon.setImageResource(SoundRecorderPreferenceActivity.getExtension(context) == 1
                ? R.drawable.ic_type_wav : R.drawable.ic_type_mp3);
        findViewById(R.id.layout_file_type).setOnClickListener(new RecordingAwareClickListener(this));

        qualityText = (TextView) findViewById(R.id.tv_quality);
        qualityText.setText(SoundRecorderPreferenceActivity.showQuality(context));
        findViewById(R.id.layout_quality).setOnClickListener(new QualityClickListener(this));

        RadioGroup chanelGroup = (RadioGroup) findViewById(R.id.rad_group_chanel);
        chanelGroup.check(SoundRecorderPreferenceActivity.getMode(context) == AudioFormat.CHANNEL_IN_STEREO
                ? R.id.rad_button_chanel_stereo : R.id.rad_button_chanel_mono);
        // The group is checked before the listener is attached, so the initial check does not call
        // ChannelRadioListener.
        chanelGroup.setOnCheckedChangeListener(new ChannelRadioListener(this));

        findViewById(R.id.layout_micro_adjust).setOnClickListener(new MicroAdjustClickListener(this));

        keepScreenBox = (CheckBox) findViewById(R.id.cb_keep_screen);
        keepScreenBox.setChecked(SoundRecorderPreferenceActivity.getKeepScreenOn(context));
        // setChecked comes before the listener, so loading the stored value does not call
        // KeepScreenOnCheckListener; the notification box below follows the same order.
        keepScreenBox.setOnCheckedChangeListener(new KeepScreenOnCheckListener(this));
        findViewById(R.id.layout_keep_screen).setOnClickListener(new KeepScreenToggleListener(this));

        keepNotificationBox = (CheckBox) findViewById(R.id.cb_keep_notification);
        keepNotificationBox.setChecked(SoundRecorderPreferenceActivity.getKeepNotification(context));
        keepNotificationBox.setOnCheckedChangeListener(new KeepNotificationCheckListener(this));
        findViewById(R.id.layout_keep_notification).setOnClickListener(new KeepNotificationToggleListener(this));

        findViewById(R.id.layout_feedback).setOnClickListener(new SettingFeedbackClickListener(this));

        giftButton = findViewById(R.id.ads_gift);
        giftButton.setOnClickListener(new SettingGiftClickListener(this));
        // Runs after giftButton is assigned, so the button is hidden at once while the first
        // interstitial loads.
        loadGiftAd(this);

        LinearLayout layoutAds = (LinearLayout) findViewById(R.id.ll_ads);
        bannerAdView = new AdView(this);
        // The banner starts GONE, and it is attached and loaded only when ads are enabled.
        bannerAdView.setVisibility(View.GONE);
        if (AdHelper.isAdEnabled(this, bannerAdView)) {
            bannerAdView.setAdListener(new SettingAdViewListener(this));
            layoutAds.addView(bannerAdView);
            bannerAdView.loadAd(new AdRequestBuilder().build());
        }
    }

    private void updateFileNameText() {
        // Prefix mode shows the stored prefix; otherwise the row shows the example timestamp from
        // onCreate.
        fileNameText.setText(SoundRecorderPreferenceActivity.getIsPrefix(context)
                ? SoundRecorderPreferenceActivity.getPrefixFile(context) : timerValue);
    }

    /**
     * Opens the sample-rate dialog with the stored rate checked.
     */
    public static void showQualityDialog(SettingActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_choose_quality);
        RadioGroup frameRateGroup = (RadioGroup) dialog.findViewById(R.id.rad_group_frame_rate);
        int sampleRate = SoundRecorderPreferenceActivity.kGetSampleRate(activity.context);
        // A stored 16000 checks the 16kHz button; any value other than 11025, 16000 or 22050, for
        // example 48000, falls through to the 44kHz button.
        if (sampleRate == 11025) {
            frameRateGroup.check(R.id.rad_button_frame_rate_11kHz);
        } else if (sampleRate == 16000) {
            frameRateGroup.check(R.id.rad_button_frame_rate_16kHz);
        } else if (sampleRate == 22050) {
            frameRateGroup.check(R.id.rad_button_frame_rate_22kHz);
        } else {
            frameRateGroup.check(R.id.rad_button_frame_rate_44kHz);
        }
        // The listener is attached after the pre-check, so opening the dialog does not count as
        // choosing a rate; it also gets the dialog.
        frameRateGroup.setOnCheckedChangeListener(new SampleRateCheckListener(activity, dialog));
        dialog.show();
    }

    /**
     * Opens the file type dialog with the stored type checked.
     */
    public static void showFileTypeDialog(SettingActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_file_type);
        RadioGroup fileTypeGroup = (RadioGroup) dialog.findViewById(R.id.rad_group_file_type);
        // Same rule as the row icon: 1 checks wav, and any other value checks mp3.
        fileTypeGroup.check(SoundRecorderPreferenceActivity.getExtension(activity.context) == 1
                ? R.id.rad_button_file_type_wav : R.id.rad_button_file_type_mp3);
        fileTypeGroup.setOnCheckedChangeListener(new FileTypeRadioListener(activity, dialog));
        dialog.show();
    }

    public static AdView getAdView(SettingActivity activity) {
        return activity.bannerAdView;
    }

    /**
     * Hides the gift button and loads a new gift interstitial.
     */
    public static void loadGiftAd(SettingActivity activity) {
        // The button is hidden on every reload; the null check covers a call made before
        // giftButton is assigned.
        if (activity.giftButton != null) {
            activity.giftButton.setVisibility(View.GONE);
        }
        // Each call builds a new interstitial and replaces giftAd, so this activity no longer
        // refers to the previous one.
        InterstitialAd giftAd = new InterstitialAd(activity);
        giftAd.setAdUnitId(activity.getString(R.string.ads_id_full_gift_admod));
        giftAd.setAdListener(new SettingAdListener(activity));
        giftAd.loadAd(new AdRequestBuilder().build());
        activity.giftAd = giftAd;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            // Read back from the store: the mode may have changed even when no name came back.
            updateFileNameText();
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            // Only an OK result with data and a non-null result extra changes the folder: the path
            // is stored in preferences, copied to RecorderService.pathLocationTemp, and shown.
            String path = data.getStringExtra("result");
            if (path != null) {
                SoundRecorderPreferenceActivity.setChangSavePath(context, path);
                RecorderService.pathLocationTemp = path;
                savePathText.setText(path);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }
}
