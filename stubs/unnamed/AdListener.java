// Stand-in for the ad SDK's listener type (the ad service is not rebuilt): all callbacks do nothing.
package unnamed;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
