package com.syvitix.watereffect.ads;

/**
 * Stand-in for the ad network, which is not rebuilt here: no network, no ad is shown. A requested
 * ad counts as loaded; showing it calls the close callback at once and uses it up.
 */
public class AdHelper {

    public interface AdCloseListener {
        void onAdClosed();
    }

    private boolean loaded;

    public void requestAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(AdCloseListener listener) {
        loaded = false;
        listener.onAdClosed();
    }
}
