/*
 * Progress becomes PaintView's eraser size, a diameter in pixels, since each circle is drawn with
 * radius size / 2f.
 */
package com.syvitix.watereffect.activity;

import android.widget.SeekBar;

/**
 * Eraser size: the paint view draws circles of this size, and the label shows half of it.
 */
class SeekBarSize implements SeekBar.OnSeekBarChangeListener {
    final WaterEffectActivity activity;

    SeekBarSize(WaterEffectActivity activityToUse) {
        this.activity = activityToUse;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WaterEffectActivity.paintView.setSize(progress);
        // The label is that radius rounded down: progress 30 shows 15, and so does 31.
        activity.sizeText.setText(progress / 2 + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
