/*
 * Returns the app-open ad manager from its static getInstance, passing this application as the
 * context on every call.
 */
package com.cytatia.app.alarm;

import android.app.Application;

import app.ads.AppOpenAdManager;

/**
 * Application class named in the manifest. launchFlag is read by the splash screen; nothing sets
 * it, so it stays null.
 */
public class MyApplication extends Application {
    public static String launchFlag;

    public AppOpenAdManager getAdManager() {
        return AppOpenAdManager.getInstance(this);
    }
}
