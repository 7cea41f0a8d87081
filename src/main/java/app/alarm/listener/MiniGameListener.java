package app.alarm.listener;

/**
 * Listener of the mini game view.
 */
public interface MiniGameListener {
}
