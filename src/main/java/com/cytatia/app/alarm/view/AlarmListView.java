/*
 * Shows a vertical list of alarms. The constructor builds an AlarmAdapter with an
 * AlarmListItemHandler as its host, installs a linear layout manager and the adapter, and then
 * calls loadAlarms, which hands an ActionRunnable to a background thread. A listener set through
 * setOnListener is kept in a public field.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.alarm.list.AlarmAdapter;
import app.alarm.listener.AlarmListListener;
import app.runtime.AlarmListItemHandler;
import tasks.ActionRunnable;

public class AlarmListView extends RecyclerView {
    public final AlarmAdapter adapter;
    public static final int START_INDEX = 0;
    /**
     * Only setOnListener writes this field, and a caller can reach that method only after the
     * constructor has already started the background load, so the field can still be null while
     * that task runs.
     */
    public AlarmListListener listener;

    public AlarmListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new AlarmAdapter(getContext());
        adapter.host = new AlarmListItemHandler(this, 14);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setAdapter(adapter);
        loadAlarms();
    }

    public final void loadAlarms() {
        // Each call makes a new cached pool; calling shutdown right after execute lets the one
        // queued task finish, and then the pool's thread ends instead of lingering.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new ActionRunnable(this, 4));
        executor.shutdown();
    }

    public void setOnListener(AlarmListListener listener) {
        this.listener = listener;
    }
}
