/*
 * Displays whatever EditorState.savedBitmap holds at creation and reads no intent extras, so the
 * saver must set that field before starting it; a null field leaves the view empty.
 */
package com.syvitix.watereffect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.syvitix.watereffect.R;
import com.syvitix.watereffect.share.EditorState;

/**
 * Shows the picture that was just saved.
 */
public class FullScreenImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ((ImageView) findViewById(R.id.iv_full)).setImageBitmap(EditorState.savedBitmap);
    }
}
