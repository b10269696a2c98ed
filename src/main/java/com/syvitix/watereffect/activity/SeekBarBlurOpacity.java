/*
 * Maps progress to the eraser's 0–255 alpha and to a percent label, both scaled by the activity's
 * maxOpacity.
 */
package com.syvitix.watereffect.activity;

import android.widget.SeekBar;

/**
 * Eraser opacity: progress out of maxOpacity, shown as a percent.
 */
class SeekBarBlurOpacity implements SeekBar.OnSeekBarChangeListener {
    final WaterEffectActivity activity;

    SeekBarBlurOpacity(WaterEffectActivity activityToUse) {
        this.activity = activityToUse;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Multiplies before dividing so integer division keeps precision: with maxOpacity 70,
        // progress 35 gives alpha 127 and label 50.
        WaterEffectActivity.paintView.setOpacity(progress * 255 / activity.maxOpacity);
        activity.blurOpacityText.setText((progress * 100 / activity.maxOpacity) + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
