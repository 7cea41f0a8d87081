/*
 * Day labels are laid out from Monday-based indexes shifted by the first weekday. Song lookups
 * build MediaStore Uris from ids, and the default alarm Uri comes from RingtoneManager.
 */
package com.cytatia.app.alarm;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers of the old screens: day labels of an alarm row, summaries and media lookups.
 */
public final class AlarmUtils {

    private static final int[] DAY_IDS = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3,
            R.id.item_4, R.id.item_5, R.id.item_6};

    /**
     * The seven day labels of an alarm row; index n is day n+1 (Monday..Sunday). The row shows them
     * starting with the first day of the week ("ngay_dau_tuan": 2 Sunday, 3 Friday, 4 Saturday,
     * otherwise Monday).
     */
    public static AppCompatTextView[] getDayViews(Context context, int firstDayOfWeek, View row) {
        int start = app.ads.AlarmUtils.toCalendarDayOfWeek(firstDayOfWeek);
        // Turns the Calendar weekday into a Monday-based index: SUNDAY 1 gives 6, MONDAY 2 gives 0
        // and FRIDAY 6 gives 4.
        int startIndex = (start + 5) % 7;
        AppCompatTextView[] views = new AppCompatTextView[7];
        for (int n = 0; n < 7; n++) {
            // Day n goes into slot n - startIndex, wrapped around. With Sunday first (startIndex
            // 6), Sunday n=6 lands in item_0 and Monday n=0 in item_1.
            views[n] = row.findViewById(DAY_IDS[(n - startIndex + 7) % 7]);
            // Names are asked for by Calendar constant: n 0..5 maps to MONDAY 2..SATURDAY 7.
            views[n].setText(app.ads.AlarmUtils.getDayName(n == 6 ? Calendar.SUNDAY : n + 2, context));
        }
        return views;
    }

    public static String formatAlarmSummary(Resources res, int repeat, int lengthMinutes, int snoozeMinutes) {
        // E.g. repeat 3, length 5 and snooze 10 format as "3 × 5' / 10'", with digits in the
        // default locale.
        return String.format(Locale.getDefault(), "%d × %d' / %d'", repeat, lengthMinutes, snoozeMinutes);
    }

    public static String getMathLevelText(int level) {
        return String.valueOf(level);
    }

    public static String getGameLevelText(int level) {
        return String.valueOf(level);
    }

    public static Uri getSongUri(long id) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** Title of a song in the media store, or "" when it is gone. */
    public static String getMusicName(Context context, long id) {
        String title = "";
        // A deleted song gives no row, or the provider may return a null cursor. Both leave the
        // empty title.
        Cursor cursor = context.getContentResolver().query(getSongUri(id),
                new String[]{MediaStore.Audio.Media.TITLE}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
            cursor.close();
        }
        return title;
    }

    public static String getRingtoneTitle(Context context, Uri uri) {
        return app.ads.AlarmUtils.getRingtoneTitle(context, uri);
    }

    public static Uri getDefaultRingtoneUri() {
        // This is the settings Uri of the default alarm sound, so it plays whatever the user's
        // current default is.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    }
}
