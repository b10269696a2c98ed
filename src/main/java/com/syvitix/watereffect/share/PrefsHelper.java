/*
 * All calls share one private preferences file named after the package, which is looked up on
 * every call.
 */
package com.syvitix.watereffect.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the editor's settings in the app's SharedPreferences.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, so contains is the way to tell a stored 0 from nothing stored.
        return prefs(context).getInt(key, 0);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void putInt(Context context, String key, int value) {
        // apply changes the values in memory at once and writes them to disk in the background.
        prefs(context).edit().putInt(key, value).apply();
    }
}
