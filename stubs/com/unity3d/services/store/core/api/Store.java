// Stand-in for a Unity Ads internal (not served by any registry); only what the app calls.
package com.unity3d.services.store.core.api;

public class Store {
    public static void a(Integer id, String message) {}
}
