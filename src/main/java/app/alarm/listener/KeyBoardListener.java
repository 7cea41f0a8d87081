package app.alarm.listener;

/**
 * Listener of the fast keyboard (the alarm editor's ActivityResultHandler).
 */
public interface KeyBoardListener {
}
