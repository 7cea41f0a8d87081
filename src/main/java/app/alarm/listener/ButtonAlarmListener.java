/*
 * One-method callback, so it can be supplied as a lambda.
 */
package app.alarm.listener;

/**
 * Click of a ButtonAlarm.
 */
public interface ButtonAlarmListener {
    void onButtonClick();
}
