/*
 * Shows a vertical list of SavedState alarms through an AlarmListAdapter. New data comes in
 * through applyAlarms, which replaces the adapter's list and redraws every row. showAlarmAsync
 * hands one alarm to a DeferredCall on a short-lived background pool. The click listener and
 * whether rows respond are both written straight into adapter fields.
 */
package com.cytatia.app.alarm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.activity.DeferredCall;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.SavedState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.alarm.listener.AlarmClickListener;
import app.alarm.listener.AlarmListAdapter;

public class AlarmView extends RecyclerView {
    public final AlarmListAdapter adapter;
    public static final int START_INDEX = 0;

    public AlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new AlarmListAdapter(getContext());
        setAdapter(adapter);
    }

    /**
     * Takes a raw ArrayList, and the call goes to the private List overload below, not to
     * RecyclerView.setAdapter.
     */
    public static void applyAlarms(AlarmView view, ArrayList list) {
        view.setAdapter(list);
    }

    /**
     * Assigns the caller's list to the adapter by reference and rebinds all rows at once, so later
     * edits to that list show only after another notify.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setAdapter(List<app.ads.SavedState> alarms) {
        if (adapter != null) {
            adapter.alarms = alarms;
            adapter.notifyDataSetChanged();
        }
    }

    public final void showAlarmAsync(app.ads.SavedState alarm) {
        ExecutorService executor = Executors.newCachedThreadPool();
        // shutdown still lets this one task run to completion; it only stops the pool from taking
        // new work.
        executor.execute(new DeferredCall(29, this, alarm));
        executor.shutdown();
    }

    public void setOnclick(AlarmClickListener onclick) {
        this.adapter.listener = onclick;
    }

    public void setEnableClickItem(boolean enable) {
        if (adapter != null) {
            adapter.clickable = enable;
        }
    }
}
