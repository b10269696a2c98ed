/*
 * AdHelper calls onAdClosed after the ad that follows a save. The listener then starts
 * FullScreenImageActivity, which shows EditorState.savedBitmap, so that field must already hold
 * the saved picture.
 */
package com.syvitix.watereffect.activity;

import android.content.Intent;

import com.syvitix.watereffect.ads.AdHelper;

/**
 * Runs when the ad shown after a save closes: opens the saved picture full screen.
 */
class SaveFinishedListener implements AdHelper.AdCloseListener {
    final WaterEffectActivity activity;

    SaveFinishedListener(WaterEffectActivity activityToUse) {
        this.activity = activityToUse;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(this.activity, FullScreenImageActivity.class);
        intent.putExtra("save", "");
        this.activity.startActivity(intent);
    }
}
