/*
 * Each getInstance builds a new thin wrapper around the store AlarmHelper already holds. Every
 * getter and putter calls straight through, using the caller's default.
 */
package com.cytatia.app.alarm;

import android.content.Context;
import android.content.SharedPreferences;

import app.alarm.prefs.AlarmHelper;

/**
 * Key/value access for the old screens over the one "dataalarm" store that AlarmHelper keeps in
 * device-protected storage, so old and new screens read and write the same values.
 */
public final class AppPrefs {

    private final SharedPreferences prefs;

    private AppPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs((SharedPreferences) AlarmHelper.getInstance(context).secondary);
    }

    /**
     * Returned as is, so callers can batch several changes in one editor or register change
     * listeners.
     */
    public SharedPreferences getPreferences() {
        return prefs;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // Each put opens its own editor and applies it. apply updates memory at once and writes in
        // the background, so back-to-back puts each schedule a write.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
