/*
 * Turns a latitude and longitude into a readable place name for the settings screen and passes it
 * to the UI thread. The Geocoder asks for at most one result. A failed lookup is sent to the crash
 * reporter and leaves the list null. The text is built from the first address's locality, admin
 * area and country, and each part is added only when it is non-null. It is posted through a
 * DeferredCall with tag 23, and only while the activity is neither finishing nor destroyed.
 */
package app.alarm.events;

import android.location.Address;
import android.location.Geocoder;


import com.cytatia.app.alarm.activity.SettingActivity;

import crash.CrashReporter;

import java.util.List;
import java.util.Locale;

public final class AddressLookupTask implements Runnable {

  @Override
  public final void run() {
    SettingActivity settingActivity = this.activity;
    Geocoder geocoder = new Geocoder(settingActivity.getApplicationContext(), Locale.getDefault());
    List addresses = null;
    try {
      addresses = geocoder.getFromLocation(latitude, longitude, 1);
    } catch (Exception e) {
      CrashReporter.getInstance().recordException(e);
    }
    if (!settingActivity.isFinishing() && !settingActivity.isDestroyed()) {
      // This stays empty when the lookup failed or found nothing, so the UI still receives a call
      // with an empty string.
      String address = "";
      if (addresses != null && !addresses.isEmpty()) {
        if (((Address) addresses.get(0)).getLocality() != null) {
          // With locality A, admin area B and country C the result is "A, B, C". If the country is
          // missing, it is "A, B, " with a trailing separator.
          address = ((Address) addresses.get(0)).getLocality() + ", ";
        }
        if (((Address) addresses.get(0)).getAdminArea() != null) {
          address = new StringBuilder(address).append(((Address) addresses.get(0)).getAdminArea()).append(", ").toString();
        }
        if (((Address) addresses.get(0)).getCountryName() != null) {
          address = new StringBuilder(address).append(((Address) addresses.get(0)).getCountryName()).toString();
        }
      }
      // This is checked again just before posting, so no update is queued for an activity that has
      // begun closing while the text was being built.
      if (!settingActivity.isFinishing() && !settingActivity.isDestroyed()) {
        settingActivity.runOnUiThread(new androidx.activity.DeferredCall(23, settingActivity, address));
      }
    }
  }

  public final SettingActivity activity;
  public final double latitude;
  public final double longitude;

  public AddressLookupTask(SettingActivity settingActivity, double latitude, double longitude) {
    this.activity = settingActivity;
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
