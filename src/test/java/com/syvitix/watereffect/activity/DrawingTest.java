/*
 * Robolectric tests that drive the editor through real touch events and read rendered pixels of
 * the paint view, with native graphics so that erasing really changes alpha. An untouched effect
 * pixel reads alpha 128 and a fully erased one reads 0. The default eraser size is 30 and the
 * default offset is 0, as the assertions imply.
 */
package com.syvitix.watereffect.activity;

import static com.syvitix.watereffect.activity.Editor.alpha;
import static com.syvitix.watereffect.activity.Editor.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.syvitix.watereffect.R;
import com.syvitix.watereffect.share.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    @Test
    public void strokeErasesTheEffectWithAnOutlineWhileDown() {
        WaterEffectActivity editor = Editor.open().get();
        Editor.finger(editor, MotionEvent.ACTION_DOWN, 40, 100);
        Editor.finger(editor, MotionEvent.ACTION_MOVE, 200, 100);
        // Size 30: a white outline of radius 15 around the finger.
        assertTrue(Color.red(Editor.pixel(200, 85)) > 200);
        Editor.finger(editor, MotionEvent.ACTION_UP, 200, 100);
        assertEquals(0, alpha(120, 100));
        // 30 px below the line is outside the radius-15 circles, so the effect keeps its alpha
        // there.
        assertEquals(128, alpha(120, 130));
    }

    @Test
    public void undoAndRedoAStrokeAndDimTheirIcons() {
        WaterEffectActivity editor = Editor.open().get();
        View undo = editor.findViewById(R.id.iv_undo), redo = editor.findViewById(R.id.iv_redo);
        // With nothing to act on, both do nothing.
        undo.performClick();
        redo.performClick();
        assertEquals(0, WaterEffectActivity.paintView.getUndoCount() + WaterEffectActivity.paintView.getRedoCount());

        stroke(editor, 40, 200, 100);
        undo.performClick();
        assertEquals(128, alpha(120, 100));
        // The undo icon dims to 0.4 once nothing is left to undo, and redo becomes fully opaque.
        assertEquals(0.4f, undo.getAlpha(), 0.01f);
        assertEquals(1f, redo.getAlpha(), 0.01f);
        redo.performClick();
        assertEquals(0, alpha(120, 100));
        assertEquals(1f, undo.getAlpha(), 0.01f);
        assertEquals(0.4f, redo.getAlpha(), 0.01f);

        // A new stroke clears what could be redone.
        undo.performClick();
        stroke(editor, 40, 200, 300);
        assertEquals(0.4f, redo.getAlpha(), 0.01f);
        // The new stroke emptied the redo stack, so redo does nothing and y 100 stays unerased.
        redo.performClick();
        assertEquals(128, alpha(120, 100));
    }

    @Test
    public void brushSettingsChangeStrokesAndLabelsAndAreRestored() {
        ActivityController<WaterEffectActivity> controller = Editor.open();
        WaterEffectActivity editor = controller.get();
        editor.findViewById(R.id.iv_settings_menu).performClick();
        assertTrue(editor.settingsPopup.isShowing());
        View popup = editor.settingsPopup.getContentView();
        ((SeekBar) popup.findViewById(R.id.sb_size)).setProgress(40);
        ((SeekBar) popup.findViewById(R.id.sb_offset)).setProgress(40);
        ((SeekBar) popup.findViewById(R.id.sb_blur_opacity)).setProgress(35);
        // Size and offset labels show half their progress, so 40 shows 20; an opacity of 35 shows
        // 50.
        assertLabels(popup);

        // A tap erases a circle of radius 20, 40 px above the finger, at half opacity.
        stroke(editor, 100, 100, 150);
        // The circle's centre is at y 150 − 40 = 110 with radius 20, so it covers y 90 to 130. y
        // 128 lies inside and drops from 128 to about 64; y 133 lies outside.
        assertEquals(64, alpha(100, 128), 2);
        assertEquals(128, alpha(100, 133));

        controller.pause().stop().destroy();
        // Destroying the activity clears the static paint view, so the next open must restore the
        // labels from stored settings.
        assertNull(WaterEffectActivity.paintView);
        assertLabels(Editor.open().get().settingsPopup.getContentView());
        // A stored size of 0 falls back to 30.
        PrefsHelper.putInt(editor, "eraser_size", 0);
        popup = Editor.open().get().settingsPopup.getContentView();
        assertEquals("15", ((TextView) popup.findViewById(R.id.tv_size)).getText().toString());
    }

    private static void assertLabels(View popup) {
        for (int id : new int[]{R.id.tv_size, R.id.tv_offset}) {
            assertEquals("20", ((TextView) popup.findViewById(id)).getText().toString());
        }
        assertEquals("50", ((TextView) popup.findViewById(R.id.tv_blur_opacity)).getText().toString());
    }

    @Test
    public void zoomTabPinchesAndPansInsteadOfDrawing() {
        WaterEffectActivity editor = Editor.open().get();
        TabLayout tabs = editor.findViewById(R.id.tabLayout);
        View picture = editor.findViewById(R.id.rl_zoom);
        // Tab 2 is the zoom tab, so the paint view refuses the stroke below and the pixel keeps
        // alpha 128.
        tabs.getTabAt(2).select();
        stroke(editor, 120, 120, 100);
        assertEquals(128, alpha(120, 100));

        // Encodes pointer index 1 into the action, which marks the second finger as the one going
        // down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        Editor.touch(editor, MotionEvent.ACTION_DOWN, 100, 100);
        Editor.touch(editor, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 200, 100);
        Editor.touch(editor, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        // The fingers' span grows from 100 to 200, which doubles the scale.
        assertEquals(2f, picture.getScaleX(), 0.01f);
        Editor.touch(editor, MotionEvent.ACTION_POINTER_UP | second, 100, 100, 300, 100);
        // After the second finger lifts, panning continues from the first finger at (100, 100), so
        // this move shifts the picture by 30 and −20.
        Editor.touch(editor, MotionEvent.ACTION_MOVE, 130, 80);
        assertEquals(30f, picture.getTranslationX(), 0.01f);
        assertEquals(-20f, picture.getTranslationY(), 0.01f);

        tabs.getTabAt(0).select();
        stroke(editor, 40, 200, 100);
        // Back on tab 0 drawing works again and records exactly one stroke.
        assertEquals(1, WaterEffectActivity.paintView.getUndoCount());
    }
}
