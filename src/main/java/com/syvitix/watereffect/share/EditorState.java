/*
 * Static fields live for the whole process and pass bitmaps between activities without intents.
 * The launcher sets sourceBitmap, the adapter sets effectBitmap and effectIndex, and the
 * full-screen view reads savedBitmap.
 */
package com.syvitix.watereffect.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.syvitix.watereffect.R;
import com.syvitix.watereffect.model.EffectItem;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared by the launcher, the editor and the full-screen view.
 */
public class EditorState {

    public static Bitmap sourceBitmap, effectBitmap, savedBitmap;
    public static int effectIndex, imageWidth, imageHeight;
    /**
     * Built once, when the class loads: a WaterEffect folder inside the shared public Pictures
     * directory, which MyPhotosActivity also lists.
     */
    public static String saveFolderPath = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WaterEffect").getAbsolutePath();
    public static ArrayList<EffectItem> cachedItems = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The dialog is shown at once; the caller owns the returned dialog and must dismiss it.
     */
    public static ProgressDialog showProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading));
        dialog.show();
        return dialog;
    }
}
