/*
 * Holds the views of one alarm row, found once by id in the inflated item layout, plus the adapter
 * that created the row. Whether the row responds to taps is fixed when it is built, from the
 * adapter's clickable flag.
 */
package app.alarm.listener;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.DayView;
import com.cytatia.app.alarm.view.IconAlarmDefaultAnimation;
import com.cytatia.app.alarm.view.NumberView;
import com.cytatia.app.alarm.view.ProgressVolumeView;

public final class AlarmViewHolder extends RecyclerView.ViewHolder {
    /**
     * Read at bind time for its context and highlightedId.
     */
    public final AlarmListAdapter adapter;
    public final AppCompatTextView amPmText;
    public final DayView dayView;
    public final NumberView hourView;
    public final NumberView minuteView;
    public final ProgressVolumeView progressBar;
    public final IconAlarmDefaultAnimation styleAnimation;
    public final AppCompatTextView todayText;

    public AlarmViewHolder(AlarmListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.todayText = view.findViewById(R.id.text_today);
        this.progressBar = view.findViewById(R.id.progress_bar);
        this.hourView = view.findViewById(R.id.number_hour);
        this.minuteView = view.findViewById(R.id.number_minute);
        this.styleAnimation = view.findViewById(R.id.icon_style_alarm);
        this.amPmText = view.findViewById(R.id.text_am_pm);
        this.dayView = view.findViewById(R.id.day_view);
        // Clickable rows get a ViewClickHandler bound to this holder. Otherwise no listener is set
        // and the row view is disabled.
        if (adapter.clickable) {
            view.setOnClickListener(new com.applovin.mediation.nativeAds.ViewClickHandler(this, 9));
        } else {
            view.setEnabled(false);
        }

    }
}
