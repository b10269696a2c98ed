/*
 * Dialog button handler that closes the dialog and then reselects the activity's default tab,
 * reached through the tab selection listener that created it.
 */
package com.syvitix.watereffect.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final TabSelectListener owner;

    DismissClickListener(TabSelectListener tabSelectListener) {
        this.owner = tabSelectListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.activity.defaultTab.select();
    }
}
