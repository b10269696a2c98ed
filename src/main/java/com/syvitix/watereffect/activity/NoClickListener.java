/*
 * Holds only the dialog, not the activity it is given, so a click can do nothing beyond
 * dismissing.
 */
package com.syvitix.watereffect.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the exit dialog; the editor stays as it was.
 */
class NoClickListener implements View.OnClickListener {
    final Dialog dialog;

    NoClickListener(WaterEffectActivity activityToUse, Dialog dialogToUse) {
        this.dialog = dialogToUse;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
