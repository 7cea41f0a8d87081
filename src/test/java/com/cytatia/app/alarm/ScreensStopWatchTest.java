/*
 * Robolectric tests for the stopwatch and the countdown timer. Both are StopWatchActivity, opened
 * from different home buttons and told apart by isCountDownTimer. Time advances by idling the main
 * looper's clock, so minutes of timer time pass at once and always the same way. The tests cover
 * laps and elapsed time surviving a rebuild of the screen, and a running stopwatch handed to
 * StopWatchService, whose notification actions pause, resume and stop it. They also cover a
 * countdown, set through SetAlarmActivity, that rings through RingtoneCountDownService and stops
 * itself.
 */
package com.cytatia.app.alarm;

import static com.cytatia.app.alarm.AlarmEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.activity.StopWatchActivity;
import com.cytatia.app.alarm.service.RingtoneCountDownService;
import com.cytatia.app.alarm.service.StopWatchService;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Stopwatch and countdown timer from the home screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStopWatchTest {
    Application app;

    @Before
    public void setUp() {
        AlarmHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Lets the shadow AlarmManager report that exact alarms may be scheduled, so any check of
        // that permission passes.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmHelper.getInstance(app).saveInt(0, "launch");
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the later lifecycle
     * steps such as pause, stop and destroy.
     */
    ActivityController<StopWatchActivity> open(int homeButton) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(homeButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(StopWatchActivity.class, intent).setup();
    }

    /**
     * Sends a down and an up event at the same time and point. This reaches any touch listener on
     * the button, which performClick would bypass.
     */
    static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs everything that falls due, so
     * delayed timer ticks fire as if that much time had passed.
     */
    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void stopwatchWithLapsThenReset() {
        ActivityController<StopWatchActivity> screen = open(R.id.button_stopwatch);
        StopWatchActivity watch = screen.get();
        assertFalse(watch.isCountDownTimer);
        press(watch.findViewById(R.id.button_play_pause));
        run(1500);
        press(watch.findViewById(R.id.button_lap));
        run(1500);
        press(watch.findViewById(R.id.button_lap));
        press(watch.findViewById(R.id.button_play_pause));
        assertFalse(watch.stopWatchTimer.running);
        assertEquals(2, watch.lapView.lapAdapter.laps.size());
        // Index 0 must be larger than index 1. With laps taken at about 1500 and 3000 ms of
        // running time, that holds when the later lap is listed first.
        assertTrue((Long) watch.lapView.lapAdapter.laps.get(0) > (Long) watch.lapView.lapAdapter.laps.get(1));
        // The screen is torn down fully, so the reopened one must restore its laps and time from
        // storage rather than from the old activity.
        screen.pause().stop().destroy();

        watch = open(R.id.button_stopwatch).get();
        assertEquals(2, watch.lapView.lapAdapter.laps.size());
        // At least 3000 ms, from two 1500 ms runs before the pause.
        assertTrue(watch.stopWatchTimer.getTimeMillis() >= 3000L);
        watch.findViewById(R.id.button_clear).performClick();
        assertEquals(0, watch.lapView.lapAdapter.laps.size());
        assertEquals(0L, watch.stopWatchTimer.getTimeMillis());
        assertEquals("00:00:00", watch.hourMinuteSecondText.getText().toString());
    }

    @Test
    public void leavingWhileRunningPostsTheStopwatchNotification() throws Exception {
        ActivityController<StopWatchActivity> screen = open(R.id.button_stopwatch);
        press(screen.get().findViewById(R.id.button_play_pause));
        // Leaving the screen while the stopwatch runs must start StopWatchService. Robolectric
        // only records the started intent, so the service is built from it by hand.
        screen.pause();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StopWatchService.class.getName(), started.getComponent().getClassName());
        ServiceController<StopWatchService> service = Robolectric.buildService(StopWatchService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(shown);
        // Second action: pause while it runs, start while it is paused; first action: stop.
        service.withIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertFalse(service.get().stopwatch.running);
        // The notification is rebuilt after the pause, so it is read again to get the current
        // action intents.
        shown = shadowOf(service.get()).getLastForegroundNotification();
        service.withIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent()).startCommand(0, 3);
        assertTrue(service.get().stopwatch.running);
        service.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 4);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        SharedPreferences prefs = (SharedPreferences) AlarmHelper.getInstance(app).secondary;
        // Defaults to true, so a missing key fails the check; the stop action must write false.
        assertFalse(prefs.getBoolean("is_run_timer", true));
    }

    @Test
    public void countdownRingsAtItsEndAndStopsWithinItsLimit() throws Exception {
        StopWatchActivity timer = open(R.id.button_timer).get();
        assertTrue(timer.isCountDownTimer);
        timer.findViewById(R.id.button_setting).performClick();
        Intent editorIntent = shadowOf(timer).getNextStartedActivityForResult().intent;
        // The timer opens the editor for a result with an alarm whose type is -1.
        SetAlarmActivity editor = Robolectric.buildActivity(SetAlarmActivity.class, editorIntent).setup().get();
        assertEquals(-1, editor.alarm.type);
        editor.findViewById(R.id.button_5_minute).performClick();
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        // Robolectric does not carry results between activities built on their own, so the
        // editor's result is handed to the timer here.
        shadowOf(timer).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // 5 * 60000 = 300000 ms, which must show as "00:05:00".
        assertEquals(5 * 60000L, timer.stopWatchTimer.getTimeMillis());
        assertEquals("00:05:00", timer.hourMinuteSecondText.getText().toString());

        press(timer.findViewById(R.id.button_play_pause));
        // Running 500 ms past the five minutes lets the countdown finish and start the ringtone
        // service.
        run(5 * 60000L + 500);
        assertTrue(timer.stopWatchTimer.finished);
        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals(RingtoneCountDownService.class.getName(), ring.getComponent().getClassName());
        ServiceController<RingtoneCountDownService> service = Robolectric.buildService(RingtoneCountDownService.class, ring).create().startCommand(0, 1);
        // The player is created asynchronously, so this polls until it exists.
        waitFor(() -> service.get().ringer.player != null);
        assertTrue(RingtoneCountDownService.running);
        // After another 301000 ms of looper time the service must have stopped itself, so ringing
        // ends within that time.
        run(5 * 60000L + 1000);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
