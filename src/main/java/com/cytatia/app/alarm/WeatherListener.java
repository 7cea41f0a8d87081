/*
 * Single-callback interface that hands over icon, temperature, wind and humidity in one call.
 */
package com.cytatia.app.alarm;

/**
 * Receives a weather reading for the old clock screens.
 */
public interface WeatherListener {
    void onWeatherUpdate(String icon, int temp, float wind, int humidity);
}
