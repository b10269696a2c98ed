/*
 * A mutable holder for one drawable, null until set; EffectAdapter casts it to BitmapDrawable on
 * tap.
 */
package com.syvitix.watereffect.model;

import android.graphics.drawable.Drawable;

/**
 * One effect picture in the effect list.
 */
public class EffectItem {
    private Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
