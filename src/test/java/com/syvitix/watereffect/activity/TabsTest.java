/*
 * Robolectric tests of the editor's tab bar. Tab 1 loads the effect list in the background behind
 * a progress dialog and opens a panel to change the effect. Tab 3 asks before resetting the
 * strokes. Each of these flows returns the selection to tab 0.
 */
package com.syvitix.watereffect.activity;

import static com.syvitix.watereffect.activity.Editor.alpha;
import static com.syvitix.watereffect.activity.Editor.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.syvitix.watereffect.R;
import com.syvitix.watereffect.share.EditorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsTest {

    @Test
    public void effectTabLoadsTheListAndATapChangesTheEffect() throws Exception {
        WaterEffectActivity editor = Editor.open().get();
        TabLayout tabs = editor.findViewById(R.id.tabLayout);
        View panel = editor.findViewById(R.id.rl_background);
        stroke(editor, 40, 200, 100);
        tabs.getTabAt(1).select();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The list is loaded off the main thread, so this polls for up to 2 seconds (200 × 10 ms),
        // running Editor.idle between sleeps until the adapter is set.
        for (int i = 0; i < 200 && editor.effectRecycler.getAdapter() == null; i++) {
            Thread.sleep(10);
            Editor.idle();
        }
        // One more idle after the loop so the progress dialog is closed before the checks.
        Editor.idle();
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // effect_1, effect_2, effect_10: the third is violet.
        editor.effectRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(EditorState.imageWidth, EditorState.effectBitmap.getWidth());
        // A tolerance of 1 allows for rounding in the half-transparent blend.
        int violet = Editor.pixel(120, 200);
        assertEquals(40, Color.green(violet), 1);
        assertEquals(200, Color.blue(violet), 1);
        // Changing the effect keeps the area cleared by the stroke.
        assertEquals(0, alpha(120, 100));

        editor.findViewById(R.id.iv_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Selecting the tab again reuses the loaded list, so no new progress dialog appears.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void resetTabAsksThenClearsOrKeepsTheStrokes() {
        WaterEffectActivity editor = Editor.open().get();
        TabLayout tabs = editor.findViewById(R.id.tabLayout);
        stroke(editor, 40, 200, 100);
        // No, then dismissing, keep the stroke; Yes removes it. Each ends on Eraser.
        for (int answer : new int[]{AlertDialog.BUTTON_NEGATIVE, 0, AlertDialog.BUTTON_POSITIVE}) {
            tabs.getTabAt(3).select();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (answer == 0) {
                dialog.cancel();
            } else {
                dialog.getButton(answer).performClick();
            }
            Editor.idle();
            assertEquals(0, tabs.getSelectedTabPosition());
            // After Yes the stroke is gone and the effect's alpha of 128 returns at (120,100).
            // After No or cancel it stays cleared at 0.
            assertEquals(answer == AlertDialog.BUTTON_POSITIVE ? 128 : 0, alpha(120, 100));
        }
        // After the reset the undo button is dimmed, so the reset leaves nothing to undo.
        assertEquals(0.4f, editor.findViewById(R.id.iv_undo).getAlpha(), 0.01f);
    }
}
