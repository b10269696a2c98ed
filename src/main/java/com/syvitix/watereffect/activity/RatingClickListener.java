/*
 * Click handler for the exit dialog's rating button. It holds the activity to start the store
 * intent from and the dialog to close first.
 */
package com.syvitix.watereffect.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the exit dialog and opens the app's store page.
 */
class RatingClickListener implements View.OnClickListener {
    final WaterEffectActivity activity;
    final Dialog dialog;

    RatingClickListener(WaterEffectActivity activityToUse, Dialog dialogToUse) {
        this.activity = activityToUse;
        this.dialog = dialogToUse;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The market URI is built from the running package name; with no app that handles that
        // scheme, startActivity throws ActivityNotFoundException.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + this.activity.getPackageName())));
    }
}
