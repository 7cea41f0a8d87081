/*
 * Reads the last weather reading from the shared preferences and replays it to the host through a
 * main-thread handler. destroy drops queued updates and the host reference, so a load after
 * destroy shows nothing.
 */
package com.cytatia.app.alarm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Weather updater of the old screens: passes the reading kept in the shared store
 * ("temperature", "float_wind", "id_humidity", "weather_ic", written by the new screens' weather
 * loader) to its host, a WeatherListener, on the UI thread.
 */
public final class AdManager3 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeatherListener host;
    private final SharedPreferences prefs;

    public AdManager3(Activity host) {
        this.host = (WeatherListener) host;
        this.prefs = AppPrefs.getInstance(host).getPreferences();
    }

    public void load() {
        // A missing temperature key means no reading was ever stored, so nothing is posted.
        if (!prefs.contains("temperature")) {
            return;
        }
        final String icon = prefs.getString("weather_ic", "03d");
        final int temp = prefs.getInt("temperature", 100);
        final float wind = prefs.getFloat("float_wind", 0f);
        final int humidity = prefs.getInt("id_humidity", 0);
        // The values are read on the calling thread and captured, so the callback sees this
        // snapshot even if the store changes later.
        handler.post(() -> {
            if (host != null) {
                host.onWeatherUpdate(icon, temp, wind, humidity);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        host = null;
    }
}
