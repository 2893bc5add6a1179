// Stand-in for the ad SDK's banner view: the ad service is not rebuilt here. It never loads an ad:
// every load is answered on the main thread with onAdFailedToLoad, and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AdSizes;

public class AdView extends View {

    /** Error code of an ad request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Ignores the size, unlike the ad SDK, which uses it as the banner's size and throws
     * IllegalStateException from loadAd when it is unset.
     */
    public void setAdSize(AdSizes size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
