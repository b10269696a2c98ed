/*
 * Dialog button handler that closes the dialog, resets the shared static paint view, and then
 * reselects the activity's default tab through the owning tab selection listener.
 */
package com.syvitix.watereffect.activity;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final TabSelectListener owner;

    ResetConfirmListener(TabSelectListener tabSelectListener) {
        this.owner = tabSelectListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WaterEffectActivity.paintView.reset();
        this.owner.activity.defaultTab.select();
    }
}
