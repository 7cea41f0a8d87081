package com.cytatia.app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cytatia.app.alarm.activity.ThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.prefs.AlarmHelper;
import ui.colorpicker.ColorPickerDialog;
import ui.colorpicker.ColorPickerView;

/**
 * Themes screen: the first colour swatch opens the colour picker, and its OK button makes the
 * picked colour the screen colour; the picker's marker panel draws as soon as it is made.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeColorPickerTest {
    @Test
    public void pickedColourBecomesTheScreenColour() {
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        activity.colorItems[0].performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        picker.colorPicker.setColorSelected(0xFF336699);
        picker.findViewById(R.id.button_ok).performClick();

        SharedPreferences prefs = (SharedPreferences) AlarmHelper.getInstance(activity).secondary;
        assertEquals(0xFF336699, prefs.getInt("color_eyedropper", 0));
        assertEquals(0xFF336699, prefs.getInt("color_screen", 0));
        assertEquals(0, prefs.getInt("index_selected_color_screen", -1));
        assertFalse(picker.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewMarkerPanelDrawsItsRing() {
        ColorPickerView panel = new ColorPickerView(RuntimeEnvironment.getApplication());
        panel.layout(0, 0, 200, 200);
        panel.pickerX = 100;
        panel.pickerY = 100;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(bitmap));
        // radius 8: the white ring runs through (108, 100); the centre stays clear.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(108, 100));
        assertEquals(0, bitmap.getPixel(100, 100));
    }
}
