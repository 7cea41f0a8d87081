/*
 * Implemented by the hosting activity. CountdownDialog stores both values first, then calls
 * onCountdownUpdated and after it onModeChanged.
 */
package com.cytatia.app.alarm;

/**
 * Receives the countdown preset and the stopwatch/countdown mode from CountdownDialog.
 */
public interface StopwatchListener {
    void onCountdownUpdated(long millis);

    void onModeChanged(boolean timerMode);
}
