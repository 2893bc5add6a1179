/*
 * About screen that wires its back, mail, feedback and privacy rows to listeners, shows the app
 * name followed by the package's version name, and may add a banner ad. The banner is created in
 * onCreate whether or not ads are enabled, and the resume, pause and destroy callbacks forward to
 * it without null checks. getAdView is the static accessor for code that holds only the activity.
 */
package voice.audio.call.music.record;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import unnamed.AdHelper;
import unnamed.AdRequestBuilder;
import unnamed.InfoBackClickListener;
import unnamed.BannerAdListener;
import unnamed.EmailClickListener;
import unnamed.FeedbackClickListener;
import unnamed.NoOpClickListener;
import unnamed.WebsiteClickListener;

/**
 * About page: contact mail, feedback, privacy policy and the app version.
 */
public class InfoActivity extends Activity {
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        findViewById(R.id.btn_back).setOnClickListener(new InfoBackClickListener(this));
        findViewById(R.id.tv_email).setOnClickListener(new EmailClickListener(this));
        findViewById(R.id.layout_feedback).setOnClickListener(new FeedbackClickListener(this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new WebsiteClickListener(this));

        TextView versionText = (TextView) findViewById(R.id.tv_version);
        String version = getString(R.string.app_name);
        try {
            // If the package lookup throws, the exception is swallowed and the label shows the app
            // name alone.
            version = version + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        versionText.setText(version);
        versionText.setOnClickListener(new NoOpClickListener(this));

        LinearLayout layoutAds = (LinearLayout) findViewById(R.id.ll_ads);
        bannerAdView = new AdView(this);
        // The banner starts hidden, and it is attached and loaded only when AdHelper.isAdEnabled
        // allows it; otherwise it stays detached but still receives the lifecycle calls.
        bannerAdView.setVisibility(View.GONE);
        if (AdHelper.isAdEnabled(this, bannerAdView)) {
            bannerAdView.setAdListener(new BannerAdListener(this));
            layoutAds.addView(bannerAdView);
            bannerAdView.loadAd(new AdRequestBuilder().build());
        }
    }

    public static AdView getAdView(InfoActivity activity) {
        return activity.bannerAdView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAdView.resume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, mirroring onResume, where it resumes after
        // super.
        bannerAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bannerAdView.destroy();
        super.onDestroy();
    }
}
