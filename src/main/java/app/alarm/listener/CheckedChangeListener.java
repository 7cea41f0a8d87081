package app.alarm.listener;

/**
 * Checked-state listener of a CheckBoxView.
 */
public interface CheckedChangeListener {
}
