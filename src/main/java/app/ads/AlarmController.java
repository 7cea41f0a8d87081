package app.ads;

/**
 * A contract interface for controlling an active alarm's lifecycle.
 */
public interface AlarmController {
    /**
     * Snooze the ringing alarm.
     *
     * @param minutes the snooze time in minutes
     */
    void snooze(long minutes);

    /**
     * Dismiss the ringing alarm.
     */
    void dismiss();

    /**
     * Resume the paused ringing alarm.
     */
    void resume();

    /**
     * Pause the ringing alarm.
     */
    void pause();

    /**
     * Stop the ringing alarm without dismissal or snooze.
     */
    void stop();
}
