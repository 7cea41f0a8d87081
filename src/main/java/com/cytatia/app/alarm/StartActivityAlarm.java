/*
 * Broadcast receiver whose onReceive returns without using the context or intent.
 */
package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartActivityAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
