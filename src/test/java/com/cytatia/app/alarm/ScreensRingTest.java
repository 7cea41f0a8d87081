/*
 * Drives alarms from the editor's save through to the moment they ring, under Robolectric.
 * saveAlarm saves an alarm through the home and editor screens and returns the PendingIntent the
 * alarm manager now holds. fire sends that intent, checks that the receiver started AlarmService,
 * and builds that service by hand from the recorded start. Each test then sends the service a
 * further command, or re-broadcasts an altered intent, and checks notifications, scheduled alarms,
 * database rows or the home list. setUp must run first, because it resets the AlarmHelper
 * singleton that every other step reads.
 */
package com.cytatia.app.alarm;

import static com.cytatia.app.alarm.AlarmEditorTest.openEditor;
import static com.cytatia.app.alarm.AlarmEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.ads.AlarmDatabase;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.AlarmActivity;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.service.AlarmService;
import com.cytatia.app.alarm.view.DayView;

import java.util.Calendar;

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
 * The alarm rings: each test fires the PendingIntent that the editor's save scheduled.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensRingTest {
    Application app;
    AlarmManager alarmManager;
    NotificationManager notifications;

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance build a new helper on this test's Application,
        // so preferences from an earlier test are not carried over.
        AlarmHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Without this the shadow refuses exact alarms, and the save would leave getNextAlarmClock
        // null, so waitFor in saveAlarm would never succeed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmHelper.getInstance(app).saveBoolean("24_gio", true);
        AlarmHelper.getInstance(app).saveInt(0, "launch");
    }

    /** Saves an alarm in the editor, with the given day of week repeating (0 = none). */
    PendingIntent saveAlarm(String note, int repeatDay) throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SetAlarmActivity editor = openEditor(home.get(), R.id.button_add_alarm);
        // The home goes behind the editor, as on a device; resumed, it would take the ring's end
        // broadcast and clear the reload flag of the home that a test opens later.
        home.pause();
        editor.noteInput.setText(note);
        if (repeatDay > 0) {
            editor.findViewById(R.id.switch_repeat).performClick();
            DayView days = editor.findViewById(R.id.day_view);
            // Tries each day view in turn and keeps the first whose click sets days[repeatDay -
            // 1], undoing every other click; this finds the right day whatever order the views are
            // laid out in.
            for (int i = 0; i < 7; i++) {
                days.dayViews[i].performClick();
                if (editor.alarm.days[repeatDay - 1]) break;
                days.dayViews[i].performClick();
            }
        }
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        // The editor finishes before its scheduling is known to be done, so the test also waits
        // until the alarm clock is actually set.
        waitFor(() -> alarmManager.getNextAlarmClock() != null);
        return shadowOf(alarmManager).peekNextScheduledAlarm().operation;
    }

    ServiceController<AlarmService> fire(PendingIntent operation) throws Exception {
        operation.send();
        // Runs the broadcast that send queued, so the receiver has started the service before the
        // test looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService calls, so the service is built from that intent
        // and given start id 1; later commands in the tests use id 2.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
        // Both fields are filled asynchronously after onStartCommand, so every test waits for them
        // before acting on the service.
        waitFor(() -> service.get().alarm != null && service.get().ringer != null);
        return service;
    }

    @Test
    public void ringsWithSoundAndOpensTheRingScreen() throws Exception {
        ServiceController<AlarmService> service = fire(saveAlarm("Take pills", 0));
        assertEquals("Take pills", AlarmService.currentAlarm.reminder);
        waitFor(() -> service.get().ringer.player != null);
        Notification ringing = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(ringing);
        Intent screen = shadowOf(ringing.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        AlarmActivity ring = Robolectric.buildActivity(AlarmActivity.class, screen).setup().get();
        waitFor(() -> ring.alarm != null);
        assertEquals("Take pills", ((TextView) ring.findViewById(R.id.text_reminder)).getText().toString());
    }

    @Test
    public void snoozeSetsTheNextAlarmLater() throws Exception {
        ServiceController<AlarmService> service = fire(saveAlarm("Snooze me", 0));
        // Taken before the command, so a 10-minute snooze should land near before + 600000 ms; for
        // example, a before of 1000000 expects about 1600000.
        long before = System.currentTimeMillis();
        service.withIntent(new Intent(app, AlarmService.class).putExtra("key_action", 4)).startCommand(0, 2);
        boolean snoozed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Allows 5 seconds either way for the time the command takes, and accepts a match in
            // any scheduled alarm, not only the next one.
            snoozed |= Math.abs(alarm.triggerAtTime - (before + 10 * 60000L)) < 5000L;
        }
        assertTrue(snoozed);
        assertNotNull(shadowOf(notifications).getNotification(13));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void stopSwitchesAOneTimeAlarmOff() throws Exception {
        ServiceController<AlarmService> service = fire(saveAlarm("Once", 0));
        long id = service.get().alarm.id;
        service.withIntent(new Intent(app, AlarmService.class).putExtra("key_action", 1)).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        waitFor(() -> {
            AlarmDatabase database = AlarmDatabase.getInstance(app);
            SavedState row = database.getAlarm(id);
            database.close();
            return !row.enabled;
        });
    }

    @Test
    public void aLateAlarmOnlyPostsTheMissedNotification() throws Exception {
        PendingIntent operation = saveAlarm("Late", 0);
        Intent late = new Intent(shadowOf(operation).getSavedIntent());
        // Copies the scheduled intent but sets its set time 25 minutes in the past; the receiver
        // must then start no service and post only the notification under id 14.
        late.putExtra("key_set_time_millis", System.currentTimeMillis() - 25 * 60000L);
        app.sendBroadcast(late);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(shadowOf(notifications).getNotification(14));
    }

    @Test
    public void aRepeatingAlarmIsSetAgainForItsNextDay() throws Exception {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so day % 7 + 1 gives tomorrow: Tuesday 3 gives 4,
        // and Saturday 7 wraps to 1.
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        PendingIntent operation = saveAlarm("Weekly", tomorrow);
        long next = alarmManager.getNextAlarmClock().getTriggerTime();
        // The ringing consumes the system alarm; the receiver sets the next one again.
        alarmManager.cancel(operation);
        assertNull(alarmManager.getNextAlarmClock());
        fire(operation);
        waitFor(() -> alarmManager.getNextAlarmClock() != null);
        // The receiver must schedule the very same trigger time the editor first computed, which
        // the next lines confirm falls on tomorrow.
        assertEquals(next, alarmManager.getNextAlarmClock().getTriggerTime());
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(next);
        assertEquals(tomorrow, ring.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void theHomeListBehindTheRingShowsTheEndedAlarmOff() throws Exception {
        ServiceController<AlarmService> service = fire(saveAlarm("Behind", 0));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> home.get().alarmListView.adapter.alarms != null && !home.get().alarmListView.adapter.alarms.isEmpty());
        // Pausing the home mirrors a ring screen on top of it, so the stop is seen through the
        // refresh flag rather than a live reload.
        home.pause();
        service.withIntent(new Intent(app, AlarmService.class).putExtra("key_action", 1)).startCommand(0, 2);
        service.destroy();
        // The flag shows the ring's end has been recorded while the home was away; resume must
        // then reload the list.
        waitFor(() -> HomeActivity.refreshPending);
        home.resume();
        waitFor(() -> !((SavedState) home.get().alarmListView.adapter.alarms.get(0)).enabled);
    }
}
