/*
 * Has one callback, which receives the picked colour as an int.
 */
package ui.colorpicker;

/**
 * Told of each colour picked on the gradient.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
