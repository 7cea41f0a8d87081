/*
 * A settings screen where the user picks one of five launcher options and one of seven screen
 * colors, each saved to AppPrefs as soon as it is chosen. onCreate sets up the toolbar, finds the
 * views, paints the color palette from saved prefs and restores the launcher check mark. A
 * launcher tap clears the old mark using selectedLauncher, then sets the new value, shows its mark
 * and stores it under "launch". A color tap goes through selectColor: index 0 opens
 * ColorPickerDialog, whose result comes back through onEyedropperColorPicked, and the other
 * indices read color_screen_N resources. Both routes end in updateSelectedColor, which depends on
 * selectedColorIndex naming the item that is marked now.
 */
package com.cytatia.app.alarm;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import ui.colorpicker.ColorPickerDialog;

public class MainInterfaceActivity extends AppCompatActivity {
    /**
     * Five tappable launcher previews; launcherCheckN is the check-mark overlay paired with the
     * preview of the same N.
     */
    public ImageView launcherImage1, launcherImage2, launcherImage3, launcherImage4, launcherImage5;
    public ImageView launcherCheck1, launcherCheck2, launcherCheck3, launcherCheck4, launcherCheck5;
    public int selectedLauncher; // Tracks which option is currently selected (1, 2, 3, 4, 6)
    
    // Color-related fields
    public int selectedColorIndex; // Selected color index (0-6)
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_main_interface);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar showing only the back arrow.
        getSupportActionBar().setTitle((CharSequence) null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The back arrow only finishes the screen. Both launcher and color choices are already
        // saved at the moment they are made.
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        // Initialize launcher views
        initLauncherViews();
        
        // Init Color Screen
        initColorPalette();

        // Load saved launcher state (default to launcher 2)
        selectedLauncher = AppPrefs.getInstance(this).getInt("launch", 2);
        // Nothing is marked yet, so no clear is needed here. A stored value outside 1, 2, 3, 4 and
        // 6 matches no case, so nothing is marked, and the next tap's clear does nothing either.
        showLauncherCheck(selectedLauncher);

        // Set click listeners
        setLauncherClickListeners();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initLauncherViews() {
        launcherImage1 = findViewById(R.id.imageViewLauncher1);
        launcherImage2 = findViewById(R.id.imageViewLauncher2);
        launcherImage3 = findViewById(R.id.imageViewLauncher3);
        launcherImage4 = findViewById(R.id.imageViewLauncher4);
        launcherImage5 = findViewById(R.id.imageViewLauncher5);

        launcherCheck1 = findViewById(R.id.imageViewCheckLauncher1);
        launcherCheck2 = findViewById(R.id.imageViewCheckLauncher2);
        launcherCheck3 = findViewById(R.id.imageViewCheckLauncher3);
        launcherCheck4 = findViewById(R.id.imageViewCheckLauncher4);
        launcherCheck5 = findViewById(R.id.imageViewCheckLauncher5);
    }

    public final void setLauncherClickListeners() {
        launcherImage1.setOnClickListener(this::onLauncher1Click);
        launcherImage2.setOnClickListener(this::onLauncher2Click);
        launcherImage3.setOnClickListener(this::onLauncher3Click);
        launcherImage4.setOnClickListener(this::onLauncher4Click);
        launcherImage5.setOnClickListener(this::onLauncher5Click);
    }

    /**
     * Each launcher handler keeps this order: the old mark is cleared using the old value before
     * it is overwritten. For example, with 2 selected, tapping image 4 runs clear(2), sets 4, runs
     * show(4) and stores 4.
     */
    public final void onLauncher1Click(View v) {
        clearLauncherCheck(selectedLauncher);
        selectedLauncher = 1;
        showLauncherCheck(selectedLauncher);
        AppPrefs.getInstance(this).putInt("launch", selectedLauncher);
    }

    public final void onLauncher2Click(View v) {
        clearLauncherCheck(selectedLauncher);
        selectedLauncher = 2;
        showLauncherCheck(selectedLauncher);
        AppPrefs.getInstance(this).putInt("launch", selectedLauncher);
    }

    public final void onLauncher3Click(View v) {
        clearLauncherCheck(selectedLauncher);
        selectedLauncher = 3;
        showLauncherCheck(selectedLauncher);
        AppPrefs.getInstance(this).putInt("launch", selectedLauncher);
    }

    public final void onLauncher4Click(View v) {
        clearLauncherCheck(selectedLauncher);
        selectedLauncher = 4;
        showLauncherCheck(selectedLauncher);
        AppPrefs.getInstance(this).putInt("launch", selectedLauncher);
    }

    /**
     * The fifth image uses the value 6, not 5. That is the value stored in prefs and the value
     * that the case 6 branches of showLauncherCheck and clearLauncherCheck look for.
     */
    public final void onLauncher5Click(View v) {
        clearLauncherCheck(selectedLauncher);
        selectedLauncher = 6;
        showLauncherCheck(selectedLauncher);
        AppPrefs.getInstance(this).putInt("launch", selectedLauncher);
    }

    /** Shows the check mark and tint on the selected launcher */
    public final void showLauncherCheck(int which) {
        // Any value without a case, such as 5 or 0, is ignored.
        switch (which) {
            case 1:
                launcherCheck1.setImageResource(R.drawable.ic_check_launcher);
                launcherImage1.setColorFilter(ContextCompat.getColor(this, R.color.colorTintLauncher));
                break;

            case 2:
                launcherCheck2.setImageResource(R.drawable.ic_check_launcher);
                launcherImage2.setColorFilter(ContextCompat.getColor(this, R.color.colorTintLauncher));
                break;

            case 3:
                launcherCheck3.setImageResource(R.drawable.ic_check_launcher);
                launcherImage3.setColorFilter(ContextCompat.getColor(this, R.color.colorTintLauncher));
                break;

            case 4:
                launcherCheck4.setImageResource(R.drawable.ic_check_launcher);
                launcherImage4.setColorFilter(ContextCompat.getColor(this, R.color.colorTintLauncher));
                break;

            case 6:
                launcherCheck5.setImageResource(R.drawable.ic_check_launcher);
                launcherImage5.setColorFilter(ContextCompat.getColor(this, R.color.colorTintLauncher));
                break;
        }
    }

    /** Clears previous selection */
    public final void clearLauncherCheck(int which) {
        // Setting a null drawable and a null filter undoes both effects of showLauncherCheck.
        switch (which) {
            case 1:
                launcherCheck1.setImageDrawable(null);
                launcherImage1.setColorFilter(null);
                break;

            case 2:
                launcherCheck2.setImageDrawable(null);
                launcherImage2.setColorFilter(null);
                break;

            case 3:
                launcherCheck3.setImageDrawable(null);
                launcherImage3.setColorFilter(null);
                break;

            case 4:
                launcherCheck4.setImageDrawable(null);
                launcherImage4.setColorFilter(null);
                break;

            case 6:
                launcherCheck5.setImageDrawable(null);
                launcherImage5.setColorFilter(null);
                break;
        }
    }

    // ========== Color Screen Methods ==========

    /**
     * Initialize Color Screen.
     * Loads any previously saved EyeDropper color and paints
     * each color item background. Index 0 always uses EyeDropper color.
     */
    public final void initColorPalette() {
        // Color and view ids are found by name at run time. The layout therefore needs
        // item_color_0 to item_color_6, and resources need color_screen_1 to color_screen_6.
        Resources res = getResources();
        
        // Load saved color index
        selectedColorIndex = AppPrefs.getInstance(this).getInt("index_selected_color_screen", 1);
        
        // For example, i = 3 reads resource color_screen_3 and paints the view item_color_3.
        for (int i = 0; i < 7; i++) {
            int lightColor;
            if (i == 0) {
                // Index 0 = EyeDropper: load saved custom color or default white
                lightColor = AppPrefs.getInstance(this).getInt(
                        "color_eyedropper", Color.WHITE);
            } else {
                int resIdColor = res.getIdentifier(
                        "color_screen_" + i, "color", getPackageName());
                lightColor = ContextCompat.getColor(this, resIdColor);
            }

            // Get the ImageView for this color item
            int resIdItem = res.getIdentifier(
                    "item_color_" + i, "id", getPackageName());
            ImageView itemView = findViewById(resIdItem);

            // Set background using tintable drawable
            itemView.setBackground(getTintedDrawable(R.drawable.item_color_screen, lightColor));

            // Show selection indicator if this is saved color index
            if (selectedColorIndex == i) {
                // Only the saved index gets the mark. It defaults to 1 when nothing has been
                // saved.
                itemView.setImageResource(R.drawable.item_selected_color_screen);
            }

            // The loop variable is copied to a final local, so each lambda captures its own index.
            final int colorIndex = i;
            itemView.setOnClickListener(v -> onColorClick(colorIndex, v));
        }
    }

    /**
     * Create PorterDuff color filter for tinting (SRC_ATOP = fill only existing shape).
     */
    public PorterDuffColorFilter createTintFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Create a tinted drawable from a resource for programmatic use.
     */
    public Drawable getTintedDrawable(int resId, int color) {
        // If the resource cannot be loaded, null is returned untouched. Otherwise the bounds are
        // set to the drawable's intrinsic size before the tint filter is added.
        Drawable d = ContextCompat.getDrawable(this, resId);
        if (d != null) {
            int h = d.getIntrinsicHeight();
            d.setBounds(0, 0, d.getIntrinsicWidth(), h);
            d.setColorFilter(createTintFilter(color));
        }
        return d;
    }

    /**
     * Handles color item click. Index 0 opens EyeDropper picker,
     * other indices use predefined color_screen resources.
     */
    public final void onColorClick(int colorIndex, View v) {
        // The clicked view is not used; only the index decides what happens.
        selectColor(colorIndex);
    }

    /**
     * Selects a color by index (0-6).
     * Index 0 = EyeDropper: opens color picker to choose custom color.
     * Other indices = predefined color_screen_N resources.
     */
    public final void selectColor(int colorIndex) {
        // Indices outside 0 to 6 are ignored without any change.
        if (colorIndex >= 0 && colorIndex <= 6) {
            if (colorIndex == 0) {
                // Index 0 = EyeDropper: show color picker with saved color
                showColorPicker();
            } else {
                // Indices 1-6 = predefined colors
                int resIdColor = getResources().getIdentifier(
                        "color_screen_" + colorIndex, "color", getPackageName());
                int lightColor = ContextCompat.getColor(this, resIdColor);
                // For example, index 2 reads color_screen_2 and passes that color with index 2.
                updateSelectedColor(colorIndex, lightColor);
            }
        }
    }

    /**
     * Called when user picks a custom color from EyeDropper picker.
     */
    public final void onEyedropperColorPicked(int pickedColor) {
        // Save the picked color for EyeDropper index
        AppPrefs.getInstance(this).putInt("color_eyedropper", pickedColor);
        // The custom color is stored under its own key first, so the palette and the picker both
        // reopen with it.
        updateSelectedColor(0, pickedColor);

        // Update the EyeDropper item view
        Resources res = getResources();
        int resIdItem = res.getIdentifier("item_color_0", "id", getPackageName());
        ImageView itemView = findViewById(resIdItem);
        // The palette painted item 0 with the earlier color, so it is repainted with the new one.
        itemView.setBackground(getTintedDrawable(R.drawable.item_color_screen, pickedColor));
    }

    /**
     * Update the selected color: save to prefs and update UI.
     */
    public final void updateSelectedColor(int newIndex, int newColor) {
        // Save the selected color state
        AppPrefs.getInstance(this).putInt("color_screen", newColor);
        // Two keys are written: "color_screen" holds the color value itself, and the index is kept
        // separately for the palette mark.
        AppPrefs.getInstance(this).putInt("index_selected_color_screen", newIndex);

        // Remove selection indicator from old item
        if (selectedColorIndex >= 0 && selectedColorIndex < 7) {
            Resources res = getResources();
            int oldResIdItem = res.getIdentifier(
                    "item_color_" + selectedColorIndex, "id", getPackageName());
            ImageView oldItemView = findViewById(oldResIdItem);
            oldItemView.setImageDrawable(null);
        }

        // Add selection indicator to new item
        selectedColorIndex = newIndex;
        Resources res = getResources();
            int oldResIdItem = res.getIdentifier(
                    "item_color_" + selectedColorIndex, "id", getPackageName());
            ImageView newItemView = findViewById(oldResIdItem);
            newItemView.setImageResource(R.drawable.item_selected_color_screen);
    }

    /**
     * Show the ColorPickerDialog for EyeDropper (index 0).
     */
    public final void showColorPicker() {
        // The picker opens on the last saved custom color, or white if none has been saved.
        int currentEyedropperColor = AppPrefs.getInstance(this).getInt(
                "color_eyedropper", Color.WHITE);

        // A picked color comes back through onEyedropperColorPicked.
        new ColorPickerDialog(this, currentEyedropperColor, this::onEyedropperColorPicked).show();
    }
}
