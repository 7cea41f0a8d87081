/*
 * Shared clock-and-weather screen. bindViews sets the layout, looks up the clock, date, weather
 * and button views, and applies the saved background color, unit icons and insets. onCompleted
 * fills the weather icons and numbers from the secondary preferences on each start. refreshViews
 * reapplies every preference-driven style. updateClock draws the time and date and posts
 * refreshTicker one second later, and onResume and onPause start and stop that chain on
 * clockHandler. While the inherited lightStatusBar flag is set, onCompleted and refreshViews
 * return without touching views.
 */
package app.alarm.events;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ads.AlarmUtils;
import app.ads.Callback;
import app.alarm.listener.AlarmListAdapter;
import app.alarm.prefs.AlarmHelper;
import app.runtime.MultiRoleHandler;
import controller.AlarmController;
import receivers.PremiumReceiver;
import tasks.ActionRunnable;

import com.google.android.gms.internal.ads.WeatherLoader;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.AlarmView;
import com.cytatia.app.alarm.view.ButtonAlarm;
import com.cytatia.app.alarm.view.DateMonthYearView;
import com.cytatia.app.alarm.view.IconWeatherView;
import com.cytatia.app.alarm.view.IconWindView;
import com.cytatia.app.alarm.view.NumberView;
import com.cytatia.app.alarm.view.WeatherView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shared clock screen with a ticker that reposts every second. The paused flag is set in onPause and
 * stops the ticker.
 */
public abstract class BaseClockActivity extends BasePaddedActivity implements Callback {

    /**
     * While this is set, updateClock returns before reposting anything.
     */
    public boolean paused = false;

    /**
     * Registered and unregistered by subclasses such as AlarmRingActivity.
     */
    public PremiumReceiver receiver;
    public WeatherLoader weatherLoader;
    /**
     * Registered during construction, as the Activity Result API requires before the activity
     * starts. LocationPermissionListener opens system location settings through it.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiRoleHandler(this, 8));

    public IconWeatherView weatherIcon;
    public IconWindView windIcon;
    public DateMonthYearView dateView;
    public NumberView windNumber, humidityNumber, temperatureNumber;
    public NumberView hourNumber, minuteNumber, secondNumber;
    public AppCompatTextView dayText;
    public AppCompatTextView amPmText;
    public AppCompatTextView timeText;
    public AppCompatTextView reminderText;
    public WeatherView weatherView;
    public ButtonAlarm button1, button2, button3, button4;
    public AppCompatImageView windUnitIcon;
    public AppCompatImageView temperatureUnitIcon;
    public View backgroundView;
    public AlarmView alarmView;
    public View contentLayout;
    /**
     * A Handler made without arguments binds to the creating thread's looper, which is the main
     * thread for an activity.
     */
    public final Handler clockHandler = new Handler();
    public final ActionRunnable refreshTicker = new ActionRunnable(this, 26);

    public void onRefreshContent() {
    }

    /**
     * Reads stored weather. Negative wind or humidity, or a temperature of -1000 or below, means
     * there is no value and blanks the number. Example: a humidity of 64 is shown, while -1 clears
     * the digits.
     */
    @Override
    public void onCompleted() {
        if (this.lightStatusBar) {
            return;
        }

        AlarmHelper helper = AlarmHelper.getInstance(this);
        SharedPreferences prefs = (SharedPreferences) helper.secondary;
        // When nothing has been saved, the icon key falls back to "0" and wind direction to -1.
        weatherIcon.setImageWeather(prefs.getString("weather_ic", "0"));

        windIcon.setWind(prefs.getFloat("float_wind", -1.0F));

        int wind = helper.getWindSpeed();
        if (wind < 0) {
            windNumber.resetDigits();
        } else {
            windNumber.setThirdDecreaseNumber(wind);
        }

        int humidity = prefs.getInt("id_humidity", -1);
        if (humidity < 0) {
            humidityNumber.resetDigits();
        } else {
            humidityNumber.setThirdDecreaseNumber(humidity);
        }

        int temp = helper.getTemperature();

        if (temp <= -1000) {
            temperatureNumber.resetDigits();
        } else {

            temperatureNumber.setThirdDecreaseNumber(temp);
        }
    }

    public void onScreenSetup() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy stops this loader.
        weatherLoader = new WeatherLoader(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weatherLoader.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        this.clockHandler.removeCallbacks(this.refreshTicker);
    }

    /**
     * Removing before posting keeps at most one pending tick even if onResume runs repeatedly. The
     * first tick comes after 50 ms instead of a full second.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        this.clockHandler.removeCallbacks(this.refreshTicker);
        this.clockHandler.postDelayed(this.refreshTicker, 50L);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Weather views are refilled from stored values on every start.
        onCompleted();
    }

    public void onTimeChanged() {
    }

    /**
     * Reapplies unit icons, weather values, list formatting, the date layout, the background color
     * and content styling. Unlike in updateClock, dateView must be non-null here.
     */
    public void refreshViews() {
        if (this.lightStatusBar) {
            return;
        }

        AlarmHelper helper = AlarmHelper.getInstance(this);
        windUnitIcon.setImageResource(AlarmUtils.getSpeedUnitIcon(this));
        SharedPreferences prefs = (SharedPreferences) AlarmHelper.getInstance(this).secondary;
        // doc_dof true, which is the default, picks icon_do_c, and false picks icon_do_f.
        int r = prefs.getBoolean("doc_dof", true) ? R.drawable.icon_do_c : R.drawable.icon_do_f;
        temperatureUnitIcon.setImageResource(r);
        onCompleted();
        AlarmView alarmView = this.alarmView;
        if (alarmView != null) {
            AlarmListAdapter adapter = alarmView.adapter;
            if (adapter != null) {
                AlarmHelper viewHelper = AlarmHelper.getInstance(alarmView.getContext());
                // The adapter's am/pm flag and viewType follow the 24-hour and first-day-of-week
                // settings, then the whole list is rebound.
                adapter.hideAmPm = viewHelper.use24HourFormat();
                adapter.viewType = viewHelper.getFirstDayOfWeek();
                adapter.notifyDataSetChanged();
            }
        }

        DateMonthYearView dateView = this.dateView;
        // The date view is emptied before inflating so its children are not added twice.
        dateView.removeAllViews();
        dateView.inflateViews(dateView.getContext());
        backgroundView.setBackgroundColor(((SharedPreferences) helper.secondary).getInt("color_screen", -8082298));

        AlarmController controller = new AlarmController(this, 26);
        controller.applyTo(contentLayout);
    }

    public void updateClock() {
        if (this.paused || this.isFinishing() || this.isDestroyed()) {
            return;
        }
        AlarmHelper helper = AlarmHelper.getInstance(this);
        boolean use24HourFormat = helper.use24HourFormat();
        Calendar c = Calendar.getInstance();
        int timeHour = 0;
        // Example in 12-hour mode: at 00:05 HOUR is 0, which is shown as 12 with the a.m. string,
        // and 13:05 shows as 01:05 with p.m. In 24-hour mode the am/pm text is hidden.
        if (use24HourFormat) {
            timeHour = c.get(Calendar.HOUR_OF_DAY);

            if (amPmText != null) {
                amPmText.setVisibility(View.GONE);
            }

        } else {
            if (amPmText != null) {
                amPmText.setVisibility(View.VISIBLE);
            }
            timeHour = c.get(Calendar.HOUR);
            if (timeHour == 0) {
                timeHour = 12;
            }
            String amPmSymbol = getString(c.get(Calendar.AM_PM) == 0 ? R.string.a_m : R.string.p_m);

            if (amPmText != null) {
                amPmText.setText(amPmSymbol);
            }

        }
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, so January becomes 1.
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String dayName = "";
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                dayName = this.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                dayName = this.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                dayName = this.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                dayName = this.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                dayName = this.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                dayName = this.getString(R.string.saturday);
                break;
            case Calendar.SUNDAY:
                dayName = this.getString(R.string.sunday);
                break;
            default:
                dayName = "";
                break;

        }
        if (timeText != null) {
            // %02d pads to two digits, so 9:05 becomes 09:05, and digits follow the device locale.
            String time = String.format(Locale.getDefault(), "%02d:%02d", timeHour, minute);
            timeText.setText(time);
        }

        if (hourNumber != null) hourNumber.setNumber(timeHour);
        if (minuteNumber != null) minuteNumber.setNumber(minute);
        if (secondNumber != null) secondNumber.setNumber(second);

        // Once dateView exists, its inner date, month and year views are used without checks.
        if (dateView != null) {
            dateView.dateView.setNumber(day);
            dateView.monthView.setNumber(month);
            dateView.yearView.setModeYear(year);
        }

        if (dayText != null) {
            dayText.setText(dayName);
        }

        // Each tick schedules the next one second later. Removing refreshTicker from clockHandler
        // stops the chain.
        this.clockHandler.postDelayed(this.refreshTicker, 1000L);
    }

    /**
     * Must run before onCompleted and refreshViews, which use the fields it fills without null
     * checks. button4, timeText, weatherView and alarmView are not assigned here.
     */
    public final void bindViews(int layoutId) {
        setContentView(layoutId);
        backgroundView = findViewById(R.id.background_color);
        contentLayout = findViewById(R.id.content_layout);
        AlarmController controller = new AlarmController(this, 26);
        controller.applyTo(contentLayout);

        hourNumber = findViewById(R.id.number_hour);
        minuteNumber = findViewById(R.id.number_minute);
        secondNumber = findViewById(R.id.number_second);
        weatherIcon = findViewById(R.id.icon_weather);
        windIcon = findViewById(R.id.icon_wind);
        windNumber = findViewById(R.id.number_view_wind);
        humidityNumber = findViewById(R.id.number_view_humidity);
        temperatureNumber = findViewById(R.id.number_view_temperature);
        dayText = findViewById(R.id.text_day);
        windUnitIcon = findViewById(R.id.icon_unit_wind);
        temperatureUnitIcon = findViewById(R.id.icon_unit_temperature);
        dateView = findViewById(R.id.number_date_month_year);
        amPmText = findViewById(R.id.text_am);
        button1 = findViewById(R.id.button_1);
        button2 = findViewById(R.id.button_2);
        button3 = findViewById(R.id.button_3);
        backgroundView.setBackgroundColor(((SharedPreferences) AlarmHelper.getInstance(this).secondary).getInt("color_screen", -8082298));
        reminderText = findViewById(R.id.text_reminder);
        windUnitIcon.setImageResource(AlarmUtils.getSpeedUnitIcon(this));
        SharedPreferences prefs = (SharedPreferences) AlarmHelper.getInstance(this).secondary;
        int r = prefs.getBoolean("doc_dof", true) ? R.drawable.icon_do_c : R.drawable.icon_do_f;
        temperatureUnitIcon.setImageResource(r);
        // Finally, the main window gets its launch-count background and insets listener.
        setPadding(findViewById(R.id.main_window));

    }
}
