/*
 * Runs the water-effect editor: onCreate binds the views and settings popup, then builds the four
 * tool tabs and wires the seek bars, and onResume decodes the first effect asset and sizes the
 * photo and paint view to the screen. Image data is shared through static EditorState fields and
 * the static paintView, which refreshBackground and the dialog listeners reach directly. Effect
 * assets are loaded once by a background task and listed horizontally. Saving captures the zoom
 * layout into a JPEG, asks the media scanner to index it, then opens the full-screen viewer or a
 * loaded ad. Seek bar values persist through onStop.
 */
package com.syvitix.watereffect.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.watereffect.MainApplication;
import com.syvitix.watereffect.R;
import com.syvitix.watereffect.adapter.EffectAdapter;
import com.syvitix.watereffect.listener.UndoRedoListener;
import com.syvitix.watereffect.widget.PaintView;
import com.syvitix.watereffect.widget.ZoomLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WaterEffectActivity extends Activity implements UndoRedoListener {

    private static final String LOG_TAG = WaterEffectActivity.class.getSimpleName();

    /**
     * Static so refreshBackground and the dialog listeners can reach it without an activity
     * reference. It is replaced by bindViews on every onCreate and cleared by onDestroy.
     */
    static public PaintView paintView;
    ZoomLayout zoomEditor;
    RelativeLayout rootLayout, mainLayout, backgroundLayout, zoomLayout, cancelLayout;
    LinearLayout fullLayout, menuLayout, bottomLayout, bottomMenuLayout;
    Toolbar toolbar;
    private SeekBar sizeSeekBar, offsetSeekBar, blurOpacitySeekBar;
    private TabLayout tabLayout;
    RecyclerView effectRecycler;
    PopupWindow settingsPopup;
    TextView sizeText, offsetText, blurOpacityText;
    /**
     * Top of the blur opacity scale; the label shows progress * 100 / maxOpacity in integer maths,
     * so progress 35 reads 50 and progress 70 reads 100.
     */
    int maxOpacity = 70;

    /**
     * After setupTabs both point at the eraser tab; defaultTab is the tab that cancel and the
     * dialog listeners select to leave another tool.
     */
    TabLayout.Tab defaultTab, eraserTab;

    private FirebaseAnalytics analytics;
    private List<String> pendingNames = new ArrayList<>();
    /**
     * Request code compared in onRequestPermissionsResult; results arriving under any other code
     * are ignored there.
     */
    int storagePermissionRequest = 23;
    /**
     * isActive starts false, becomes true in onResume and false again in onStop or onDestroy;
     * isEditing is cleared when the effect panel is saved or cancelled.
     */
    boolean isActive, isEditing = false;
    TableRow settingsMenuRow;
    ImageView savedImagesButton, redoButton, undoButton, nextButton, settingsButton;
    ImageView mainImage;
    /**
     * Filled by LoadEffectsTask; while it is empty, ensureEffectsLoaded starts a new load, and
     * bindViews empties it on each onCreate.
     */
    private ArrayList<com.syvitix.watereffect.model.EffectItem> effectItems = new ArrayList<>();
    private AssetManager assetManager;
    private Animation currentAnimation;
    /**
     * Listed in the same order as the tabs that setupTabs adds: eraser, effect, zoom, reset.
     */
    int[] toolIcons = {R.drawable.ic_eraser, R.drawable.ic_effect, R.drawable.ic_zoom, R.drawable.ic_reload};
    int[] toolLabels = {R.string.Eraser, R.string.Effect, R.string.Zoom, R.string.Reset};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bindViews must run before setupTabs and setupSeekBars, because both
        // dereference the tab layout, seek bars, labels and paintView it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_effect);
        analytics = FirebaseAnalytics.getInstance(this);
        bindViews();
        setupTabs();
        setupSeekBars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Clears the static paintView only while it still refers to this activity's view, so a
        // reference already rebound by another instance's bindViews is kept.
        if (paintView == findViewById(R.id.pv_image)) {
            paintView = null;
        }
    }

    final void ensureEffectsLoaded() {
        // The first call decodes the effect assets off the main thread and shows the panel when
        // they are ready; later calls show the panel straight away with the items already loaded.
        if (effectItems.size() == 0) {
            new LoadEffectsTask().execute();
        } else {
            showEffectsPanel();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setupTabs() {
        try {
            // The eraser tab is added and selected before the listener is attached at the end, so
            // this first selection is not delivered to TabSelectListener.
            eraserTab = tabLayout.newTab();
            addTab(eraserTab, R.drawable.ic_eraser, R.string.Eraser);
            eraserTab.select();
            defaultTab = eraserTab;

            addTab(tabLayout.newTab(), R.drawable.ic_effect, R.string.Effect);
            // The zoom tab is kept in a local so TabSelectListener can be given it alongside the
            // activity.
            TabLayout.Tab zoomTab = tabLayout.newTab();
            addTab(zoomTab, R.drawable.ic_zoom, R.string.Zoom);
            addTab(tabLayout.newTab(), R.drawable.ic_reload, R.string.Reset);

            tabLayout.setOnTabSelectedListener(new TabSelectListener(this, zoomTab));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSeekBars() {
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBarOffset(this));
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarSize(this));
        blurOpacitySeekBar.setOnSeekBarChangeListener(new SeekBarBlurOpacity(this));

        // When the stored eraser size reads 0, the size bar starts at 30, and that value is then
        // passed to paintView below.
        if (com.syvitix.watereffect.share.PrefsHelper.getInt(getApplicationContext(), "eraser_size") == 0) {
            sizeSeekBar.setProgress(30);
        }

        // paintView takes the bar values before restoreEraserSize moves the size bar; whether
        // paintView follows that later change depends on the SeekBarSize listener attached above.
        paintView.setSize(sizeSeekBar.getProgress());
        paintView.setCircleSpace(offsetSeekBar.getProgress());
        restoreEraserSize();

        // Size and offset labels show half the progress with integer division, so progress 30 and
        // 31 both show 15.
        sizeText.setText(sizeSeekBar.getProgress() / 2 + "");
        if (com.syvitix.watereffect.share.PrefsHelper.contains(this, "blur_opacity")) {
            blurOpacitySeekBar.setProgress(com.syvitix.watereffect.share.PrefsHelper.getInt(this, "blur_opacity"));
        }
        // Computed after the stored opacity is applied, so the label matches the restored position
        // rather than the layout default.
        blurOpacityText.setText((blurOpacitySeekBar.getProgress() * 100 / maxOpacity) + "");

        if (com.syvitix.watereffect.share.PrefsHelper.contains(this, "offset")) {
            offsetSeekBar.setProgress(com.syvitix.watereffect.share.PrefsHelper.getInt(this, "offset"));
        }
        // Likewise computed after the stored offset is restored.
        offsetText.setText(offsetSeekBar.getProgress() / 2 + "");
    }

    public void onClickSavedImgs(View view) {
        // Opens the same exit dialog as the back key.
        showExitDialog();
    }

    public void onClickUndo(View view) {
        paintView.undo();
    }

    public void onClickRedo(View view) {
        paintView.redo();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the exit dialog's no, yes and rating
        // listeners decide what follows.
        showExitDialog();
    }

    private void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_editing);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button noButton = dialog.findViewById(R.id.btnNo);
        Button yesButton = dialog.findViewById(R.id.btnYes);
        Button ratingButton = dialog.findViewById(R.id.btnRating);

        noButton.setOnClickListener(new NoClickListener(this, dialog));
        yesButton.setOnClickListener(new YesClickListener(this, dialog));
        ratingButton.setOnClickListener(new RatingClickListener(this, dialog));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is 90% of the screen width, truncated; a 1080 px wide screen gives 972 px, while
        // height wraps the content.
        window.setLayout((int) (com.syvitix.watereffect.share.ScreenUtils.getScreenWidth() * 0.9d), WindowManager.LayoutParams.WRAP_CONTENT);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onClickSettingsMenu(View view) {
        showSettingsPopup();
    }

    private void showSettingsPopup() {
        // Offset below the top by the toolbar's measured height plus a third of it plus 13 px; a
        // 168 px toolbar gives 168 + 56 + 13 = 237 px.
        settingsPopup.showAtLocation(rootLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                toolbar.getMeasuredHeight() + toolbar.getMeasuredHeight() / 3 + 13);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(LOG_TAG, "onRequestPermissionsResult");
        if (requestCode == storagePermissionRequest) {
            // An empty result array counts as a denial and shows the toast, like an explicit
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, MyPhotosActivity.class));
            } else {
                Toast.makeText(this, "Oops, you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the effect bitmap and effect index go back to the
        // first sorted effect before the image is fitted again.
        loadFirstEffect();
        fitImageToScreen();
        isActive = true;

        // An ad is requested only with a network connection and only when the application reports
        // that none has been requested yet.
        if (com.syvitix.watereffect.share.EditorState.isNetworkAvailable(this) && !MainApplication.getInstance().isAdRequested()) {
            MainApplication.getInstance().requestAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;

        // The three values saved here are read back by setupSeekBars and restoreEraserSize on the
        // next onCreate.
        if (sizeSeekBar != null) {
            com.syvitix.watereffect.share.PrefsHelper.putInt(this, "eraser_size", sizeSeekBar.getProgress());
        }
        if (blurOpacitySeekBar != null) {
            com.syvitix.watereffect.share.PrefsHelper.putInt(this, "blur_opacity", blurOpacitySeekBar.getProgress());
        }
        if (offsetSeekBar != null) {
            com.syvitix.watereffect.share.PrefsHelper.putInt(this, "offset", offsetSeekBar.getProgress());
        }
    }

    private void bindViews() {
        assetManager = getAssets();
        // Both effect caches are cleared and the first effect decoded before any view lookup;
        // loadFirstEffect needs only assetManager, which is set just above.
        effectItems.clear();
        com.syvitix.watereffect.share.EditorState.cachedItems.clear();
        loadFirstEffect();

        toolbar = findViewById(R.id.toolbar_top);
        fullLayout = findViewById(R.id.ll_full);
        menuLayout = findViewById(R.id.ll_menu);
        rootLayout = findViewById(R.id.rv_main);
        mainLayout = findViewById(R.id.rl_main);
        zoomLayout = findViewById(R.id.rl_zoom);
        mainImage = findViewById(R.id.img_main);
        cancelLayout = findViewById(R.id.iv_cancel);
        zoomEditor = findViewById(R.id.ll_editor);
        paintView = findViewById(R.id.pv_image);
        settingsMenuRow = findViewById(R.id.tbl_rw_settings_menu);
        bottomLayout = findViewById(R.id.ll_bottom);
        bottomMenuLayout = findViewById(R.id.ll_bottom_menu);
        tabLayout = findViewById(R.id.tabLayout);
        backgroundLayout = findViewById(R.id.rl_background);
        effectRecycler = findViewById(R.id.rv_effect);

        // The effect list scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecycler.setLayoutManager(layoutManager);

        savedImagesButton = findViewById(R.id.iv_saved_images);
        redoButton = findViewById(R.id.iv_redo);
        undoButton = findViewById(R.id.iv_undo);
        nextButton = findViewById(R.id.iv_next);
        settingsButton = findViewById(R.id.iv_settings_menu);

        // The popup content is inflated on its own, so its seek bars and labels must be looked up
        // in popupView, not in the activity layout.
        View popupView = getLayoutInflater().inflate(R.layout.popup_blur_settings_menu, null);
        settingsPopup = new PopupWindow(this);
        settingsPopup.setContentView(popupView);
        settingsPopup.setWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.85d));
        settingsPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        sizeSeekBar = popupView.findViewById(R.id.sb_size);
        sizeText = popupView.findViewById(R.id.tv_size);
        offsetSeekBar = popupView.findViewById(R.id.sb_offset);
        offsetText = popupView.findViewById(R.id.tv_offset);
        blurOpacitySeekBar = popupView.findViewById(R.id.sb_blur_opacity);
        blurOpacityText = popupView.findViewById(R.id.tv_blur_opacity);

        // Outside touches, focus and a background drawable together let a touch outside the popup
        // close it.
        settingsPopup.setOutsideTouchable(true);
        settingsPopup.setFocusable(true);
        settingsPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    public void restoreEraserSize() {
        // Left unchanged when no size, or a size of 0, was stored.
        if (com.syvitix.watereffect.share.PrefsHelper.getInt(this, "eraser_size") != 0) {
            sizeSeekBar.setProgress(com.syvitix.watereffect.share.PrefsHelper.getInt(this, "eraser_size"));
        }
    }

    public void showEffectsPanel() {
        // Slides the tool menu down and hides it, then shows the effect panel and cancel bar with
        // slide-up animations; each loadAnimation call builds a fresh Animation, so no two views
        // share one instance.
        currentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        bottomMenuLayout.startAnimation(currentAnimation);
        bottomMenuLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.VISIBLE);
        currentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        backgroundLayout.startAnimation(currentAnimation);
        cancelLayout.setVisibility(View.VISIBLE);
        currentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        cancelLayout.startAnimation(currentAnimation);
    }

    // Decodes the first effect image (after sorting) from the assets as the current effect bitmap
    private void loadFirstEffect() {
        try {
            String[] fileNames = assetManager.list("effect_image");
            // Uses the same comparator and prefix as LoadEffectsTask, so index 0 here matches the
            // first entry of the effects list.
            sortEffectNames(fileNames, "effect_");

            // If the folder lists no files, reading element 0 throws and the outer catch leaves
            // the previous effect bitmap and index unchanged.
            InputStream stream = assetManager.open("effect_image/" + fileNames[0]);
            try {
                if (stream != null) {
                    com.syvitix.watereffect.share.EditorState.effectBitmap = BitmapFactory.decodeStream(stream);
                    com.syvitix.watereffect.share.EditorState.effectIndex = 0;
                }
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    private void addTab(TabLayout.Tab tab, int iconRes, int labelRes) {
        // Each tab gets its own inflated view with the icon as background and the label as text,
        // and is appended at the end, so call order fixes tab order.
        View customView = getLayoutInflater().inflate(R.layout.tab_layout_item, null);
        customView.findViewById(R.id.tab_icon).setBackgroundResource(iconRes);
        ((TextView) customView.findViewById(R.id.tab_text)).setText(getResources().getString(labelRes));
        tab.setCustomView(customView);
        tabLayout.addTab(tab);
    }

    private void sortEffectNames(String[] names, String prefix) {
        // Sorts the array in place, so callers read the sorted names from the array they passed
        // in.
        Arrays.sort(names, new EffectNameComparator(this, prefix));
    }

    public void onClickSave(View view) {
        if (paintView != null) {
            // Saving needs at least one child in the effect panel; otherwise only a toast is
            // shown.
            if (backgroundLayout.getChildCount() > 0) {
                bottomMenuLayout.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.INVISIBLE);

                // Zoom mode is on only around the capture: paintView is invalidated, the zoom
                // layout drawn into a bitmap, and zoom mode switched back off.
                paintView.setIs_zoom(true);
                paintView.invalidate();
                com.syvitix.watereffect.share.EditorState.savedBitmap = captureView(zoomLayout);
                paintView.setIs_zoom(false);
                paintView.setEnabled(true);

                isEditing = false;
                // Switches back to the eraser tab before the file is written.
                eraserTab.select();
                saveBitmap(com.syvitix.watereffect.share.EditorState.savedBitmap);
                paintView.invalidate();
            } else {
                Toast.makeText(this, "Blank image can't save", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onClickCancel(View view) {
        // Reverses showEffectsPanel: the tool menu slides back up while the effect panel and
        // cancel bar slide down, then the default tab is selected.
        isEditing = false;
        bottomMenuLayout.setVisibility(View.VISIBLE);
        currentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomMenuLayout.startAnimation(currentAnimation);

        currentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        backgroundLayout.startAnimation(currentAnimation);
        backgroundLayout.setVisibility(View.GONE);

        currentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        cancelLayout.startAnimation(currentAnimation);
        cancelLayout.setVisibility(View.INVISIBLE);
        defaultTab.select();
    }

    // Sizes the image and paint view to fit the screen area left between the toolbar, status bar and bottom bar
    private void fitImageToScreen() {
        if (com.syvitix.watereffect.share.EditorState.sourceBitmap != null) {
            paintView.invalidate();

            ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
            // The tab layout is given 9% of the screen height.
            params.height = (int) (com.syvitix.watereffect.share.ScreenUtils.getScreenHeight() * 0.09d);

            TypedValue typedValue = new TypedValue();
            // The bottom bar and toolbar heights are set only when the theme resolves
            // actionBarSize; toolbarHeight below is read from the same typedValue either way.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                ViewGroup.LayoutParams bottomParams = bottomLayout.getLayoutParams();
                bottomParams.height = (int) (com.syvitix.watereffect.share.ScreenUtils.getScreenHeight() * 0.09d);
                toolbar.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            }

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Status bar height comes from the platform dimension resource, or 0 when no such
            // resource is found.
            int statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;

            int toolbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            int availableHeight = com.syvitix.watereffect.share.ScreenUtils.getScreenHeight() - toolbarHeight;
            // Example on a 1080x1920 screen with a 144 px toolbar and 63 px status bar: 1920 - 144
            // = 1776, minus 192 for the 10% bottom share, minus 63, leaves 1521 px.
            int remainingHeight = availableHeight - (int) (com.syvitix.watereffect.share.ScreenUtils.getScreenHeight() * 0.1d) - statusBarHeight;
            // Height the image would have at full screen width while keeping its aspect ratio,
            // truncated; a 2000x1000 photo on a 1080 px screen gives 540, a 1000x2000 photo gives
            // 2160.
            int scaledHeight = com.syvitix.watereffect.share.ScreenUtils.getScreenWidth() * com.syvitix.watereffect.share.EditorState.sourceBitmap.getHeight() / com.syvitix.watereffect.share.EditorState.sourceBitmap.getWidth();

            // Continuing the example, 540 fits and is used as is, while 2160 is capped at 1521.
            if (scaledHeight <= remainingHeight) {
                com.syvitix.watereffect.share.EditorState.imageHeight = scaledHeight;
            } else {
                com.syvitix.watereffect.share.EditorState.imageHeight = remainingHeight;
            }

            paintView.getLayoutParams().width = com.syvitix.watereffect.share.ScreenUtils.getScreenWidth();
            int widthScreen = paintView.getLayoutParams().width;

            // Width is recomputed from the capped height, rounded up, only when the height exceeds
            // the screen width; 1521 * 1000 / 2000 = 760.5, which gives 761.
            if (com.syvitix.watereffect.share.EditorState.imageHeight > widthScreen) {
                Log.e("Image", "Taller");
                widthScreen = (int) Math.ceil(((float) com.syvitix.watereffect.share.EditorState.imageHeight) * com.syvitix.watereffect.share.EditorState.sourceBitmap.getWidth() / com.syvitix.watereffect.share.EditorState.sourceBitmap.getHeight());
            }

            com.syvitix.watereffect.share.EditorState.imageWidth = widthScreen;
            mainImage.setImageBitmap(com.syvitix.watereffect.share.EditorState.sourceBitmap);
            mainImage.getLayoutParams().width = com.syvitix.watereffect.share.EditorState.imageWidth;
            mainImage.getLayoutParams().height = com.syvitix.watereffect.share.EditorState.imageHeight;

            // The effect bitmap is stretched to exactly the image size so the paint view
            // background has the same dimensions as the photo view.
            com.syvitix.watereffect.share.EditorState.effectBitmap = Bitmap.createScaledBitmap(com.syvitix.watereffect.share.EditorState.effectBitmap, com.syvitix.watereffect.share.EditorState.imageWidth, com.syvitix.watereffect.share.EditorState.imageHeight, true);
            paintView.getLayoutParams().width = com.syvitix.watereffect.share.EditorState.imageWidth;
            paintView.getLayoutParams().height = com.syvitix.watereffect.share.EditorState.imageHeight;
            paintView.setBackgroundBitmap(com.syvitix.watereffect.share.EditorState.effectBitmap);
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        System.gc();
        Runtime.getRuntime().gc();

        // The save folder is created when it does not exist yet.
        File outputDir = new File(com.syvitix.watereffect.share.EditorState.saveFolderPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        // Names have second resolution, so two saves in the same second map to the same file and
        // the later write replaces the earlier one.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        try {
            if (bitmap != null) {
                File outputFile = new File(outputDir, timeStamp + ".jpeg");
                Log.e("TAG", "imageFile=>" + outputFile);

                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(outputFile);
                    try {
                        // JPEG at quality 70; a false return from compress becomes an IOException,
                        // so the outer catch shows the failure toast.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
                            throw new IOException("JPEG not written");
                        }
                        fos.close();

                        // Asks the media scanner to index the new file; MediaScanListener receives
                        // the callback.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputFile.getAbsolutePath()}, null, new MediaScanListener(this));
                    } catch (Exception ex) {
                        throw ex;
                    }
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    // The finally block tries to flush and close the stream on every path,
                    // including a failed compress; errors here are only printed.
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                Toast.makeText(this, "Save photo successfully.", Toast.LENGTH_SHORT).show();
                try {
                    // After a successful write, the viewer opens directly with a save extra unless
                    // an ad is loaded, in which case SaveFinishedListener is handed to the ad
                    // display.
                    if (!MainApplication.getInstance().isAdLoaded()) {
                        Intent intent = new Intent(this, FullScreenImageActivity.class);
                        intent.putExtra("save", "");
                        startActivity(intent);
                    } else {
                        MainApplication.getInstance().adHelper.showAd(new SaveFinishedListener(this));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // A null bitmap is only logged; no toast is shown.
                Log.e("TAG", "Not Saved Image------------------------------------------------------->");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHistoryChanged() {
        // Each button is drawn at full opacity while its history has entries and dimmed to 0.4
        // when empty; nothing changes while paintView is unbound.
        if (paintView != null) {
            if (paintView.getRedoCount() > 0) {
                redoButton.setAlpha(1.0f);
            } else {
                redoButton.setAlpha(0.4f);
            }
            if (paintView.getUndoCount() > 0) {
                undoButton.setAlpha(1.0f);
            } else {
                undoButton.setAlpha(0.4f);
            }
        }
    }

    public Bitmap captureView(View view) {
        // Draws the view at its current laid-out size into a new ARGB bitmap; a view with zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white background is set before drawing, so transparent areas come out white, and it
        // stays on the view after the capture.
        view.setBackgroundColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static void refreshBackground() {
        // Rescales the shared effect bitmap to the current image size and hands it to paintView;
        // it needs paintView bound and the image size set by fitImageToScreen.
        paintView.invalidate();
        com.syvitix.watereffect.share.EditorState.effectBitmap = Bitmap.createScaledBitmap(
                com.syvitix.watereffect.share.EditorState.effectBitmap,
                com.syvitix.watereffect.share.EditorState.imageWidth,
                com.syvitix.watereffect.share.EditorState.imageHeight,
                true);
        paintView.setBackgroundBitmap(com.syvitix.watereffect.share.EditorState.effectBitmap);
    }

    /**
     * Decodes every effect asset into a Drawable off the main thread, with a non-cancellable
     * progress dialog set up before and the adapter attached afterwards.
     */
    private class LoadEffectsTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String[] fileNames = assetManager.list("effect_image");
                sortEffectNames(fileNames, "effect_");

                // An exception on any file ends the loop, keeping the items already added, and the
                // task still completes normally.
                for (int i = 0; i < fileNames.length; i++) {
                    InputStream stream = assetManager.open("effect_image/" + fileNames[i]);
                    Drawable drawable = Drawable.createFromStream(
                            stream,
                            null);
                    stream.close();
                    com.syvitix.watereffect.model.EffectItem item = new com.syvitix.watereffect.model.EffectItem();
                    item.setDrawable(drawable);
                    // Items are appended from the background thread and first read on the main
                    // thread in onPostExecute, after the loop has finished.
                    effectItems.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = com.syvitix.watereffect.share.EditorState.showProgressDialog(WaterEffectActivity.this);
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The panel and adapter are set up only if the progress dialog is still showing when
            // loading ends; otherwise the loaded items stay unused until the next
            // ensureEffectsLoaded call shows them.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                showEffectsPanel();
                EffectAdapter adapter = new EffectAdapter(WaterEffectActivity.this, effectItems);
                effectRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
