/*
 * Keeps one stopwatch or countdown reading that lasts beyond any single screen. The state lives in
 * millisPart and millisStart and is written to the shared preferences from AlarmHelper after every
 * change, so resume can rebuild it. start, stop and reset change the fields and save them, while a
 * main-looper Handler runs tick every 100 ms during a run, pushing the reading to the listener and
 * ending a countdown at zero. Every listener call is skipped once released is true.
 */
package app.ads;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.alarm.prefs.AlarmHelper;

/**
 * The stopwatch / countdown behind StopWatchActivity and StopWatchService. The reading is
 * millisPart plus (stopwatch) or minus (countdown) the time since millisStart, on the clock since
 * boot; millisStart 0 means not running. The listener hears: onTick(reading) on each tick and
 * each time the reading is saved (stopped or reset), onStarted() when started, onStopped() when
 * stopped, onCountDownFinished() when a countdown reaches 0, onCountDownEndedWhileAway() when
 * it ended while no screen showed it.
 */
public final class StopWatchTimer {
    public final ContextWrapper context;
    public AlarmController listener;
    public boolean running;
    public boolean countDown;
    public boolean finished;
    public boolean released;
    /**
     * Countdown length in milliseconds; 1800000 ms is 30 minutes, which is also the default that
     * resume reads back.
     */
    public long duration = 1800000L;
    public long millisPart;
    public long millisStart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::tick;

    public StopWatchTimer(ContextWrapper context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return (SharedPreferences) AlarmHelper.getInstance(context).secondary;
    }

    public long getTimeMillis() {
        // With millisStart 0 the elapsed part is 0, so a stopped timer reports millisPart, e.g. a
        // countdown with millisPart 60000 started 15000 ms ago reads 45000 and never goes below 0.
        long elapsed = millisStart > 0 ? SystemClock.elapsedRealtime() - millisStart : 0L;
        return countDown ? Math.max(0L, millisPart - elapsed) : millisPart + elapsed;
    }

    public void saveTimeMillis() {
        preferences().edit().putLong("timer_millis_part_v2", millisPart).putLong("timer_millis_start_v2", millisStart).apply();
        notifyChanged();
    }

    /**
     * Stores the mode and the countdown length beside the reading.
     */
    public void saveTotalLaps() {
        preferences().edit().putBoolean("type_count_down_timer", countDown).putLong("time_count_down_timer", duration).apply();
    }

    public void start() {
        // A second start during a run is ignored, so millisStart is not reset.
        if (running) return;
        running = true;
        millisStart = SystemClock.elapsedRealtime();
        saveTimeMillis();
        // listener must be set before start unless released is true; otherwise this call throws a
        // NullPointerException.
        if (!released) listener.onStarted();
        tick();
    }

    /**
     * Stops the ticks; the reading is frozen by the caller (millisPart, millisStart 0).
     */
    public void stop() {
        running = false;
        // Removing the pending ticker stops further onTick calls, while millisStart is left as it
        // is.
        handler.removeCallbacks(ticker);
        if (!released) listener.onStopped();
    }

    public void notifyChanged() {
        if (!released) listener.onTick(getTimeMillis());
    }

    /**
     * Reads the state that was saved when the last screen or service let go of it.
     */
    public void resume() {
        SharedPreferences prefs = preferences();
        countDown = prefs.getBoolean("type_count_down_timer", false);
        duration = prefs.getLong("time_count_down_timer", 1800000L);
        // The default depends on the mode just read, so a countdown with nothing saved starts at
        // its full duration.
        millisPart = prefs.getLong("timer_millis_part_v2", countDown ? duration : 0L);
        millisStart = prefs.getLong("timer_millis_start_v2", 0L);
        boolean run = prefs.getBoolean("is_run_timer", false);
        // Any tick already posted is cancelled first, so repeated calls to resume never run two
        // tick chains.
        handler.removeCallbacks(ticker);
        running = false;
        // A countdown that was running and reached zero while away is finished here, e.g. 60000 ms
        // left, saved 90 s ago, now reads 0.
        if (run && countDown && getTimeMillis() <= 0) {
            finishCountDown();
            if (!released) listener.onCountDownEndedWhileAway();
        } else if (run) {
            running = true;
            // A saved run flag without a start time restarts the clock from now and keeps
            // millisPart.
            if (millisStart == 0) {
                millisStart = SystemClock.elapsedRealtime();
                saveTimeMillis();
            }
            if (!released) listener.onStarted();
            tick();
        } else {
            if (!released) listener.onStopped();
            notifyChanged();
        }
    }

    public void resetFinished() {
        finished = false;
        // Refills the countdown to its full duration and leaves it stopped.
        millisPart = duration;
        millisStart = 0L;
        saveTimeMillis();
    }

    private void finishCountDown() {
        finished = true;
        running = false;
        millisPart = 0L;
        millisStart = 0L;
        saveTimeMillis();
        // Also clears the run flag in the preferences, so a later resume sees the timer as not
        // running.
        AlarmHelper.getInstance(context).setRunTimer(false);
    }

    private void tick() {
        if (released || !running) return;
        notifyChanged();
        // The zero check comes after notifyChanged, so the listener has already been sent 0 before
        // onStopped and onCountDownFinished.
        if (countDown && getTimeMillis() <= 0) {
            handler.removeCallbacks(ticker);
            finishCountDown();
            if (!released) listener.onStopped();
            if (!released) listener.onCountDownFinished();
            return;
        }
        // Reposts itself every 100 ms; the chain ends when running goes false, released is set,
        // stop removes it or a countdown finishes.
        handler.postDelayed(ticker, 100L);
    }
}
