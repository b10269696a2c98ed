/*
 * Keeps one AdHelper for the whole process. getInstance returns the Application stored in
 * onCreate, or null before the system has created it.
 */
package com.syvitix.watereffect;

import android.app.Application;

import com.syvitix.watereffect.ads.AdHelper;

/**
 * Holds the app's interstitial ad, requested at most once per app run.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    public AdHelper adHelper = new AdHelper();
    /**
     * Set to true before the helper is asked. No method here clears it, so it stays true for the
     * rest of the process.
     */
    private boolean adRequested;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isAdRequested() {
        return adRequested;
    }

    public void requestAd() {
        adRequested = true;
        adHelper.requestAd();
    }

    public boolean isAdLoaded() {
        return adHelper.isLoaded();
    }
}
