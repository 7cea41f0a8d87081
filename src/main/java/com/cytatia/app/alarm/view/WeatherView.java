/*
 * Shows stored weather data in an inflated card: a weather icon, wind icon and speed, temperature
 * and humidity. All values come from AlarmHelper and its secondary preferences. The constructor
 * fills the card once through updateWeather, and callers can call updateWeather again to refresh
 * after the preferences change. The hour/minute and AM/PM texts are only exposed through getters;
 * updateWeather never sets them.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cytatia.app.alarm.R;

import app.ads.AlarmUtils;
import app.alarm.prefs.AlarmHelper;

import java.util.Locale;

/**
 * Weather card that reads everything from AlarmHelper. It is hidden until a temperature has
 * been stored.
 */
public class WeatherView extends ConstraintLayout {
    public final AppCompatTextView textHourMinute, textWind, textAmPm, textTemperature, textHumidity;
    public final IconWeatherView iconWeather;
    public final IconWindView iconWind;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_weather_view, this, true);
        textHourMinute = findViewById(R.id.text_hour_minute);
        textAmPm = findViewById(R.id.text_am);
        iconWeather = findViewById(R.id.icon_weather);
        iconWind = findViewById(R.id.icon_wind);
        textWind = findViewById(R.id.text_wind);
        textTemperature = findViewById(R.id.text_temperature);
        textHumidity = findViewById(R.id.text_humidity);
        // Both icons are tinted with the theme text color so they match the text.
        final int textColor = AlarmUtils.getTextColor(context);
        iconWeather.setColorFilter(textColor);
        iconWind.setColorFilter(textColor);
        updateWeather();
    }

    public AppCompatTextView getTextHourMinute() {
        return textHourMinute;
    }

    public AppCompatTextView getTextAMPM() {
        return textAmPm;
    }

    public final void updateWeather() {
        final AlarmHelper prefs = AlarmHelper.getInstance(getContext());
        final SharedPreferences preferences = (SharedPreferences) prefs.secondary;
        // -1000 is the default used to detect that no temperature is stored.
        if (preferences.getInt("temperature", -1000) == -1000) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Defaults to "0" when no icon code is stored.
        String weatherString = preferences.getString("weather_ic", "0");
        iconWeather.setImageWeather(weatherString);

        // Defaults to -1.0 when no wind value is stored; the icon gets the raw value.
        float windSpeed = preferences.getFloat("float_wind", -1.0f);
        iconWind.setWind(windSpeed);

        String formatTemp = "%01d ";
        // The "doc_dof" flag, true by default, picks the °C suffix; otherwise °F is used. A value
        // of 23 then reads "23 °C".
        if (preferences.getBoolean("doc_dof", true)) {
            formatTemp = formatTemp + "°C";
        } else {
            formatTemp = formatTemp + "°F";
        }
        // The text shows prefs.getTemperature(), not the raw "temperature" key checked above.
        String text = String.format(Locale.getDefault(), formatTemp, prefs.getTemperature());
        textTemperature.setText(text);

        int windUnit = prefs.getWindUnit();
        final String unit;
        // 2 gives M/s, 3 gives mph, and every other value, including unknown ones, falls back to
        // Km/h.
        switch (windUnit) {
            case 2:
                unit = "M/s";
                break;
            case 3:
                unit = "mph";
                break;
            default:
                unit = "Km/h";
                break;
        }
        // The speed text comes from the helper, separately from the float value passed to the wind
        // icon.
        int wind = prefs.getWindSpeed();
        String windInfo = String.format(Locale.getDefault(), "%01d " + unit, wind);
        textWind.setText(windInfo);
        // Stored 65 reads "65 %"; the -1 default is formatted the same way when the key is absent.
        String humidity = String.format(Locale.getDefault(), "%01d", preferences.getInt("id_humidity", -1)) + " %";
        textHumidity.setText(humidity);
    }
}
