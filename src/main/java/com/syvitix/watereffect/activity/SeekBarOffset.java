/*
 * Progress goes unchanged into PaintView's circleSpace, the pixel distance from the finger up to
 * the centre of the erased circle.
 */
package com.syvitix.watereffect.activity;

import android.widget.SeekBar;

/**
 * Eraser offset: how far above the finger the paint view erases; the label shows half of it.
 */
class SeekBarOffset implements SeekBar.OnSeekBarChangeListener {
    final WaterEffectActivity activity;

    SeekBarOffset(WaterEffectActivity activityToUse) {
        this.activity = activityToUse;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WaterEffectActivity.paintView.setCircleSpace(progress);
        // Integer division: progress 40 and 41 both show 20.
        activity.offsetText.setText(progress / 2 + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
