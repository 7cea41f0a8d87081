/*
 * Robolectric tests that drive the settings screen the way a user would. Each test builds the home
 * activity, clicks its settings button and builds SettingActivity from the intent that home
 * started. It then clicks views and checks both the keys stored in AlarmHelper's secondary
 * preferences and what the screens show. setUp clears the AlarmHelper singleton and the weather
 * loader's static fetch time so that no test inherits state from an earlier one. The premium tests
 * buy through PremiumActivity and a completed test purchase. A helper replays the whole launcher
 * path from splash to home, once before buying and once after.
 */
package com.cytatia.app.alarm;

import static com.cytatia.app.alarm.AlarmEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.alarm.prefs.AlarmHelper;

import com.android.billingclient.api.BillingClient;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SettingActivity;
import com.cytatia.app.alarm.activity.SplashActivity;
import com.cytatia.app.alarm.activity.StopWatchActivity;
import com.cytatia.app.alarm.activity.ThemesActivity;
import com.cytatia.versionpremium.PremiumActivity;
import com.google.android.gms.internal.ads.WeatherLoader;
import weather.WeatherServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import ui.colorpicker.ColorPickerDialog;

/**
 * Settings, weather and premium, from the home screen's settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensSettingsTest {
    Application app;
    /**
     * The raw preferences behind AlarmHelper, read directly so that assertions check the stored
     * keys themselves rather than the helper's getters.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance below build a new helper for this test's
        // application, instead of reusing one left by a previous test.
        AlarmHelper.instance = null;
        // Zeroed so that a fetch time set by an earlier test cannot carry over into this one.
        WeatherLoader.nextFetchTime = 0;
        app = RuntimeEnvironment.getApplication();
        // Written before any activity is built, so every test starts from the same stored "launch"
        // value.
        AlarmHelper.getInstance(app).saveInt(0, "launch");
        prefs = (SharedPreferences) AlarmHelper.getInstance(app).secondary;
    }

    /**
     * Each call builds a new HomeActivity and takes the intent it started for a result, so
     * SettingActivity gets the same extras the real screen would pass.
     */
    SettingActivity openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.button_setting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void twentyFourHourClockIsStoredAndShown() {
        // Stored as false first, so the click has to turn the 24-hour setting on rather than find
        // it already on.
        AlarmHelper.getInstance(app).saveBoolean("24_gio", false);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_24_hour).performClick();
        assertTrue(prefs.getBoolean("24_gio", false));
        assertTrue(settings.switch24h.isChecked());
        // A new home screen reads the setting when it is created, so its clock must be two digits,
        // a colon and two digits, e.g. "14:05"; a one-digit hour or an AM/PM suffix fails the
        // match.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String time = home.timeText.getText().toString();
        assertTrue(time, time.matches("\\d{2}:\\d{2}"));
    }

    @Test
    public void aLocationGivesAWeatherReading() throws Exception {
        WeatherServer server = new WeatherServer(21.03, 105.85, "Hanoi");
        try {
            // Saving the server's url under weather_server_url points the app's weather loader at
            // this local server.
            AlarmHelper.getInstance(app).saveString("weather_server_url", server.url());
            SettingActivity settings = openSettings();
            Location location = new Location("gps");
            location.setLatitude(21.03);
            location.setLongitude(105.85);
            // Calls the location callback directly, as a location provider would, and that call
            // starts the weather load.
            settings.onLocationChanged(location);
            // The load finishes off the test thread, so this polls until humidity 45 is stored;
            // the temperature and icon keys are checked only after that key has arrived.
            waitFor(() -> prefs.getInt("id_humidity", -1) == 45);
            assertEquals(21, prefs.getInt("temperature", 0));
            assertEquals("01d", prefs.getString("weather_ic", ""));
            assertEquals("21°C", ((TextView) settings.findViewById(R.id.textViewNhietDoSetting)).getText().toString());
        } finally {
            // In finally so that the server is stopped even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void premiumIsBoughtOnlyThroughACompletedPurchase() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.premiumLine.getVisibility());
        settings.premiumLine.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        // Idling the main looper lets the price query post its result before the price text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$0.99", premium.priceView.getText().toString());
        premium.buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking buy without a completed purchase must leave isQcOk false and the premium line
        // visible; the click alone grants nothing.
        assertFalse(AlarmHelper.getInstance(app).isQcOk());
        assertEquals(View.VISIBLE, settings.premiumLine.getVisibility());
        // Completing the purchase for this product id and idling must flip isQcOk to true, hide
        // the settings screen's premium line and finish the premium screen.
        BillingClient.completeTestPurchase("com.remove.ads.alarm");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AlarmHelper.getInstance(app).isQcOk());
        assertEquals(View.GONE, settings.premiumLine.getVisibility());
        assertTrue(premium.isFinishing());
    }

    /** Splash, then home, from the launcher; opens the stopwatch through the interstitial manager. */
    HomeActivity launchAndOpenStopWatch(boolean paid) throws Exception {
        // Both singletons are cleared so the assertions below see only what this launch created,
        // not instances left from an earlier launch in the same test.
        AppOpenAdManager.instance = null;
        InterstitialAdManager.instance = null;
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The premium label on the splash screen shows only for a buyer.
        assertEquals(paid ? View.VISIBLE : View.GONE, splash.findViewById(R.id.text_premium).getVisibility());
        // Polls for up to 7000 ms until splash has started its next activity.
        HomeJobsTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 7000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Unpaid: after consent the app-open ad is requested and none comes; paid: never requested.
        assertEquals(!paid, AppOpenAdManager.instance.loading);
        assertNull(AppOpenAdManager.instance.ad);
        // The consent form's dismissal asks for an interstitial only for a non-buyer.
        assertEquals(!paid, InterstitialAdManager.instance != null);
        home.findViewById(R.id.button_stopwatch).performClick();
        // For a buyer the instance is null before this click (checked above), so it exists here
        // only because the click went through the manager. A null interstitialAd means no ad was
        // shown and the click led straight to StopWatchActivity.
        assertNull(InterstitialAdManager.instance.interstitialAd);
        assertEquals(StopWatchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        return home;
    }

    @Test
    public void adsAndConsentRunAndLoadNothingUntilPremiumIsBought() throws Exception {
        // Runs the launch unpaid, buys premium through settings, then launches again as a buyer,
        // so one test covers both branches of the helper and shows that the purchase outlasts a
        // fresh splash.
        HomeActivity home = launchAndOpenStopWatch(false);
        home.findViewById(R.id.button_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        settings.premiumLine.performClick();
        // Only building the premium screen is needed; the purchase below is completed while it is
        // open.
        Robolectric.buildActivity(PremiumActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.completeTestPurchase("com.remove.ads.alarm");
        shadowOf(Looper.getMainLooper()).idle();
        launchAndOpenStopWatch(true);
    }

    @Test
    public void themeColourAndPickedScreenColourAreStored() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_themes).performClick();
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Picking theme colour 3 must store index 3 and make the themes screen use colorText_3 for
        // its text.
        themes.findViewById(R.id.selection_theme_color_3).performClick();
        assertEquals(3, AlarmHelper.getInstance(app).getThemeColor());
        assertEquals(app.getColor(R.color.colorText_3), themes.textColor);
        themes.findViewById(R.id.item_color_0).performClick();
        // Clicking colour slot 0 opens a ColorPickerDialog. Its selected colour is read before OK,
        // and after OK that same colour must be stored under both colour keys, with 0 as the
        // chosen slot index.
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        int picked = picker.colorPicker.getColorSelected();
        picker.findViewById(R.id.button_ok).performClick();
        assertFalse(picker.isShowing());
        assertEquals(picked, prefs.getInt("color_screen", 0));
        assertEquals(picked, prefs.getInt("color_eyedropper", 0));
        assertEquals(0, prefs.getInt("index_selected_color_screen", -1));
    }

    /**
     * Clicks a line that opens a popup menu, then calls the menu's item listener with the item of
     * the given id, which stands in for tapping that item in the shown popup.
     */
    static void choose(View line, int item) {
        line.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void windUnitAndFirstDayOfWeekAreStoredAndShown() {
        SettingActivity settings = openSettings();
        choose(settings.findViewById(R.id.item_unit_wind), R.id.mph);
        // The mph choice must be stored as wind unit 3 and Sunday as first day 2, the values the
        // helper's getters return.
        assertEquals(3, AlarmHelper.getInstance(app).getWindUnit());
        assertEquals("mph", settings.windUnitText.getText().toString());
        choose(settings.findViewById(R.id.lineStartWeekOn), R.id.popUpMenuSunday);
        assertEquals(2, AlarmHelper.getInstance(app).getFirstDayOfWeek());
        assertEquals(app.getString(R.string.sunday), settings.firstDayText.getText().toString());
        // Going back must end the screen with -1 (Activity.RESULT_OK) and key_changed_setting set
        // to true in the result intent.
        settings.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(-1, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("key_changed_setting", false));
    }
}
