/*
 * RecyclerView adapter that binds each SavedState alarm in alarms to an AlarmViewHolder. The
 * constructor reads the first-day-of-week and 24-hour settings once into viewType and hideAmPm,
 * which keep those values until reassigned. onBindViewHolder chooses the icon and its animation,
 * the am/pm text and 12-hour hour, and either the repeat-day row or a relative date label. It then
 * sets the digit views and the volume bar.
 */
package app.alarm.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.DayView;
import com.cytatia.app.alarm.view.IconAlarmDefaultAnimation;
import com.cytatia.app.alarm.view.ProgressVolumeView;

import app.ads.AlarmUtils;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists SavedState alarms. The highlighted row is the one whose id equals highlightedId
 * while highlightActive is true.
 */
public final class AlarmListAdapter extends RecyclerView.Adapter {
    public AlarmClickListener listener;
    public List alarms;
    public final Context context;
    public boolean clickable;
    /**
     * -5 is the starting id. With highlightActive false, no row is highlighted until both fields
     * are set.
     */
    public long highlightedId;
    public boolean hideAmPm;
    public boolean highlightActive;
    /**
     * Returned for every position, so all rows share one layout. It holds the first-day-of-week
     * setting.
     */
    public int viewType;

    public AlarmListAdapter(Context context) {
        this.alarms = new ArrayList();
        this.clickable = true;
        this.highlightedId = -5L;
        this.highlightActive = false;
        this.context = context;
        AlarmHelper prefs = AlarmHelper.getInstance(context);
        this.viewType = prefs.getFirstDayOfWeek();
        this.hideAmPm = prefs.use24HourFormat();
    }

    @Override
    public final int getItemCount() {
        return this.alarms.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlarmViewHolder holder = (AlarmViewHolder)viewHolder;
        SavedState alarm = (SavedState)this.alarms.get(position);
        boolean hideAmPm = this.hideAmPm;
        boolean highlighted;
        if (this.highlightActive && this.highlightedId == alarm.id) {
            highlighted = true;
        } else {
            highlighted = false;
        }

        ProgressVolumeView progressBar = holder.progressBar;
        TextView amPmText = holder.amPmText;
        DayView dayView = holder.dayView;
        // The holder's adapter supplies context and highlightedId. It is this adapter for holders
        // made by onCreateViewHolder.
        AlarmListAdapter adapter = holder.adapter;
        Context context = adapter.context;
        TextView todayText = holder.todayText;
        IconAlarmDefaultAnimation icon = holder.styleAnimation;
        boolean fast;
        // Type 1 marks a fast alarm. It gets the fast icon and a date instead of the day row.
        if (alarm.type == 1) {
            fast = true;
        } else {
            fast = false;
        }

        icon.setTypeFast(fast);
        // A highlighted row sets stopped false and posts animationTask after 500 ms. Other rows
        // set stopped true.
        if (highlighted) {
            icon.stopped = false;
            icon.postDelayed(icon.animationTask, 500L);
        } else {
            icon.stopped = true;
        }

        // In 12-hour mode, 0 shows 12 a.m., 12 shows 12 p.m., and 13 shows 1
        // p.m.
        int hour = alarm.hour;
        if (hideAmPm) {
            amPmText.setText("");
        } else {
            if (hour < 12) {
                amPmText.setText(context.getString(R.string.a_m));
            } else {
                amPmText.setText(context.getString(R.string.p_m));
            }

            hour %= 12;
            if (hour == 0) {
                hour = 12;
            }
        }

        boolean[] days = alarm.days;
        dayText: {
            if (alarm.type == 1) {
                // Only the id is compared here, not highlightActive, so the Today label follows
                // highlightedId even when highlighting is off.
                if (adapter.highlightedId == alarm.id) {
                    todayText.setText(context.getString(R.string.today));
                } else {
                    todayText.setText(AlarmUtils.getRelativeDayLabel(context, alarm));
                }

                // INVISIBLE hides the day row but keeps its layout space.
                dayView.setVisibility(View.INVISIBLE);
                icon.setImageResource(R.drawable.ic_fast_alarm);
            } else {
                // Regular alarms get an icon chosen from their style and enabled state.
                icon.setImageResource(AlarmUtils.getAlarmToggleIcon(alarm.style, alarm.enabled));
                // Disabled regular alarms skip the repeat-day check and always show the day row.
                if (alarm.enabled) {
                    // Without any repeat day the date is shown instead of the day row.
                    boolean anyDay = false;
                    for (boolean day : days) {
                        if (day) {
                            anyDay = true;
                            break;
                        }
                    }

                    if (!anyDay) {
                        dayView.setVisibility(View.INVISIBLE);
                        if (adapter.highlightedId == alarm.id) {
                            todayText.setText(context.getString(R.string.today));
                            // Leaving the labeled block skips the day-row setup below.
                            break dayText;
                        }

                        todayText.setText(AlarmUtils.getRelativeDayLabel(context, alarm));
                        break dayText;
                    }
                }

                // Reached for enabled alarms with at least one repeat day and for any disabled
                // regular alarm. Clearing the label stops a recycled row from showing an old date.
                todayText.setText("");
                dayView.setVisibility(View.VISIBLE);
                dayView.updateSelection(days, null);
            }
        }

        holder.hourView.setNumber(hour);
        holder.minuteView.setNumber(alarm.minute);
        progressBar.setMax(100);
        // The float volume is scaled by 100 and truncated by the cast, so 0.755 gives 75.
        progressBar.setProgress((int)(alarm.volume * 100.0F));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_alarm, parent, false);
        return new AlarmViewHolder(this, view);
    }
}
