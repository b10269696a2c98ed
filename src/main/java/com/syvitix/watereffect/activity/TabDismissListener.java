/*
 * Runs whenever the dialog it is attached to is dismissed and reselects the activity's default
 * tab, reached through the owning tab selection listener.
 */
package com.syvitix.watereffect.activity;

import android.content.DialogInterface;

class TabDismissListener implements DialogInterface.OnDismissListener {
    final TabSelectListener owner;

    TabDismissListener(TabSelectListener tabSelectListener) {
        this.owner = tabSelectListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.activity.defaultTab.select();
    }
}
