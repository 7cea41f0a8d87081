package app.alarm.listener;

/**
 * Listener of the simple alarm list; set by the home screen.
 */
public interface AlarmListListener {
}
