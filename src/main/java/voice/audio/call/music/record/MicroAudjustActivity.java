/*
 * Microphone settings screen: the seek bar starts at the stored dB gain, and the radio group
 * switches between the two modes, with the stored handler flag choosing which button starts
 * checked. Listeners receive only the activity and reach its views through the static getters. The
 * ad container is hidden in onCreate, and the banner is attached to it only when ads are enabled.
 * The banner's resume, pause and destroy follow the activity's lifecycle.
 */
package voice.audio.call.music.record;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.google.android.gms.ads.AdView;

import unnamed.AdHelper;
import unnamed.AdRequestBuilder;
import unnamed.MicAdjustBackClickListener;
import unnamed.MicAdjustAdListener;
import unnamed.MicGainSeekBarListener;
import unnamed.MicModeCheckedListener;

/**
 * Microphone gain: automatic, or a manual gain in dB set with the seek bar.
 */
public class MicroAudjustActivity extends Activity {
    private Context context;
    private View autoModeView;
    private View manualModeView;
    private View gainView;
    private SeekBar gainSeekBar;
    private LinearLayout adContainer;
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_adjust);
        // context is the activity itself, kept for getContextOf and the preference reads.
        context = this;
        findViewById(R.id.btn_back).setOnClickListener(new MicAdjustBackClickListener(this));

        autoModeView = findViewById(R.id.tv_auto_mode);
        manualModeView = findViewById(R.id.tv_manual_mode);
        gainView = findViewById(R.id.layout_gain);
        gainSeekBar = (SeekBar) findViewById(R.id.seekbar_gain);
        // Progress is set before the change listener is attached, so loading the stored gain does
        // not call MicGainSeekBarListener.
        gainSeekBar.setProgress(SoundRecorderPreferenceActivity.getDbGain(context));
        gainSeekBar.setOnSeekBarChangeListener(new MicGainSeekBarListener(this));

        // No button is checked in the layout, so this first check runs the listener, which sets
        // the alphas and the seek bar state.
        RadioGroup micModeGroup = (RadioGroup) findViewById(R.id.rad_group_mic_mode);
        micModeGroup.setOnCheckedChangeListener(new MicModeCheckedListener(this));
        // A true getIsHandler checks rad_button_handle, and false checks rad_button_auto.
        micModeGroup.check(SoundRecorderPreferenceActivity.getIsHandler(context)
                ? R.id.rad_button_handle : R.id.rad_button_auto);

        adContainer = (LinearLayout) findViewById(R.id.ll_ads);
        // Here the container is hidden rather than the banner, so an added banner stays invisible
        // until the container's visibility changes; getAdContainer lets code holding only the
        // activity reach it.
        adContainer.setVisibility(View.GONE);
        bannerAdView = new AdView(this);
        if (AdHelper.isAdEnabled(this, bannerAdView)) {
            bannerAdView.setAdListener(new MicAdjustAdListener(this));
            adContainer.addView(bannerAdView);
            bannerAdView.loadAd(new AdRequestBuilder().build());
        }
    }

    public static Context getContextOf(MicroAudjustActivity activity) {
        return activity.context;
    }

    public static View getManualModeView(MicroAudjustActivity activity) {
        return activity.manualModeView;
    }

    public static View getAutoModeView(MicroAudjustActivity activity) {
        return activity.autoModeView;
    }

    public static View getGainView(MicroAudjustActivity activity) {
        return activity.gainView;
    }

    public static SeekBar getGainSeekBar(MicroAudjustActivity activity) {
        return activity.gainSeekBar;
    }

    public static View getAdContainer(MicroAudjustActivity activity) {
        return activity.adContainer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAdView.resume();
    }

    @Override
    protected void onPause() {
        // bannerAdView is always created in onCreate, so the lifecycle calls work without null
        // checks even when ads are disabled.
        bannerAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bannerAdView.destroy();
        super.onDestroy();
    }
}
