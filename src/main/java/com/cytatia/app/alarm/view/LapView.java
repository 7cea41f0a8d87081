/*
 * Shows a vertical list of lap times backed by LapListAdapter, restoring previously saved laps at
 * construction time. The laps are kept as a JSON array of longs under one preference key.
 * getStringJsonList produces that same array text from the adapter's current laps, so the stored
 * list and the view can round-trip through it.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.prefs.AlarmHelper;

import app.ads.ThemeAttrs;

import app.alarm.listener.LapListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

import crash.CrashReporter;

public class LapView extends RecyclerView {
    public final LapListAdapter lapAdapter;
    public final LinearLayoutManager layoutManager;

    public LapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute 0 of lapViewAttrs selects the adapter's simple layout and defaults to false;
        // the TypedArray is recycled even if reading fails.
        final TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.lapViewAttrs);
        final boolean simpleLayout;
        try {
            simpleLayout = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
        lapAdapter = new LapListAdapter();
        lapAdapter.simpleLayout = simpleLayout;
        // The key is read as stored; null means nothing has been saved yet.
        String jsonTimes = ((SharedPreferences) AlarmHelper.getInstance(context).secondary)
                .getString("jonson_time_lap", null);
        // TextUtils.isEmpty covers both null and "", so neither one reaches the JSON parser.
        if (!TextUtils.isEmpty(jsonTimes)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonTimes);
                // Values are collected in a temporary list first, so a bad entry makes the restore
                // all-or-nothing. For example, if the third element cannot be read as a long, the
                // adapter stays empty rather than holding two laps.
                ArrayList<Long> lists = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    lists.add(jsonArray.getLong(i));
                }
                lapAdapter.laps.addAll(lists);
            } catch (Exception e) {
                // Any parse failure is only logged; the view still finishes construction with an
                // empty list.
                CrashReporter.getInstance().log(e);
            }
        }
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
        setAdapter(lapAdapter);
    }

    /**
     * Returns null rather than "[]" when there are no laps, matching how the constructor treats a
     * missing value. Laps 1500 and 3200 give "[1500,3200]".
     */
    public String getStringJsonList() {
        final ArrayList<Long> lapTimes = lapAdapter.laps;
        if (lapTimes.isEmpty()) return null;
        final JSONArray jsonArray = new JSONArray();
        for (Long lap : lapTimes) {
            jsonArray.put(lap.longValue());
        }
        return jsonArray.toString();
    }
}
