/*
 * Lets the user choose a UI theme, a screen colour and a launcher image, and shows each current
 * choice with a mark. onCreate binds the views and restores the saved screen-colour index,
 * launcher value and theme from AlarmHelper. It also wires click listeners, each built with a
 * fixed numeric code. The theme colours live in three int fields: setThemeColors fills them and
 * updateColors pushes them to the views, so the two must run in that order. applyTheme and
 * selectScreenColor save a new choice, then redraw the affected marks and colours.
 */
package com.cytatia.app.alarm.activity;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.y_2;

import com.cytatia.app.alarm.R;

import app.alarm.events.MultiClickListener;
import app.alarm.events.ThemeClickListener;
import app.alarm.events.ThemedActivity;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.alarm.prefs.AlarmHelper;

import app.ads.AlarmUtils;

public class ThemesActivity extends ThemedActivity {
	public static final int DEFAULT_INDEX = 0;
	/**
	 * These theme colours are filled by setThemeColors and stay 0 until it runs; updateColors
	 * applies them to the toolbar, the texts, the main content and the card.
	 */
	public int backgroundColor;
	public int cardColor;
	public int textColor;
	/**
	 * Read from AlarmHelper.getLaunchCount in onCreate; setLauncherCheck maps it to the launcher
	 * image that shows the check.
	 */
	public int selectedLauncher;
	public View mainContent;
	public Toolbar toolbar;
	public AppCompatTextView screenColorText;
	public AppCompatImageView launcherImage1, launcherImage2, launcherImage3, launcherImage4, launcherImage5,
			launcherImage6, themeColorImage0, themeColorImage1, themeColorImage2, themeColorImage3, themeColorImage4,
			colorSelectionImage;
	public AppCompatTextView themesText;
	public CardView itemBackground;
	/**
	 * Holds the seven screen-colour swatches. Swatch 0 shows its selection mark in
	 * colorSelectionImage rather than on itself, so every piece of code that marks or clears a
	 * swatch handles index 0 separately.
	 */
	public final AppCompatImageView[] colorItems = new AppCompatImageView[7];

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themes);
		toolbar = findViewById(R.id.toolBar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.themes_and_screen));
		getSupportActionBar().show();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// One listener class is reused with a different numeric code per view, and the codes are
		// not in view order; for example, launcher images 4 to 6 use codes 1 to 3.
		toolbar.setNavigationOnClickListener(new ThemeClickListener(this, 0));

		mainContent = findViewById(R.id.main_content);
		screenColorText = findViewById(R.id.text_screen_color);
		themesText = findViewById(R.id.text_themes);
		itemBackground = findViewById(R.id.item_background);
		launcherImage1 = findViewById(R.id.image_selection_launcher_1);
		launcherImage2 = findViewById(R.id.image_selection_launcher_2);
		launcherImage3 = findViewById(R.id.image_selection_launcher_3);
		launcherImage4 = findViewById(R.id.image_selection_launcher_4);
		launcherImage5 = findViewById(R.id.image_selection_launcher_5);
		launcherImage6 = findViewById(R.id.image_selection_launcher_6);
		themeColorImage0 = findViewById(R.id.selection_theme_color_0);
		themeColorImage0.setOnClickListener(new ThemeClickListener(this, 4));
		themeColorImage1 = findViewById(R.id.selection_theme_color_1);
		themeColorImage1.setOnClickListener(new ThemeClickListener(this, 5));
		themeColorImage2 = findViewById(R.id.selection_theme_color_2);
		themeColorImage2.setOnClickListener(new ThemeClickListener(this, 6));
		themeColorImage3 = findViewById(R.id.selection_theme_color_3);
		themeColorImage3.setOnClickListener(new ThemeClickListener(this, 7));
		themeColorImage4 = findViewById(R.id.selection_theme_color_4);
		themeColorImage4.setOnClickListener(new ThemeClickListener(this, 8));
		colorSelectionImage = findViewById(R.id.image_selection_color_0);
		colorItems[0] = findViewById(R.id.item_color_0);
		colorItems[1] = findViewById(R.id.item_color_1);
		colorItems[2] = findViewById(R.id.item_color_2);
		colorItems[3] = findViewById(R.id.item_color_3);
		colorItems[4] = findViewById(R.id.item_color_4);
		colorItems[5] = findViewById(R.id.item_color_5);
		colorItems[6] = findViewById(R.id.item_color_6);

		// Holds the saved swatch index, which defaults to 1 when nothing is stored; it decides
		// which swatch gets the mark in the loop below.
		int selectedColorIndex = ((SharedPreferences) AlarmHelper.getInstance(this).secondary)
				.getInt("index_selected_color_screen", 1);
		for (int i = 0; i < colorItems.length; i++) {
			final int color = AlarmUtils.getScreenColor(i, this);
			final View item = colorItems[i];
			// Each swatch gets its own drawable instance tinted with SRC_ATOP, so the colour
			// covers only the drawable's opaque pixels.
			Drawable background = ContextCompat.getDrawable(this, R.drawable.item_color_screen);
			// If getDrawable yields null, the item's background is set to null with no tint.
			if (background != null) {
				final int width = background.getIntrinsicWidth();
				final int height = background.getIntrinsicHeight();
				background.setBounds(0, 0, width, height);
				background.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
			}
			item.setBackground(background);
			// For example, a stored index of 0 puts the mark in colorSelectionImage and index 3
			// puts it on colorItems[3]; an index outside 0 to 6 marks nothing.
			if (selectedColorIndex == i) {
				if (i == 0) {
					colorSelectionImage.setImageResource(R.drawable.ic_theme_selection);
				} else {
					colorItems[i].setImageResource(R.drawable.ic_theme_selection);
				}
			}
			// Each swatch gets a MultiClickListener built with its own index i.
			colorItems[i].setOnClickListener(new MultiClickListener(this, i, 0));
		}

		AlarmHelper mHelper = AlarmHelper.getInstance(this);
		selectedLauncher = mHelper.getLaunchCount();
		setLauncherCheck(selectedLauncher);
		launcherImage1.setOnClickListener(new ThemeClickListener(this, 9));
		launcherImage2.setOnClickListener(new ThemeClickListener(this, 10));
		launcherImage3.setOnClickListener(new ThemeClickListener(this, 11));
		launcherImage4.setOnClickListener(new ThemeClickListener(this, 1));
		launcherImage5.setOnClickListener(new ThemeClickListener(this, 2));
		launcherImage6.setOnClickListener(new ThemeClickListener(this, 3));
		// setThemeColors must run before updateColors, because updateColors only reads the colour
		// fields that setThemeColors fills.
		setThemeColors(mHelper.getThemeColor());
		updateColors();
		getOnBackPressedDispatcher().addCallback(this, new y_2(this, 8));
	}

	/**
	 * Removes the check from all six launcher images. setLauncherCheck sets one image and never
	 * clears the others, so the check has to be cleared here before it moves.
	 */
	public final void clearLauncherImages() {
		launcherImage1.setImageDrawable(null);
		launcherImage2.setImageDrawable(null);
		launcherImage3.setImageDrawable(null);
		launcherImage4.setImageDrawable(null);
		launcherImage5.setImageDrawable(null);
		launcherImage6.setImageDrawable(null);
	}

	/**
	 * Saves the theme under "theme_color_v2", recolours the screen and chooses the system bar
	 * appearance. For example, themes 2 to 4 give light status and navigation bars, while 0 and 1
	 * do not.
	 */
	public final void applyTheme(int theme) {
		AlarmHelper mHelper = AlarmHelper.getInstance(this);
		mHelper.saveInt(theme, "theme_color_v2");
		setThemeColors(theme);
		// Nulls the static colour fields shared through AlarmUtils, so they no longer hold values
		// from the previous theme.
		AlarmUtils.accentColor = null;
		AlarmUtils.textColor = null;
		AlarmUtils.primaryColor = null;
		AlarmUtils.surfaceColor = null;
		updateColors();
		Window window = getWindow();
		final boolean isLightStatusBars;
		if (theme > 1) {
			isLightStatusBars = true;
		} else {
			isLightStatusBars = false;
		}
		WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
		insetsController.setAppearanceLightStatusBars(isLightStatusBars);
		insetsController.setAppearanceLightNavigationBars(isLightStatusBars);
		// The theme resource from AlarmHelper is set last, after the visible views have already
		// been recoloured by hand above.
		setTheme(mHelper.getThemeResId());
	}

	/**
	 * Sets the check on one launcher image without clearing the others. The mapping is not in view
	 * order: 0 marks image 1, 1 marks image 3, 2 marks image 2, 3 and 4 mark images 4 and 5, and 6
	 * marks image 6. Any other value marks nothing.
	 */
	public final void setLauncherCheck(int launcherIndex) {
		switch (launcherIndex) {
		case 0:
			launcherImage1.setImageResource(R.drawable.ic_check_launcher);
			break;

		case 1:
			launcherImage3.setImageResource(R.drawable.ic_check_launcher);
			break;

		case 2:
			launcherImage2.setImageResource(R.drawable.ic_check_launcher);
			break;

		case 3:
			launcherImage4.setImageResource(R.drawable.ic_check_launcher);
			break;
		case 4:
			launcherImage5.setImageResource(R.drawable.ic_check_launcher);
			break;
		case 6:
			launcherImage6.setImageResource(R.drawable.ic_check_launcher);
			break;
		}
	}

	/**
	 * Saves both the colour and its index, removes every selection mark, then re-tints and marks
	 * only the chosen swatch. For example, index 3 clears colorSelectionImage and items 1 to 6,
	 * tints colorItems[3] with selectedColor and sets its mark. index must be 0 to 6, or the array
	 * read throws.
	 */
	public final void selectScreenColor(int index, int selectedColor) {
		AlarmHelper.getInstance(this).saveInt(selectedColor, "color_screen");
		AlarmHelper.getInstance(this).saveInt(index, "index_selected_color_screen");
		for (int i = 0; i < colorItems.length; i++) {
			final AppCompatImageView v = colorItems[i];
			if (i == 0) {
				colorSelectionImage.setImageDrawable(null);
			} else {
				v.setImageDrawable(null);
			}
		}
		final View item = colorItems[index];
		// Only the chosen item is re-tinted, using the colour passed in rather than the one from
		// AlarmUtils.getScreenColor.
		Drawable background = ContextCompat.getDrawable(this, R.drawable.item_color_screen);
		if (background != null) {
			final int width = background.getIntrinsicWidth();
			final int height = background.getIntrinsicHeight();
			background.setBounds(0, 0, width, height);
			background.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP));
		}
		item.setBackground(background);
		// Swatch 0 keeps its mark in colorSelectionImage, so the method returns before marking the
		// item itself.
		if (index == 0) {
			colorSelectionImage.setImageResource(R.drawable.ic_theme_selection);
			return;
		}
		colorItems[index].setImageResource(R.drawable.ic_theme_selection);
	}

	/**
	 * Pushes textColor, backgroundColor and cardColor to the toolbar, the section titles, the main
	 * content and the card. The back arrow is a tinted copy of ic_back so that it matches the text
	 * colour.
	 */
	public final void updateColors() {
		Drawable icon = AlarmUtils.getTintedDrawable(this, R.drawable.ic_back, textColor);
		toolbar.setNavigationIcon(icon);
		toolbar.setTitleTextColor(textColor);
		themesText.setTextColor(textColor);
		screenColorText.setTextColor(textColor);
		mainContent.setBackgroundColor(backgroundColor);
		itemBackground.setCardBackgroundColor(cardColor);
	}

	/**
	 * Clears all five theme marks, then loads the text, background and card colours for themes 0
	 * to 4 and marks that theme's image. Any other value leaves the three colour fields as they
	 * were and no theme marked.
	 */
	public final void setThemeColors(int theme) {
		themeColorImage0.setImageDrawable(null);
		themeColorImage1.setImageDrawable(null);
		themeColorImage2.setImageDrawable(null);
		themeColorImage3.setImageDrawable(null);
		themeColorImage4.setImageDrawable(null);
		switch (theme) {
		case 0:
			textColor = ContextCompat.getColor(this, R.color.colorText);
			backgroundColor = ContextCompat.getColor(this, R.color.color_background_default);
			cardColor = ContextCompat.getColor(this, R.color.color_background_up);
			themeColorImage0.setImageResource(R.drawable.ic_theme_selection);
			break;

		case 1:
			textColor = ContextCompat.getColor(this, R.color.colorText_1);
			backgroundColor = ContextCompat.getColor(this, R.color.color_background_default_1);
			cardColor = ContextCompat.getColor(this, R.color.color_background_up_1);
			themeColorImage1.setImageResource(R.drawable.ic_theme_selection);

			break;

		case 2:
			textColor = ContextCompat.getColor(this, R.color.colorText_2);
			backgroundColor = ContextCompat.getColor(this, R.color.color_background_default_2);
			cardColor = ContextCompat.getColor(this, R.color.color_background_up_2);
			themeColorImage2.setImageResource(R.drawable.ic_theme_selection);
			break;

		case 3:
			textColor = ContextCompat.getColor(this, R.color.colorText_3);
			backgroundColor = ContextCompat.getColor(this, R.color.color_background_default_3);
			cardColor = ContextCompat.getColor(this, R.color.color_background_up_3);
			themeColorImage3.setImageResource(R.drawable.ic_theme_selection);
			break;

		case 4:
			textColor = ContextCompat.getColor(this, R.color.colorText_4);
			backgroundColor = ContextCompat.getColor(this, R.color.color_background_default_4);
			cardColor = ContextCompat.getColor(this, R.color.color_background_up_4);
			themeColorImage4.setImageResource(R.drawable.ic_theme_selection);
			break;
		}
	}
}
