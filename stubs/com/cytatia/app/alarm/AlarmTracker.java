// Stand-in for the analytics counter of the old screens (an outside analytics SDK); only what the
// app calls. Nothing reads any count, so events go to the log.
package com.cytatia.app.alarm;

import android.content.Context;
import android.util.Log;

public final class AlarmTracker {

    public static void init(Context context) {
        Log.d("AlarmTracker", "init");
    }

    public static void record(Context context) {
        Log.d("AlarmTracker", "alarm");
    }
}
