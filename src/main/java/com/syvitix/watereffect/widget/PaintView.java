/*
 * The effect bitmap is copied into an offscreen layer with every stroke on the undo stack erased.
 * onDraw paints that layer at 0,0 without scaling, so view coordinates are bitmap pixels. A touch
 * stroke grows in current until the finger lifts; it is then erased into the layer and pushed on
 * the undo stack. Undo and redo move strokes between the stacks and rebuild the layer, and each
 * history change is reported to the listener.
 */
package com.syvitix.watereffect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.watereffect.listener.UndoRedoListener;

import java.util.ArrayList;

/**
 * Draws the effect bitmap and erases it where the user strokes, so the photo under this view
 * shows. Each finger stroke is one undo step: circles of the current size, placed circleSpace px
 * above the finger, erased at the current opacity.
 */
public class PaintView extends View {

    // One finger stroke: the union of its circles, erased with its own paint.
    private static class Stroke {
        final Path path = new Path();
        /**
         * Each stroke keeps its own copy of erasePaint, so a later opacity change does not alter
         * strokes already made when they are replayed.
         */
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final ArrayList<Stroke> undoStack = new ArrayList<>();
    private final ArrayList<Stroke> redoStack = new ArrayList<>();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null when the context is not an UndoRedoListener; notifications are then skipped.
     */
    private UndoRedoListener listener;
    private Bitmap background, layer;
    private Canvas layerCanvas;
    /**
     * Non-null only between ACTION_DOWN and ACTION_UP or CANCEL; onDraw uses this to decide
     * whether to show the outline.
     */
    private Stroke current;
    private int size, circleSpace;
    private boolean is_zoom;
    private float lastX, lastY;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof UndoRedoListener) {
            listener = (UndoRedoListener) context;
        }
        // DST_OUT removes destination alpha in proportion to the paint's alpha: alpha 255 clears a
        // pixel, and 127 takes an effect pixel of alpha 128 down to about 64.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setColor(Color.WHITE);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    // Eraser opacity, 0 to 255.
    public void setOpacity(int alpha) {
        erasePaint.setAlpha(alpha);
    }

    // In zoom mode touches are left to the parent ZoomLayout.
    public void setIs_zoom(boolean is_zoom) {
        this.is_zoom = is_zoom;
    }

    // Sets the effect layer; the strokes made so far stay erased.
    public void setBackgroundBitmap(Bitmap bitmap) {
        background = bitmap;
        redraw();
    }

    public int getUndoCount() {
        return undoStack.size();
    }

    public int getRedoCount() {
        return redoStack.size();
    }

    public void undo() {
        move(undoStack, redoStack);
    }

    public void redo() {
        move(redoStack, undoStack);
    }

    public void reset() {
        undoStack.clear();
        redoStack.clear();
        historyChanged();
    }

    private void move(ArrayList<Stroke> from, ArrayList<Stroke> to) {
        // An empty source stack is a no-op: there is no redraw and no notification.
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            historyChanged();
        }
    }

    private void historyChanged() {
        redraw();
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onHistoryChanged();
        }
    }

    // Rebuilds the layer: the effect with every stroke on the undo stack erased.
    private void redraw() {
        if (background == null) {
            // Until a background is set there is nothing to rebuild, so layer stays null and
            // touches are refused.
            return;
        }
        if (layer == null || layer.getWidth() != background.getWidth() || layer.getHeight() != background.getHeight()) {
            layer = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
        }
        // Cleared first because drawing the effect blends over what is already there, so
        // translucent effect pixels would otherwise keep old layer content.
        layer.eraseColor(Color.TRANSPARENT);
        layerCanvas.drawBitmap(background, 0, 0, null);
        for (Stroke stroke : undoStack) {
            layerCanvas.drawPath(stroke.path, stroke.paint);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer == null) {
            return;
        }
        // The stroke in progress erases inside its own layer, so the photo under this view stays.
        canvas.saveLayer(null, null);
        canvas.drawBitmap(layer, 0, 0, null);
        if (current != null) {
            canvas.drawPath(current.path, current.paint);
        }
        canvas.restore();
        // The outline is drawn after restore so the erase paint cannot remove it; it shows only
        // while a finger is down in drawing mode.
        if (current != null && !is_zoom) {
            canvas.drawCircle(lastX, lastY - circleSpace, size / 2f, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (is_zoom || layer == null) {
            // Returning false on the down event sends the rest of that gesture to the parent,
            // which is how zoom-mode touches reach ZoomLayout.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(new Paint(erasePaint));
                addCircle(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                // Circles a quarter of the size apart, so a fast stroke leaves no gaps.
                float fromX = lastX, fromY = lastY;
                // A 160 px move with size 30 gives a spacing of 7.5 and 21 circles; the inner
                // Math.max stops a size of 0 from dividing by zero.
                int steps = Math.max(1, (int) (Math.hypot(x - fromX, y - fromY) / Math.max(1, size / 4f)));
                for (int i = 1; i <= steps; i++) {
                    addCircle(fromX + (x - fromX) * i / steps, fromY + (y - fromY) * i / steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) {
                    break;
                }
                // Only the new stroke is erased from the layer; the others are there already.
                layerCanvas.drawPath(current.path, current.paint);
                undoStack.add(current);
                redoStack.clear();
                current = null;
                notifyListener();
                break;
        }
        invalidate();
        return true;
    }

    private void addCircle(float x, float y) {
        lastX = x;
        lastY = y;
        // All circles go into one path, so overlaps within a stroke are erased once at the
        // stroke's opacity rather than darkening circle by circle.
        current.path.addCircle(x, y - circleSpace, size / 2f, Path.Direction.CW);
    }
}
