/*
 * Handles clicks on one alarm row and acts on the SavedState at the holder's current position,
 * reaching the list view through the holder's host owner. Toggling flips the alarm's enabled flag,
 * passes the alarm to a background AlarmListActionTask with code 1 and rebinds the row. Opening
 * passes the alarm to the home activity's editor. Removing deletes it from the adapter list,
 * updates the empty-list view and passes the removed alarm to the task with code 0.
 */
package app.alarm.list;

import android.view.View;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.view.AlarmListView;

import app.ads.SavedState;
import app.alarm.listener.AlarmListActionTask;
import app.runtime.AlarmListItemHandler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AlarmClickListener implements View.OnClickListener {
    // 0: toggle the alarm on/off, 1: open the alarm, otherwise: remove the alarm
    public final int action;
    public final AlarmViewHolder holder;

    public AlarmClickListener(AlarmViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // A negative position means the holder is no longer bound, for example during a
                // removal animation, and the click is ignored.
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && holder.host != null) {
                    AlarmListView listView = (AlarmListView) holder.host.owner;
                    if (position >= 0 && position < listView.adapter.alarms.size()) {
                        SavedState alarm = (SavedState) listView.adapter.alarms.get(position);
                        // The flag is flipped on the list's own object before the task starts, so
                        // the task and the rebound row both see the new value.
                        alarm.enabled = !alarm.enabled;
                        // Each click gets a new pool; shutdown right after execute still lets the
                        // queued task run, and no further tasks are accepted.
                        ExecutorService executorService = Executors.newCachedThreadPool();
                        executorService.execute(new AlarmListActionTask(listView, alarm, 1));
                        executorService.shutdown();
                        // The rebind redraws the switch and icon from the flipped enabled flag.
                        listView.adapter.notifyItemChanged(position);
                    }
                }
                return;
            case 1:
                int position1 = holder.getBindingAdapterPosition();
                if (position1 >= 0 && holder.host != null) {
                    AlarmListView listView1 = (AlarmListView) holder.host.owner;
                    ArrayList arrayList = listView1.adapter.alarms;
                    // The listener must be set as well, because the editor is reached through its
                    // owner.
                    if (arrayList != null && position1 >= 0 && position1 < arrayList.size() && listView1.listener != null) {
                        SavedState alarm1 = (SavedState) arrayList.get(position1);
                        HomeActivity homeActivity = (HomeActivity) ((AlarmListItemHandler) listView1.listener).owner;
                        homeActivity.openAlarmEditor(alarm1);
                    }
                }
                return;
            default:
                int position2 = holder.getBindingAdapterPosition();
                if (position2 >= 0 && holder.host != null) {
                    AlarmListView listView2 = (AlarmListView) holder.host.owner;
                    // The alarm is taken out of the list before notifyItemRemoved, so the
                    // adapter's count already matches when the view removes the row.
                    SavedState savedState = (SavedState) listView2.adapter.alarms.remove(position2);
                    listView2.adapter.notifyItemRemoved(position2);
                    if (listView2.listener != null) {
                        HomeActivity homeActivity2 = (HomeActivity) ((AlarmListItemHandler) listView2.listener).owner;
                        // With one alarm left, removing it empties the list and shows the no-alarm
                        // view; otherwise it stays hidden.
                        homeActivity2.noAlarmView.setVisibility(listView2.adapter.alarms.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    ExecutorService executorService1 = Executors.newCachedThreadPool();
                    executorService1.execute(new AlarmListActionTask(listView2, savedState, 0));
                    executorService1.shutdown();
                }
                return;
        }
    }
}
