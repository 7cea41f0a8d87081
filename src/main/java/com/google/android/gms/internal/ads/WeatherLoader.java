/*
 * Fetches weather for a clock screen in the background and hands the answer to JsonResultHandler
 * on the main thread. refresh decides whether a fetch is due and whether a location must be looked
 * up first. request runs one HTTP GET on a fresh worker thread and posts the result back through
 * handler, and stop drops answers still queued. nextFetchTime is static, so all screens share one
 * throttle.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.ads.JsonResultHandler;
import app.alarm.prefs.AlarmHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather loader of the clock screens (the app's own class under an ads-like name). screen is
 * the screen, callback its Callback, which JsonResultHandler completes after storing a reading. The server
 * is the setting "weather_server_url": "/weather?lat=..&lon=.." answers with the current weather
 * (main.temp, main.humidity, wind.speed, weather[0].icon), "/location" with lat, lon and city for
 * a device that has no stored location. With no server set nothing is fetched.
 */
public final class WeatherLoader {
    /** No new fetch before this time (JsonResultHandler sets it 3 minutes ahead). */
    public static long nextFetchTime;
    public Object screen;
    public Object callback;
    /**
     * A main-looper handler, so results reach JsonResultHandler on the UI thread and stop can
     * remove them all at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread inside the posted runnable, so an answer that arrives after stop is
     * ignored.
     */
    private boolean stopped;

    public WeatherLoader(Object activity, Object callback) {
        this.screen = activity;
        this.callback = callback;
    }

    private SharedPreferences preferences() {
        return (SharedPreferences) AlarmHelper.getInstance((Context) screen).secondary;
    }

    /**
     * Starts a fetch when the last reading is old enough: from the stored location, else from the
     * server's guess of it. As in Settings, a 0 coordinate (what deleting the location stores) is
     * no location.
     */
    public void refresh() {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = preferences();
        // Both limits must have passed. With nextFetchTime set 3 minutes ahead, every call within
        // those minutes returns at once.
        if (nextFetchTime >= now || now < prefs.getLong("time_update_weather", 0L)) return;
        if (prefs.getFloat("latitude", 0f) != 0f && prefs.getFloat("longitude", 0f) != 0f) {
            fetchWeather(prefs.getFloat("latitude", 0f), prefs.getFloat("longitude", 0f));
        } else {
            // Kind 0 marks a location lookup, whose answer is parsed to JSON; kind 1 is a weather
            // answer, which is passed on as raw text.
            request("/location", 0);
        }
    }

    public void fetchWeather(double lat, double lon) {
        // Locale.US keeps a dot as the decimal mark: lat 52.52 and lon 13.405 give
        // "/weather?lat=52.5200&lon=13.4050&units=metric".
        request(String.format(Locale.US, "/weather?lat=%.4f&lon=%.4f&units=metric", lat, lon), 1);
    }

    /**
     * Stops: answers still on their way are dropped.
     */
    public void stop() {
        stopped = true;
        // The null token removes every pending callback and message, including posted results.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Refuses an error answer ("cod" other than 200) before it is read.
     */
    public static void checkResponse(JSONObject response) throws JSONException {
        // optInt also reads a numeric string, so "cod":"404" throws, while "cod":200 or a missing
        // "cod" passes.
        if (response.has("cod") && response.optInt("cod", 200) != 200) {
            throw new JSONException("weather error " + response.opt("cod") + ": " + response.optString("message"));
        }
    }

    private void request(String path, int kind) {
        String base = preferences().getString("weather_server_url", "");
        if (base.isEmpty()) return;
        // One short-lived thread per request; calling shutdown right after submitting lets the
        // thread end once the task is done.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(() -> {
            try {
                String body = get(base + path);
                Object result = kind == 0 ? new JSONObject(body) : body;
                handler.post(() -> {
                    if (!stopped) new JsonResultHandler(this, kind).handleResponse(result);
                });
            } catch (Exception e) {
                // On failure nothing is posted, so the callback is not completed for that attempt.
                android.util.Log.w("WeatherLoader", "weather request failed", e);
            }
        });
        service.shutdown();
    }

    private static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // Connect and read each time out after 15 seconds; the stream is closed and the connection
        // disconnected even when reading throws.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
