/*
 * Handles the two steps of a weather refresh, chosen by kind. Kind 0 takes a location JSON object,
 * starts a weather fetch for its coordinates and saves the city. Any other kind parses a weather
 * response string, reads temperature, humidity, wind speed and icon with fallbacks for missing
 * keys, and writes them to the secondary preferences. It then sets the next fetch time and
 * notifies the owner's callback. Every exception in either path is logged, never rethrown.
 */
package app.ads;

import android.content.SharedPreferences;

import app.alarm.events.ThemedActivity;
import app.alarm.prefs.AlarmHelper;

import com.google.android.gms.internal.ads.WeatherLoader;

import crash.CrashReporter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonResultHandler {
    public final int kind;
    public final WeatherLoader owner;

    public JsonResultHandler(WeatherLoader owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void handleResponse(Object o) {
        // Kind 0 handles a location object; every other kind value falls through to the response
        // parser.
        switch (this.kind) {
            case 0: {
                JSONObject location = (JSONObject) o;
                try {
                    // A missing lat or lon throws here, before fetchWeather() runs. A missing city throws
                    // only after fetchWeather() has already used the location.
                    double lat = location.getDouble("lat");
                    double lon = location.getDouble("lon");
                    AlarmHelper instance = AlarmHelper.getInstance((ThemedActivity) owner.screen);
                    owner.fetchWeather(lat, lon);
                    instance.saveString("city", location.getString("city"));
                } catch (Exception e) {
                    CrashReporter.getInstance().log(e);
                }
                return;
            }
            default:
                try {
                    // The cast requires a String, and malformed JSON throws. Either failure lands
                    // in the catch below, so nothing is stored.
                    JSONObject response = new JSONObject((String) o);
                    // Runs before any field is read, so if it throws, no preference is written and
                    // the callback is not reached.
                    WeatherLoader.checkResponse(response);
                    // These are the fallbacks used when a key is absent. Temperature falls back to
                    // "0.0" in both branches below.
                    String icon = "03d";
                    String humidity = "0";
                    String windSpeed = "0.0";
                    String temperature;
                    if (response.has("main")) {
                        JSONObject main = response.getJSONObject("main");
                        if (main.has("temp")) {
                            // getString also returns numeric values as text, so a temp of 21.6
                            // becomes "21.6".
                            temperature = main.getString("temp");
                        } else {
                            temperature = "0.0";
                        }
                        if (main.has("humidity")) {
                            humidity = main.getString("humidity");
                        }
                    } else {
                        temperature = "0.0";
                    }
                    if (response.has("wind")) {
                        JSONObject wind = response.getJSONObject("wind");
                        if (wind.has("speed")) {
                            windSpeed = wind.getString("speed");
                        }
                    }
                    if (response.has("weather")) {
                        JSONArray weather = response.getJSONArray("weather");
                        // An empty weather array keeps the fallback icon.
                        if (weather.length() > 0) {
                            JSONObject current = weather.getJSONObject(0);
                            if (current.has("icon")) {
                                icon = current.getString("icon");
                            }
                        }
                    }
                    int degrees = 0;
                    try {
                        // Math.round rounds halves upward: "21.6" gives 22, and "-3.5" gives -3.
                        // If parsing fails, degrees stays 0 and the save still goes ahead.
                        degrees = (int) Math.round(Double.parseDouble(temperature));
                    } catch (Exception e) {
                        CrashReporter.getInstance().log(e);
                    }
                    ((SharedPreferences) AlarmHelper.getInstance((ThemedActivity) owner.screen).secondary).edit().putInt("temperature", degrees).putInt("id_humidity", Integer.parseInt(humidity)).putFloat("float_wind", Float.parseFloat(windSpeed)).putString("weather_ic", icon).putLong("time_update_weather", System.currentTimeMillis() + 900000L).apply();
                    // This field is static and shared by all WeatherLoader instances; it is set
                    // 180,000 ms (3 minutes) ahead. onCompleted runs only when every step above
                    // has succeeded.
                    WeatherLoader.nextFetchTime = System.currentTimeMillis() + 180000L;
                    ((Callback) (ThemedActivity) owner.callback).onCompleted();
                } catch (Exception e) {
                    // Failures from any step of the response path end here.
                    CrashReporter.getInstance().log(e);
                }
                return;
        }
    }
}
