/*
 * Robolectric tests of what happens after editing: saving a JPEG and opening the full-screen view,
 * the exit dialog, and the saved-photos dialog with its storage permission. Native graphics mode
 * makes the bitmaps hold real pixels, so the saved file can be checked by colour. saved() reads
 * the save folder and save() taps the save button, checking that the full-screen activity was
 * started. The activities pass bitmaps through static EditorState fields rather than intents, so
 * the tests compare those fields by identity.
 */
package com.syvitix.watereffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvitix.watereffect.MainApplication;
import com.syvitix.watereffect.R;
import com.syvitix.watereffect.share.EditorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    // Names are timestamps, so the last one sorted is the newest.
    private static File[] saved() {
        // listFiles gives null when the folder does not exist, so this is only called after a save
        // has written into it.
        File[] files = new File(EditorState.saveFolderPath).listFiles((dir, name) -> name.endsWith(".jpeg"));
        Arrays.sort(files);
        return files;
    }

    private static Intent save(WaterEffectActivity editor) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // only the activity started by this click.
        editor.findViewById(R.id.iv_next).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void saveWritesTheJpegAndOpensTheFullScreenViewWithOrWithoutTheAd() throws Exception {
        WaterEffectActivity editor = Editor.open().get();
        Editor.stroke(editor, 40, 200, 100);
        // The first save uses up the loaded ad, so the second save below takes the path without
        // one.
        assertTrue(MainApplication.getInstance().isAdLoaded());
        Intent full = save(editor);
        assertFalse(MainApplication.getInstance().isAdLoaded());
        assertTrue(full.hasExtra("save"));

        File[] files = saved();
        Bitmap jpeg = BitmapFactory.decodeFile(files[files.length - 1].getPath());
        // The JPEG is lossy, so these are thresholds rather than exact values. The stroke cleared
        // the effect at row 100, leaving the red photo showing through, while row 200 still has
        // the blue effect over it.
        assertTrue(Color.red(jpeg.getPixel(120, 100)) > 230 && Color.blue(jpeg.getPixel(120, 100)) < 30);
        assertTrue(Color.blue(jpeg.getPixel(120, 200)) > 100);
        ImageView shown = (ImageView) Robolectric.buildActivity(FullScreenImageActivity.class, full).setup().get()
                .findViewById(R.id.iv_full);
        // The full-screen activity shows the very bitmap held in EditorState.savedBitmap; the
        // intent only carries the "save" extra.
        assertSame(EditorState.savedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        save(editor);

        // A folder that cannot be made.
        String folder = EditorState.saveFolderPath;
        // createTempFile makes a regular file, so a folder cannot be created beneath it and the
        // save fails.
        EditorState.saveFolderPath = File.createTempFile("file", null) + "/x";
        // This clicks directly instead of calling save(), because save() asserts that an activity
        // was started.
        editor.findViewById(R.id.iv_next).performClick();
        // The path is restored before the asserts, so a failing assert does not leave the bad path
        // in the static field.
        EditorState.saveFolderPath = folder;
        assertEquals("Save failed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void exitDialogNoKeepsTheEditorAndRatingOpensTheStorePage() {
        WaterEffectActivity editor = Editor.open().get();
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // This dialog offers rating and opening the saved photos; the last test uses its Yes
        // button.
        editor.findViewById(R.id.iv_saved_images).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRating).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syvitix.watereffect", store.getDataString());
    }

    @Test
    public void yesAsksForStorageThenOpensMyPhotosOrToastsARefusal() {
        WaterEffectActivity editor = Editor.open().get();
        ShadowActivity shadow = shadowOf(editor);
        // Saving first makes at least one JPEG exist, so saved() has a folder to read and the list
        // below is not empty.
        save(editor);
        editor.findViewById(R.id.iv_saved_images).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(23, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Discards any intent queued by the Yes click, so the checks below see only what the
        // permission results start.
        shadow.getNextStartedActivity();

        // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        editor.onRequestPermissionsResult(23, request.requestedPermissions, new int[]{-1});
        assertEquals("Oops, you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        editor.onRequestPermissionsResult(23, request.requestedPermissions, new int[]{0});
        Intent photos = shadow.getNextStartedActivity();
        assertEquals(MyPhotosActivity.class.getName(), photos.getComponent().getClassName());
        ViewGroup list = (ViewGroup) Robolectric.buildActivity(MyPhotosActivity.class, photos).setup().get()
                .findViewById(R.id.ll_photos);
        // The photo list shows one child per JPEG in the save folder.
        assertEquals(saved().length, list.getChildCount());
    }
}
