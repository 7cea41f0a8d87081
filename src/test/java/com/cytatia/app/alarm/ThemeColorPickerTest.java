/*
 * Opens the themes screen under Robolectric, picks a colour in the dialog opened by the first
 * swatch, then checks the saved preferences and that the dialog has closed.
 */
package com.cytatia.app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.cytatia.app.alarm.activity.ThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.prefs.AlarmHelper;
import ui.colorpicker.ColorPickerDialog;

/**
 * Themes screen: the first colour swatch opens the colour picker, and its OK button makes the
 * picked colour the screen colour.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeColorPickerTest {
    @Test
    public void pickedColourBecomesTheScreenColour() {
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        activity.colorItems[0].performClick();
        // getLatestDialog returns the dialog shown last, so the swatch click must come first; the
        // cast fails if that dialog is not the colour picker.
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        picker.colorPicker.setColorSelected(0xFF336699);
        picker.findViewById(R.id.button_ok).performClick();

        SharedPreferences prefs = (SharedPreferences) AlarmHelper.getInstance(activity).secondary;
        assertEquals(0xFF336699, prefs.getInt("color_eyedropper", 0));
        assertEquals(0xFF336699, prefs.getInt("color_screen", 0));
        // A default of -1 makes this check fail if the index was never written, because 0 is the
        // expected value.
        assertEquals(0, prefs.getInt("index_selected_color_screen", -1));
        assertFalse(picker.isShowing());
    }
}
