/*
 * Receives only the touches its child did not take. A multi-finger move sets the scale from the
 * pinch ratio, and a one-finger move adds its delta to the child's translation; lastX and lastY
 * carry the previous position between calls.
 */
package com.syvitix.watereffect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pinch zooms its child from 1x up to MAX_SCALE and a drag pans it, for the touches that the
 * paint view leaves (zoom mode).
 */
public class ZoomLayout extends FrameLayout {
    private static final float MAX_SCALE = 4f;
    private float scale = 1f, startScale, startSpan, lastX, lastY;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChildAt(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                // The pinch is measured against the scale at the moment the second finger lands,
                // so zooming resumes from where it was.
                startScale = scale;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on from the finger that stays.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                // Returning early skips the update below, which reads pointer 0 even when that is
                // the finger being lifted.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Clamped to 1..MAX_SCALE: fingers moving from 100 to 200 px apart take a
                    // scale of 1 to 2.
                    scale = Math.max(1f, Math.min(MAX_SCALE, startScale * span(event) / startSpan));
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                } else {
                    // Translation is in the parent's unscaled pixels, so a pan moves the child the
                    // same distance at any zoom.
                    child.setTranslationX(child.getTranslationX() + event.getX() - lastX);
                    child.setTranslationY(child.getTranslationY() + event.getY() - lastY);
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
