package ui;

/**
 * Marker for the app's base layouts; nothing is called through it.
 */
public interface LayoutContract {
}
