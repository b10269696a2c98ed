/*
 * Fills the ll_photos layout with one downsampled ImageView per saved .jpeg, decoding every file
 * on the main thread during onCreate.
 */
package com.syvitix.watereffect.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.watereffect.R;
import com.syvitix.watereffect.share.EditorState;

import java.io.File;

/**
 * Shows the JPEGs saved in EditorState.saveFolderPath.
 */
public class MyPhotosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        LinearLayout photos = findViewById(R.id.ll_photos);

        File[] files = new File(EditorState.saveFolderPath).listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty.
        if (files == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes a quarter of each side, a sixteenth of the pixels: a 4000×3000 photo becomes
        // 1000×750.
        options.inSampleSize = 4;
        for (File file : files) {
            // The suffix test is case-sensitive, so only names ending in lowercase .jpeg are
            // shown, in whatever order listFiles returns.
            if (file.getName().endsWith(".jpeg")) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
                photos.addView(image);
            }
        }
    }
}
