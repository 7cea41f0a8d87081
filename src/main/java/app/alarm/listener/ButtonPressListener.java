/*
 * One-method callback, so it can be supplied as a lambda.
 */
package app.alarm.listener;

/**
 * Press-down of a ButtonAlarm.
 */
public interface ButtonPressListener {
    void onTimerAction();
}
