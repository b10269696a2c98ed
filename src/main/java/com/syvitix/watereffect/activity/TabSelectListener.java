/*
 * Reacts to tab selection. The zoom tab is matched by identity before any position is checked.
 * Position 0 returns the paint view to drawing, position 1 turns on editing and loads effects, and
 * any other tab asks before resetting.
 */
package com.syvitix.watereffect.activity;

import android.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.syvitix.watereffect.R;

/**
 * Tabs Eraser, Effect, Zoom and Reset: drawing, the effect list, zoom mode, and a confirmed reset.
 */
class TabSelectListener implements TabLayout.OnTabSelectedListener {
    final WaterEffectActivity activity;
    final TabLayout.Tab zoomTab;

    TabSelectListener(WaterEffectActivity activityToUse, TabLayout.Tab zoomTabToUse) {
        this.activity = activityToUse;
        this.zoomTab = zoomTabToUse;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == zoomTab) {
            WaterEffectActivity.paintView.setIs_zoom(true);
        } else if (tab.getPosition() == 0) {
            WaterEffectActivity.paintView.setIs_zoom(false);
        } else if (tab.getPosition() == 1) {
            activity.isEditing = true;
            activity.ensureEffectsLoaded();
        } else {
            // onTabReselected does nothing, so this dialog appears only when the tab changes to
            // selected, not when it is tapped again.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.reset_question)
                    .setPositiveButton(R.string.yes, new ResetConfirmListener(this))
                    .setNegativeButton(R.string.no, new DismissClickListener(this))
                    .setOnDismissListener(new TabDismissListener(this))
                    .show();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
