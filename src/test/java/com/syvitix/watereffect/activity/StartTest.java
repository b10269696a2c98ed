/*
 * Robolectric tests of the start path, from the launcher's image picker into the editor. pick()
 * runs the launcher, answers its ACTION_GET_CONTENT request with a temporary file and returns
 * whatever the launcher starts next, or null. The editor then reads the chosen photo and its first
 * effect from static EditorState fields.
 */
package com.syvitix.watereffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.syvitix.watereffect.R;
import com.syvitix.watereffect.share.EditorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    // Starts the launcher, taps its button and answers the picker with a file of these bytes.
    static Intent pick(int resultCode, byte[] content) throws Exception {
        // A new launcher is built on every call, so each pick starts with an empty intent queue.
        Activity activity = Robolectric.buildActivity(AlbumImagesActivity.class).setup().get();
        activity.findViewById(R.id.btn_pick).performClick();
        ShadowActivity launcher = shadowOf(activity);
        Intent picker = launcher.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File file = File.createTempFile("picked", null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // The picked file is returned as a file URI in the result's data, just as a picker would
        // return a content URI.
        launcher.receiveResult(picker, resultCode, new Intent().setData(Uri.fromFile(file)));
        return launcher.getNextStartedActivity();
    }

    @Test
    public void pickedPhotoOpensTheEditor() throws Exception {
        // PNG is lossless, so the editor decodes exactly this 300×400 bitmap.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent started = pick(Activity.RESULT_OK, png.toByteArray());
        WaterEffectActivity editor = Robolectric.buildActivity(WaterEffectActivity.class, started).setup().get();

        ImageView shown = editor.findViewById(R.id.img_main);
        assertSame(EditorState.sourceBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // The source keeps the picked width of 300, while the effect below is sized to the
        // displayed image.
        assertEquals(300, EditorState.sourceBitmap.getWidth());
        // The first effect (effect_1, blue) at the paint view's size.
        Bitmap effect = EditorState.effectBitmap;
        assertEquals(EditorState.imageWidth, effect.getWidth());
        assertEquals(WaterEffectActivity.paintView.getHeight(), effect.getHeight());
        // Half-transparent blue, the fill of the first effect, sampled at a corner that no stroke
        // has touched.
        assertEquals(Color.argb(128, 0, 90, 255), effect.getPixel(5, 5));

        TabLayout tabs = editor.findViewById(R.id.tabLayout);
        assertEquals(0, tabs.getSelectedTabPosition());
        // Both buttons start dimmed to 0.4 because there is no history yet to undo or redo.
        assertEquals(0.4f, editor.findViewById(R.id.iv_undo).getAlpha(), 0.01f);
        assertEquals(0.4f, editor.findViewById(R.id.iv_redo).getAlpha(), 0.01f);
    }

    @Test
    public void cancelOrANonImageLeavesTheLauncher() throws Exception {
        // On cancel nothing is started. The empty byte array is never read.
        assertNull(pick(Activity.RESULT_CANCELED, new byte[0]));
        // Text bytes do not decode as an image, so the launcher toasts and stays where it is.
        assertNull(pick(Activity.RESULT_OK, "not a picture".getBytes()));
        assertEquals("This file is not an image", ShadowToast.getTextOfLatestToast());
    }
}
