package app.ads;

/**
 * Receives the state changes of a StopWatchTimer.
 */
public interface AlarmController {
    /**
     * Called on every tick and whenever the shown time changes.
     *
     * @param millis the time to show: elapsed time, or the time left when counting down
     */
    void onTick(long millis);

    /**
     * The timer stopped running.
     */
    void onStopped();

    /**
     * A running countdown reached zero.
     */
    void onCountDownFinished();

    /**
     * The timer started running.
     */
    void onStarted();

    /**
     * The countdown was found already at zero when the timer state was restored.
     */
    void onCountDownEndedWhileAway();
}
