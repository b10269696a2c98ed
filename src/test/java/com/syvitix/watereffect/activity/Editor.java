/*
 * Test helper for DrawingTest. It copies the launcher's handoff, sends synthetic touches through
 * the zoom layout so they reach the paint view as in the app, and renders the paint view to read
 * its pixels.
 */
package com.syvitix.watereffect.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.watereffect.R;
import com.syvitix.watereffect.share.EditorState;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Opens the editor on a red photo, as the launcher does, and touches it like a finger. */
final class Editor {

    static ActivityController<WaterEffectActivity> open() {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        EditorState.sourceBitmap = photo;
        // setup runs the activity up to resumed and visible, so its views are laid out with real
        // sizes.
        return Robolectric.buildActivity(WaterEffectActivity.class).setup();
    }

    // One touch event on the zoom layout; xy holds a point per finger.
    static void touch(WaterEffectActivity editor, int action, float... xy) {
        // An odd trailing value is ignored; pointer ids are 0, 1 and so on, in argument order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Dispatching through the view tree lets the paint view see the event first and the zoom
        // layout take it when the paint view declines.
        editor.zoomEditor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    // A finger at (x, y) of the paint view, unzoomed.
    static void finger(WaterEffectActivity editor, int action, float x, float y) {
        View picture = editor.findViewById(R.id.rl_zoom);
        // Adds rl_zoom's offset in its parent but not its scale or translation, so the position is
        // exact only while unzoomed.
        touch(editor, action, x + picture.getLeft(), y + picture.getTop());
    }

    // A horizontal stroke at y.
    static void stroke(WaterEffectActivity editor, float fromX, float toX, float y) {
        finger(editor, MotionEvent.ACTION_DOWN, fromX, y);
        // One move is enough, because PaintView fills in the circles between the two points.
        finger(editor, MotionEvent.ACTION_MOVE, toX, y);
        finger(editor, MotionEvent.ACTION_UP, toX, y);
    }

    // The paint view's own pixel: alpha 0 where the effect is erased.
    static int alpha(int x, int y) {
        return Color.alpha(pixel(x, y));
    }

    static int pixel(int x, int y) {
        View paint = WaterEffectActivity.paintView;
        Bitmap bitmap = Bitmap.createBitmap(paint.getWidth(), paint.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws only the paint view, so the photo underneath never shows in the result, while the
        // outline does.
        paint.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    static void idle() {
        // Runs the tasks queued on the main looper, for work that is posted rather than done at
        // once.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
