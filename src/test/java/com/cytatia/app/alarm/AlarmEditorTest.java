/*
 * Robolectric tests that drive the alarm editor the way a user would. Each test opens the home
 * screen and clicks a button that starts SetAlarmActivity for a result, then builds that activity
 * from the started intent and works its controls. Saving and scheduling run partly off the main
 * thread, so waitFor alternates real sleeps with main-looper time until a condition holds. Results
 * are checked in the stored rows and in the next alarm clock that AlarmManager reports.
 */
package com.cytatia.app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import app.ads.AlarmDatabase;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.view.DayView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs of the alarm editor, each started from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {
    Application app;
    AlarmManager alarmManager;

    @Before
    public void setUp() {
        // Clearing the prefs singleton makes the next getInstance use this test's application.
        AlarmHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Allows exact alarms, so the saved alarm is expected to show up as the next alarm clock.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AlarmHelper.getInstance(app).saveBoolean("24_gio", true);
        // The simple home screen (launch style 0) has plain add and quick-alarm buttons.
        AlarmHelper.getInstance(app).saveInt(0, "launch");
    }

    @Test
    public void addAlarmWithDaysNoteVibrateVolumeAndFadeIn() throws Exception {
        SetAlarmActivity editor = openEditor(home(), R.id.button_add_alarm);
        pick(editor.hourPicker, 7);
        pick(editor.minutePicker, 30);
        // The repeat switch is turned on first; the two day clicks that follow are counted later
        // in the stored row's days.
        editor.findViewById(R.id.switch_repeat).performClick();
        DayView days = editor.findViewById(R.id.day_view);
        days.dayViews[0].performClick();
        days.dayViews[3].performClick();
        editor.noteInput.setText("Wake up");
        // After one click each, both settings are stored as false, as the assertions below check.
        editor.findViewById(R.id.item_vibrate).performClick();
        editor.findViewById(R.id.item_increasing).performClick();
        SeekBar volume = editor.findViewById(R.id.seekbar_volume);
        // setProgress does not call onStopTrackingTouch, so the test calls it by hand; a progress
        // of 40 is stored as 0.4.
        volume.setProgress(40);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(editor).getResultCode());
        assertEquals("reload_alarm", shadowOf(editor).getResultIntent().getStringExtra("key_changed_list"));

        SavedState row = onlyRow();
        assertEquals(7, row.hour);
        assertEquals(30, row.minute);
        assertEquals("Wake up", row.reminder);
        assertFalse(row.vibrate);
        assertFalse(row.increasingVolume);
        assertEquals(0.4f, row.volume, 0.001f);
        int chosen = 0;
        for (boolean day : row.days) chosen += day ? 1 : 0;
        assertEquals(2, chosen);
        // Scheduling can finish after the editor has closed, so the test waits a second time.
        waitFor(() -> alarmManager.getNextAlarmClock() != null);
        long next = alarmManager.getNextAlarmClock().getTriggerTime();
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(next);
        assertEquals(7, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, ring.get(Calendar.MINUTE));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the index into days; a
        // ring on a Wednesday, which is 4, needs days[3] to be set.
        assertTrue(row.days[ring.get(Calendar.DAY_OF_WEEK) - 1]);
        assertTrue(next > System.currentTimeMillis());
    }

    @Test
    public void editThenDeleteAlarm() throws Exception {
        SetAlarmActivity editor = openEditor(home(), R.id.button_add_alarm);
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        SavedState saved = onlyRow();
        waitFor(() -> alarmManager.getNextAlarmClock() != null);

        // Passing the saved row as the key_alarm_data extra opens the editor on that alarm.
        editor = Robolectric.buildActivity(SetAlarmActivity.class,
                new Intent(app, SetAlarmActivity.class).putExtra("key_alarm_data", saved)).setup().get();
        // The result always differs from the saved minute and stays within 0 to 59; for example,
        // 50 gives 7.
        int minute = (saved.minute + 17) % 60;
        long id = saved.id;
        pick(editor.minutePicker, minute);
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        assertEquals(minute, onlyRow().minute);
        // The id is unchanged, which shows the edit updated the row instead of adding a new one.
        assertEquals(id, onlyRow().id);

        editor = Robolectric.buildActivity(SetAlarmActivity.class,
                new Intent(app, SetAlarmActivity.class).putExtra("key_alarm_data", onlyRow())).setup().get();
        editor.findViewById(R.id.button_delete).performClick();
        waitFor(editor::isFinishing);
        // Deletion can finish after the editor closes, so the test waits for the table to empty;
        // after that no next alarm clock remains.
        waitFor(() -> rows().isEmpty());
        assertNull(alarmManager.getNextAlarmClock());
    }

    @Test
    public void quickAlarmInTenMinutes() throws Exception {
        SetAlarmActivity editor = openEditor(home(), R.id.button_fast_alarm);
        // The quick-alarm button opens the editor with alarm type 1.
        assertEquals(1, editor.alarm.type);
        editor.findViewById(R.id.button_10_minute).performClick();
        // Taken right after the click; the scheduled time may differ from it by up to 61 s.
        long expected = System.currentTimeMillis() + 10 * 60000L;
        // A repeat switch left on with no day chosen still gives a one-time alarm.
        editor.findViewById(R.id.switch_repeat).performClick();
        assertTrue(editor.nextAlarmText.getText().toString().startsWith(editor.getString(R.string.next_alarm)));
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        assertEquals(1, onlyRow().type);
        waitFor(() -> alarmManager.getNextAlarmClock() != null);
        long next = alarmManager.getNextAlarmClock().getTriggerTime();
        assertTrue(Math.abs(next - expected) < 61000L);
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        SetAlarmActivity editor = openEditor(home(), R.id.button_add_alarm);
        editor.noteInput.setText("Dentist");
        editor.getOnBackPressedDispatcher().onBackPressed();
        // Because the note has changed, back shows a dialog instead of closing the editor.
        assertFalse(editor.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The negative button closes the editor without saving, as the empty table confirms.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(rows().isEmpty());
        // Without a change the editor closes at once.
        editor = openEditor(home(), R.id.button_add_alarm);
        editor.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(editor.isFinishing());
    }

    HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static SetAlarmActivity openEditor(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        // The intent that home started for a result is reused to build the editor.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SetAlarmActivity.class, intent).setup().get();
    }

    /**
     * setValue does not call the change listener, so the test calls it with the old and new
     * values, as the picker itself would.
     */
    static void pick(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /**
     * Each read opens and closes the database, so no connection is left open between checks.
     */
    ArrayList rows() {
        AlarmDatabase database = AlarmDatabase.getInstance(app);
        ArrayList all = database.getAllAlarms();
        database.close();
        return all;
    }

    /**
     * Fails unless exactly one alarm is stored.
     */
    SavedState onlyRow() {
        ArrayList all = rows();
        assertEquals(1, all.size());
        return (SavedState) all.get(0);
    }

    /** Lets the editor's worker threads finish and post back to the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds, which is about 10 s of real time plus 10 s of looper time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A condition that is still false at this point fails the test.
        assertTrue(done.getAsBoolean());
    }
}
