/*
 * Lets the user pick any image through the system content picker and decodes it at full size. It
 * hands the picture to WaterEffectActivity through the static EditorState.sourceBitmap, which must
 * be set before the editor starts.
 */
package com.syvitix.watereffect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.syvitix.watereffect.R;
import com.syvitix.watereffect.share.EditorState;

import java.io.InputStream;

/**
 * The launcher: its button asks the system for a photo and opens the editor with it.
 */
public class AlbumImagesActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);
        findViewById(R.id.btn_pick).setOnClickListener(new AlbumImagesClickListener(this));
    }

    void handleClick() {
        // ACTION_GET_CONTENT with an image MIME type lets any installed provider supply the
        // picture; the answer arrives in onActivityResult under PICK_IMAGE_REQUEST.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the launcher showing.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream; an unreadable or revoked URI throws here and is
        // only logged, leaving bitmap null.
        try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeStream also returns null for data that is not an image, so both failures end in
        // the same toast.
        if (bitmap == null) {
            Toast.makeText(this, R.string.not_an_image, Toast.LENGTH_SHORT).show();
            return;
        }
        EditorState.sourceBitmap = bitmap;
        startActivity(new Intent(this, WaterEffectActivity.class));
    }
}
