/*
 * Dismisses the dialog before asking, so the system permission prompt is the only thing on screen.
 * The answer reaches the activity later, tagged with its storagePermissionRequest code.
 */
package com.syvitix.watereffect.activity;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Closes the exit dialog and asks for the storage permission; onRequestPermissionsResult opens My
 * Photos when it is granted.
 */
class YesClickListener implements View.OnClickListener {
    final WaterEffectActivity activity;
    final Dialog dialog;

    YesClickListener(WaterEffectActivity activityToUse, Dialog dialogToUse) {
        this.activity = activityToUse;
        this.dialog = dialogToUse;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // If the permission is already granted, the system answers at once without showing a
        // prompt.
        ActivityCompat.requestPermissions(this.activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.storagePermissionRequest);
    }
}
