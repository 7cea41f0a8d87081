/*
 * Reads the SavedState alarm stored under "key_alarm_data" with the class-typed getters, which
 * exist only from API 33; both return null when the key is absent.
 */
package compat;

import android.content.Intent;
import android.os.Bundle;

import app.ads.SavedState;

/**
 * Reads (API 33 and later) the alarm that screens pass to each other under "key_alarm_data".
 */
public final class AlarmExtras {
    private AlarmExtras() {
    }

    public static SavedState getAlarmData(Intent intent) {
        return intent.getParcelableExtra("key_alarm_data", SavedState.class);
    }

    public static SavedState getAlarmData(Bundle bundle) {
        return bundle.getParcelable("key_alarm_data", SavedState.class);
    }
}
