package ui.colorpicker;

/**
 * Listener of the colour picker's horizontal bar.
 */
public interface ColorPickerCallback {
}
