/*
 * Callback handed to the media scanner for saved files; it only writes the scanned path and the
 * resulting content URI to the log under the tag ExternalStorage.
 */
package com.syvitix.watereffect.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs each saved file once the media scan has listed it.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    MediaScanListener(WaterEffectActivity activityToUse) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ": " + uri);
    }
}
