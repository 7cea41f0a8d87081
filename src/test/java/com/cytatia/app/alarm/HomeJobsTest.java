/*
 * Robolectric tests of the home screen, reached by following the launcher intent through every
 * screen it starts. The tests change the app's SharedPreferences before launch or while the screen
 * is up. They then check the clock's digit drawables, the empty view, the alarm list with its
 * switches and remove buttons, the weather values the app stores and the review-prompt counters.
 * Static helpers are reset before each test, so no state carries over from an earlier one.
 */
package com.cytatia.app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.view.AlarmListView;
import com.cytatia.app.alarm.view.NumberView;

import com.google.android.gms.internal.ads.WeatherLoader;
import com.google.android.gms.internal.ads.ReviewPrompt;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import app.alarm.prefs.AlarmHelper;

import weather.WeatherServer;

/** The home screen reached from the launcher, its clock and its alarm list. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static state of the prefs, review and weather helpers, so nothing from an
        // earlier test is reused.
        AlarmHelper.instance = null;
        ReviewPrompt.instance = null;
        WeatherLoader.nextFetchTime = 0;
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    SharedPreferences prefs() {
        // The store is read through AlarmHelper's secondary field, cast to SharedPreferences, so
        // edits made here are the ones the screens see.
        return (SharedPreferences) AlarmHelper.getInstance(app).secondary;
    }

    /** Opens the launcher activity and follows the screens it starts (splash, then home). */
    HomeActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each screen is built and then given time to start the next one. The loop ends at the
        // first screen that starts nothing, and that last screen must be HomeActivity.
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Activity started = screen;
            // Screens before home get up to 7 s of looper time to move on; HomeActivity gets 1 s,
            // since it should start nothing.
            waitFor(() -> shadowOf(started).peekNextStartedActivity() != null, started instanceof HomeActivity ? 1000 : 7000);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return (HomeActivity) screen;
    }

    static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // Each round advances the main looper by 50 ms and sleeps 5 ms so background threads can
        // run; ms 300 means six rounds. A false condition never fails here, so waitFor(() ->
        // false, n) simply lets n ms pass.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // A final idle runs whatever is due at that moment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int digit(NumberView view, int i) {
        // Compares digits by the resource id their drawable was created from.
        return shadowOf(((ImageView) view.digitViews[i]).getDrawable()).getCreatedFromResId();
    }

    void toggleFirst(AlarmListView list) throws InterruptedException {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_on_off).performClick();
        // Gives the toggle 300 ms of looper time to take effect.
        waitFor(() -> false, 300);
    }

    app.ads.SavedState firstStored() {
        AlarmDatabase db = AlarmDatabase.getInstance(app);
        app.ads.SavedState alarm = (app.ads.SavedState) db.getAllAlarms().get(0);
        db.close();
        return alarm;
    }

    @Test
    public void clockShowsTimeDateAndWeekdayInTheChosenFormats() throws Exception {
        // A twelve-hour clock and the "ko" date format are set before launch.
        prefs().edit().putBoolean("24_gio", false).putString("format_ngay_thang_nam", "ko").commit();
        HomeActivity home = launch();
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11, and 0 is shown as 12; at 00:30 the value is 12, so the
        // digits are 1 and 2.
        int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        assertEquals(AlarmUtils.getNumberIcon(home.hourNumber.size, hour / 10), digit(home.hourNumber, 0));
        assertEquals(AlarmUtils.getNumberIcon(home.hourNumber.size, hour % 10), digit(home.hourNumber, 1));
        assertEquals(View.VISIBLE, home.amPmText.getVisibility());
        // AM_PM is 0 before noon.
        assertEquals(home.getString(now.get(Calendar.AM_PM) == 0 ? R.string.a_m : R.string.p_m), home.amPmText.getText().toString());
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Only the ones digit of the day is compared, which sits in slot 1 of the date view.
        assertEquals(AlarmUtils.getNumberIcon(home.dateView.dateView.size, day % 10), digit(home.dateView.dateView, 1));
        // "ko" puts the year first
        View first = ((android.view.ViewGroup) home.dateView.getChildAt(0)).getChildAt(0);
        assertEquals(home.dateView.yearView, first);
        // Index 0 is empty because DAY_OF_WEEK runs from 1 (Sunday) to 7.
        String[] days = {"", "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
        int name = home.getResources().getIdentifier(days[now.get(Calendar.DAY_OF_WEEK)], "string", home.getPackageName());
        assertEquals(home.getString(name), home.dayText.getText().toString());

        prefs().edit().putBoolean("24_gio", true).commit();
        // More than a second of looper time lets the running clock redraw with the new setting.
        waitFor(() -> false, 1100);
        assertEquals(View.GONE, home.amPmText.getVisibility());
        int hour24 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Only the ones digit of the 24-hour value is compared; at 15 o'clock that digit is 5.
        assertEquals(AlarmUtils.getNumberIcon(home.hourNumber.size, hour24 % 10), digit(home.hourNumber, 1));
    }

    @Test
    public void newDatabaseShowsTheEmptyView() throws Exception {
        prefs().edit().putInt("launch", 0).commit();
        HomeActivity home = launch();
        // A new database has no rows, so the list is empty and the empty view shows.
        assertEquals(0, home.alarmListView.adapter.getItemCount());
        assertEquals(View.VISIBLE, home.noAlarmView.getVisibility());
    }

    @Test
    public void listShowsStoredAlarmsTogglesAndDeletesThem() throws Exception {
        prefs().edit().putInt("launch", 0).commit();
        AlarmDatabase db = AlarmDatabase.getInstance(app);
        for (int i = 0; i < 2; i++) {
            app.ads.SavedState alarm = AlarmUtils.createDefaultAlarm(0, app);
            // Both alarms are stored disabled, so neither is counted in the scheduled alarms
            // before the first toggle.
            alarm.enabled = false;
            db.insertAlarm(alarm);
        }
        db.close();
        HomeActivity home = launch();
        AlarmListView list = home.alarmListView;
        // Closing the themes banner changes the layout, and the list must still lay out both rows.
        home.findViewById(R.id.view_try_themes).performClick();
        waitFor(() -> list.getChildCount() == 2, 3000);
        assertTrue("the list keeps its height once the themes banner is gone", list.getHeight() > 0);
        assertEquals(2, list.adapter.getItemCount());
        assertEquals(View.GONE, home.noAlarmView.getVisibility());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The number of scheduled alarms before any toggle; turning on and off is measured against
        // this count.
        int off = alarms.getScheduledAlarms().size();
        toggleFirst(list);
        waitFor(() -> alarms.getScheduledAlarms().size() > off, 3000);
        assertTrue("turning an alarm on schedules it", alarms.getScheduledAlarms().size() > off);
        assertTrue(firstStored().enabled);
        toggleFirst(list);
        waitFor(() -> alarms.getScheduledAlarms().size() == off, 3000);
        assertEquals("turning it off cancels it", off, alarms.getScheduledAlarms().size());
        assertTrue(!firstStored().enabled);

        // Each pass removes the first row and expects one row fewer, until the list is empty.
        while (list.adapter.getItemCount() > 0) {
            int count = list.adapter.getItemCount();
            // The first row must be bound before its remove button can be clicked.
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 1000);
            View remove = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_remove);
            assertTrue("the remove button shows", remove.getWidth() > 0 && remove.getHeight() > 0);
            remove.performClick();
            waitFor(() -> false, 300);
            assertEquals(count - 1, list.adapter.getItemCount());
        }
        // The database must be empty as well, not only the adapter.
        db = AlarmDatabase.getInstance(app);
        assertEquals(0, db.getAllAlarms().size());
        db.close();
        assertEquals(View.VISIBLE, home.noAlarmView.getVisibility());
    }

    @Test
    public void aDeletedPlaceAsksTheServerWhereTheDeviceIs() throws Exception {
        // A local test server set up with coordinates and a city name.
        WeatherServer server = new WeatherServer(59.91, 10.75, "Oslo");
        try {
            // what Settings' delete stores
            prefs().edit().putString("weather_server_url", server.url()).putFloat("latitude", 0f).putFloat("longitude", 0f).commit();
            // Launch starts the weather fetch; a stored temperature shows the fetch has finished.
            launch();
            waitFor(() -> prefs().contains("temperature"), 3000);
            assertEquals("Oslo", prefs().getString("city", ""));
            assertEquals(3, prefs().getInt("temperature", 0));
        } finally {
            // Stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void ratingPromptRunsOnTheReviewStandIn() throws Exception {
        HomeActivity home = launch();
        // After launch no prompt has been counted yet.
        assertEquals(0, prefs().getInt("key_review_rate_count_show", 0));
        assertTrue("the fetched review info delays the next prompt", prefs().getLong("key_review_rate_time_delay_show", 0) > System.currentTimeMillis());
        // Calling onScreenSetup directly shows the prompt once, counted after 300 ms; a second
        // call adds nothing.
        home.onScreenSetup();
        waitFor(() -> false, 300);
        assertEquals(1, prefs().getInt("key_review_rate_count_show", 0));
        home.onScreenSetup();
        assertEquals("shown once", 1, prefs().getInt("key_review_rate_count_show", 0));
    }
}
