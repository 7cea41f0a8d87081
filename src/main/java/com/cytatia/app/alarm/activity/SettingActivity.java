/*
 * Shows and edits app settings stored in AlarmHelper's secondary SharedPreferences, and gets the
 * device location to refresh the weather. onCreate binds the views, fills them from preferences
 * and passes clicks to SettingClickListener and related handlers, each chosen by an index.
 * requestLocation checks permission, network and providers, then registers for updates.
 * onLocationChanged saves the coordinates, starts weatherLoader or its callback, and runs an
 * address lookup on a background thread. isLoading and locationManager are shared by
 * requestLocation, onLocationChanged and onStop, which between them register updates once and
 * remove them on the first fix or when the screen stops.
 */
package com.cytatia.app.alarm.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.y_2;

import com.google.android.gms.internal.ads.WeatherLoader;
import androidx.appcompat.app.ActionBar;
import com.google.android.ump.ConsentInformation;
import com.cytatia.app.alarm.R;

import androidx.core.content.ContextCompat;

import app.alarm.prefs.AlarmHelper;

import app.ads.Callback;
import app.ads.ConsentManager;
import app.ads.AlarmUtils;

import app.runtime.MultiRoleHandler;

import app.alarm.events.AddressLookupTask;
import app.alarm.events.DateFormatMenuOpener;
import app.alarm.events.DofToggleListener;
import app.alarm.events.LocationPermissionListener;
import app.alarm.events.SettingClickListener;
import app.alarm.events.SettingResultHandler;
import app.alarm.events.ThemedActivity;

import dialog.DialogBuilder;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings screen. It also receives location fixes for the weather location and gets onCompleted
 * once weatherLoader finishes with them.
 */
public class SettingActivity extends ThemedActivity implements Callback, LocationListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Theme color read at the end of onCreate; onResume compares it with the current one to decide
     * whether to rebuild the screen.
     */
    public int storedTheme;

    /**
     * Provider flags are refreshed on each requestLocation pass that gets past the permission and
     * network checks; settingChanged turns true once the weather completes and is kept in
     * onSaveInstanceState.
     */
    public boolean hasNetworkProvider = false, hasGpsProvider = false, settingChanged = false;

    public View deleteLocationButton, premiumLine;

    public SwitchCompat switchVibrate, switchSoundButton, switch24h;
    public ImageView gpsIcon;
    public AppCompatTextView aboutText, dateTextView, temperatureText, cityText, windUnitText, firstDayText;

    public LocationManager locationManager;

    public WeatherLoader weatherLoader;
    /**
     * True while location updates are registered; it stops requestLocation from registering twice
     * and is cleared on the first fix and in onStop.
     */
    public boolean isLoading;

    /**
     * Both launchers are field initializers because registerForActivityResult must be called
     * before the activity reaches STARTED; they can only be launched after that.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingResultHandler(this, 0));
    /**
     * Asks only for fine location, although requestLocation goes ahead when either fine or coarse
     * location is already granted.
     */
    public final ActivityResultLauncher locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new SettingResultHandler(this, 1));


    @Override
    public final void onCompleted() {
        // Marks the settings as changed, redraws the temperature from the stored value and stops
        // the GPS icon animation that requestLocation started.
        settingChanged = true;
        updateTemperature();
        gpsIcon.clearAnimation();
    }

    /**
     * Maps the stored first-day value to a label: 1, 2, 3 and 4 each pick their own string
     * resource, and any other value, including 0, gives an empty label.
     */
    public final String getWeekDayName(int startDayOfWeek) {
        return switch (startDayOfWeek) {
            case 1 -> getString(R.string.monday);
            case 2 -> getString(R.string.sunday);
            case 3 -> getString(R.string.friday);
            case 4 -> getString(R.string.saturday);
            default -> "";
        };
    }

    public final void requestLocation() {
        // Permission is requested only when neither fine nor coarse location is granted; the
        // result goes to SettingResultHandler with index 1, and this pass ends.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        // A null ConnectivityManager is treated the same as having no active network: a dialog
        // offers the settings and no location is requested.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null || connectivityManager.getActiveNetwork() == null) {
            final DialogBuilder builder =
                    new DialogBuilder(this);
            builder.iconRes = R.drawable.ic_bang_internet;
            builder.message = getString(R.string.internet_connection);
            builder.cancelText = getString(R.string.cancel);
            builder.cancelIconRes = R.drawable.ic_cancel_set_alarm;

            builder.confirmText = getString(R.string.setting);
            builder.confirmIconRes = R.drawable.ic_setting_stype;
            builder.listener = new MultiRoleHandler(this, 13);
            builder.show();
            return;
        }
        // A request is already running; returning here avoids registering the same listener a
        // second time.
        if (isLoading) {
            return;
        }
        locationManager = ((LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
        if (locationManager != null) {
            // Each provider is checked on its own; if both are off, the user is sent toward the
            // settings dialog and nothing is registered.
            hasNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        if (locationManager != null) {
            hasGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        if (!hasGpsProvider && !hasNetworkProvider) {
            final DialogBuilder builder = new DialogBuilder(this);
            builder.iconRes = R.drawable.ic_bang_gps;
            builder.message = getString(R.string.turn_on_gps);
            builder.cancelText = getString(R.string.cancel);
            builder.cancelIconRes = R.drawable.ic_cancel_set_alarm;

            builder.confirmText = getString(R.string.setting);
            builder.confirmIconRes = R.drawable.ic_setting_stype;
            builder.listener = new LocationPermissionListener(this, 0);
            builder.show();
            return;

        }
        // Placeholder that stays until onCompleted or onStart redraws the temperature.
        temperatureText.setText("...");
        if (hasNetworkProvider) {
            if (locationManager != null) {
                // Each enabled provider is registered with a 5000 ms minimum interval and a 0 m
                // minimum distance; whichever gives a fix first ends the request in
                // onLocationChanged.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 0, this);
                isLoading = true;
            }
        }

        if (hasGpsProvider) {
            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
                isLoading = true;
            }
        }

        // The animation runs until onCompleted or onStop clears it.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation_gps);
        gpsIcon.startAnimation(anim);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // weatherLoader is assigned near the end of onCreate; the null check covers a destroy that
        // happens before that point.
        if (weatherLoader != null) {
            weatherLoader.stop();
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Removing updates on the first fix means only one location is handled, even when both
        // providers were registered; clearing locationManager also tells onStop there is nothing
        // left to remove.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        isLoading = false;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // Coordinates are stored as floats, so some precision is lost;
        // updateDeleteLocationVisibility reads these same keys.
        SharedPreferences.Editor editor = ((SharedPreferences) AlarmHelper.getInstance(this).secondary).edit();
        editor.putFloat("latitude", (float) latitude);
        editor.putFloat("longitude", (float) longitude);
        editor.apply();

        if (weatherLoader != null) {
            // When WeatherLoader.nextFetchTime lies in the past, fetchWeather gets the new
            // coordinates. Otherwise it is skipped and the Callback in weatherLoader.callback completes.
            if (WeatherLoader.nextFetchTime < System.currentTimeMillis()) {
                weatherLoader.fetchWeather(latitude, longitude);
            } else {
                ((Callback) weatherLoader.callback).onCompleted();
            }
        }

        // The address lookup runs off the main thread; shutdown lets the submitted task finish but
        // accepts no new ones.
        ExecutorService ex = Executors.newCachedThreadPool();
        ex.execute(new AddressLookupTask(this, latitude, longitude));
        ex.shutdown();
    }

    /**
     * Provider changes are not tracked here; requestLocation checks the providers again on each
     * call.
     */
    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (savedInstanceState != null) {
            // Restores the flag saved in onSaveInstanceState, so a recreate, such as the theme
            // rebuild in onResume, keeps it.
            settingChanged = savedInstanceState.getBoolean("key_changed_setting", false);
        }
        deleteLocationButton = findViewById(R.id.button_delete_location);
        windUnitText = findViewById(R.id.textViewWindSetting);
        dateTextView = findViewById(R.id.textViewFormatNgayThangNam);

        firstDayText = findViewById(R.id.textViewStartWeekOn);

        premiumLine = findViewById(R.id.lineMuaAlarmPro);

        switch24h = findViewById(R.id.switch24hSetting);

        cityText = findViewById(R.id.textViewLocation);
        AppCompatRadioButton celsiusRadio = findViewById(R.id.radioDoCST);
        AppCompatRadioButton fahrenheitRadio = findViewById(R.id.radioDoFST);

        gpsIcon = findViewById(R.id.imageViewGPS);

        temperatureText = findViewById(R.id.textViewNhietDoSetting);

        switchVibrate = findViewById(R.id.switchVibate);
        switchSoundButton = findViewById(R.id.switchSoundButton);

        aboutText = findViewById(R.id.textViewAbout);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.setting));
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(AlarmUtils.getBackIcon(this));
        }
        // Each SettingClickListener index selects the action for one control; the same class also
        // takes a ConsentManager for the ad privacy line further down.
        toolbar.setNavigationOnClickListener(new SettingClickListener(this, 0));
        deleteLocationButton.setOnClickListener(new SettingClickListener(this, 11));
        findViewById(R.id.item_themes).setOnClickListener(new SettingClickListener(this, 12));
        // Each radio button gets its own DofToggleListener index.
        celsiusRadio.setOnCheckedChangeListener(new DofToggleListener(this, 0));
        fahrenheitRadio.setOnCheckedChangeListener(new DofToggleListener(this, 1));

        findViewById(R.id.lineNhietDo).setOnClickListener(new SettingClickListener(this, 1));
        findViewById(R.id.item_vibrator).setOnClickListener(new SettingClickListener(this, 2));
        findViewById(R.id.item_button_sound).setOnClickListener(new SettingClickListener(this, 3));
        findViewById(R.id.item_24_hour).setOnClickListener(new SettingClickListener(this, 4));
        premiumLine.setOnClickListener(new SettingClickListener(this, 5));
        findViewById(R.id.item_privacy).setOnClickListener(new SettingClickListener(this, 6));
        AlarmHelper alarmHelper = AlarmHelper.getInstance(this);
        SharedPreferences preferences = (SharedPreferences) alarmHelper.secondary;
        // Vibrate and sound default to on when they were never saved.
        switchVibrate.setChecked(preferences.getBoolean("vibrate", true));

        switchSoundButton.setChecked(preferences.getBoolean("sound", true));
        switch24h.setChecked(alarmHelper.use24HourFormat());

        // doc_dof defaults to true, meaning Celsius; updateTemperature uses the same key and
        // default for the unit sign.
        boolean celsius = preferences.getBoolean("doc_dof", true);

        if (celsius) {
            celsiusRadio.setChecked(true);
        } else {
            fahrenheitRadio.setChecked(true);
        }

        String wind;
        int currentUnitWind = alarmHelper.getWindUnit();
        // Wind unit 3 shows mph, 2 shows M/s, and any other value, including an unset one, falls
        // back to Km/h.
        switch (currentUnitWind) {
            case 3 -> wind = "mph";
            case 2 -> wind = "M/s";
            default -> {
                wind = "Km/h";
            }
        }

        windUnitText.setText(wind);
        findViewById(R.id.item_unit_wind).setOnClickListener(new SettingClickListener(this, 7));

        firstDayText.setText(getWeekDayName(alarmHelper.getFirstDayOfWeek()));
        findViewById(R.id.lineStartWeekOn).setOnClickListener(new SettingClickListener(this, 8));

        findViewById(R.id.item_app_developer).setOnClickListener(new SettingClickListener(this, 9));

        updateCityName();

        final Calendar cal = Calendar.getInstance();

        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so one is added to show January as 1.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        String dateFormat = AlarmHelper.getInstance(this).getDateFormat();
        // The text starts with a left-to-right mark so the numeric date keeps its order in
        // right-to-left layouts.
        StringBuilder strBuilder = new StringBuilder("\u200e");

        // The ko format gives year/month/day, usa gives month/day/year and any other value gives
        // day/month/year, all without zero padding; for day 7 of month 3, usa starts with 3/7/.
        if (dateFormat.equals("ko")) {
            strBuilder.append(year);
            strBuilder.append("/");
            strBuilder.append(month);
            strBuilder.append("/");
            strBuilder.append(day);

        } else if (dateFormat.equals("usa")) {
            strBuilder.append(month);
            strBuilder.append("/");
            strBuilder.append(day);
            strBuilder.append("/");
            strBuilder.append(year);

        } else {
            strBuilder.append(day);
            strBuilder.append("/");
            strBuilder.append(month);
            strBuilder.append("/");
            strBuilder.append(year);
        }

        dateTextView.setText(strBuilder.toString());
        findViewById(R.id.lineFormatNgayThangNam).setOnClickListener(new DateFormatMenuOpener(this, day, month, year));

        updateDeleteLocationVisibility();

        // When isQcOk is true, the premium line is hidden and the ad privacy line is never shown;
        // otherwise that line appears only when the consent information reports privacy options as
        // required.
        if (alarmHelper.isQcOk()) {
            premiumLine.setVisibility(View.GONE);
        } else {

            ConsentManager consentManager = ConsentManager.getInstance(this);
            if (consentManager.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                View adPrivacyLine = findViewById(R.id.lineAdSettings);
                adPrivacyLine.setVisibility(View.VISIBLE);
                adPrivacyLine.setOnClickListener(new SettingClickListener(this, consentManager));

            }
        }
        // Created after temperatureText and gpsIcon are bound, since onCompleted uses both.
        weatherLoader = new WeatherLoader(this, this);
        updateAppVersion();

        getOnBackPressedDispatcher().addCallback(this, new y_2(this, 5));
        // Captured last, so onResume compares the current theme with the one this instance was
        // built with.
        storedTheme = alarmHelper.getThemeColor();
    }

    public final void updateDeleteLocationVisibility() {
        AlarmHelper alarmHelper = AlarmHelper.getInstance(this);
        // A location counts as set only when both stored coordinates differ from 0.0, which is
        // also the value read back when a key is missing.
        boolean hasLocation = ((SharedPreferences) alarmHelper.secondary).getFloat("latitude", 0.0f) != 0.0f && ((SharedPreferences) alarmHelper.secondary).getFloat("longitude", 0.0f) != 0.0f;
        deleteLocationButton.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
    }

    public final void updateAppVersion() {
        String appName = getString(R.string.app_name);
        if (AlarmHelper.getInstance(this).isQcOk()) {
            appName = appName + " Premium";
        }
        String version = "";
        // If the package lookup fails, the version stays empty and the text ends with "Version"
        // and nothing after it.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        aboutText.setText(appName + "    Version " + version);
    }

    public final void updateTemperature() {
        AlarmHelper helper = AlarmHelper.getInstance(this);
        // For example, 23 with doc_dof true shows 23°C, and -1000 shows --°C.
        int temperature = helper.getTemperature();
        // Values of -1000 and below mean no temperature is known yet
        String temperatureStr = (temperature <= -1000) ? "--" : String.valueOf(temperature);
        StringBuilder sb = new StringBuilder(temperatureStr);
        sb.append(((SharedPreferences) helper.secondary).getBoolean("doc_dof", true) ? "°C" : "°F");
        temperatureText.setText(sb.toString());
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Updates are removed when the screen stops so location is not requested in the
        // background; resetting isLoading lets the next requestLocation start over.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        isLoading = false;
        gpsIcon.clearAnimation();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Redraws the temperature each time the screen becomes visible, picking up values saved
        // while it was hidden.
        updateTemperature();
    }

    public final void updateCityName() {
        String cityName = ((SharedPreferences) AlarmHelper.getInstance(this).secondary).getString("city", "");
        cityText.setText(cityName);
        // Selecting the view lets it scroll as a marquee when its layout uses marquee ellipsizing;
        // a city that was never saved shows empty text.
        cityText.setSelected(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("key_changed_setting", settingChanged);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        int theme = AlarmHelper.getInstance(this).getThemeColor();
        // The theme changes on another screen, so the mismatch shows up on return. The new
        // onCreate re-captures storedTheme, so recreate() does not loop.
        if (this.storedTheme != theme) {
            // Drop cached theme resources before the activity is rebuilt
            AlarmUtils.accentColor = null;
            AlarmUtils.textColor = null;
            AlarmUtils.surfaceColor = null;
            AlarmUtils.primaryColor = null;
            recreate();
        }
    }

}
