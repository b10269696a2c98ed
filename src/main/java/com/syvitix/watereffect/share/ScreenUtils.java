/*
 * Reads the system display metrics, so no Context is needed; the values are physical pixels, not
 * dp.
 */
package com.syvitix.watereffect.share;

import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
