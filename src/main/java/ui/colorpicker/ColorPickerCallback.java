/*
 * Has one callback, which receives the chosen colour as an int.
 */
package ui.colorpicker;

/**
 * Listener of the colour picker: of its horizontal bar, and of the colour chosen with OK.
 */
public interface ColorPickerCallback {
    void onColorPicked(int color);
}
