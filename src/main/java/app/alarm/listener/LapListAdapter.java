/*
 * RecyclerView adapter for lap times stored as millisecond Long values. Rows are numbered in
 * reverse, so position 0 shows the highest number. Each lap is split into hours, minutes, seconds
 * and milliseconds, then shown as one text or as separate digit views, depending on the holder's
 * layout.
 */
package app.alarm.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.R;

import java.util.ArrayList;
import java.util.Locale;

public final class LapListAdapter extends RecyclerView.Adapter {
    public final ArrayList laps = new ArrayList();
    public boolean simpleLayout = false;

    @Override
    public final int getItemCount() {
        return this.laps.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LapViewHolder holder = (LapViewHolder)viewHolder;
        Object[] args = new Object[1];
        // Numbering counts down: with 5 laps, position 0 shows 5 and position 4 shows 1.
        args[0] = this.laps.size() - position;
        long lapMillis = (Long)this.laps.get(position);
        String text = String.format(Locale.getDefault(), "%01d", args);
        holder.positionText.setText(text);
        // Example: 3723456 ms gives 1 h, 2 min, 3 s and 456 ms. Hours are not wrapped, so 90000000
        // ms gives 25.
        int hours = (int)(lapMillis / 3600000L);
        int minutes = (int)(lapMillis / 60000L % 60L);
        int seconds = (int)(lapMillis / 1000L % 60L);
        int millis = (int)(lapMillis % 1000L);
        // The holder's own flag picks the format, matching the layout inflated when it was
        // created.
        if (holder.simple) {
            text = String.format(Locale.getDefault(), "%02d:%02d:%02d:%03d", hours, minutes, seconds, millis);
            holder.timeText.setText(text);
        } else {
            holder.hourView.setNumber(hours);
            holder.minuteView.setNumber(minutes);
            holder.secondView.setNumber(seconds);
            holder.millisecondView.setThirdNumber(millis);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // simpleLayout is read when each holder is created, and all items share one view type.
        // Changing the flag later affects only holders created afterwards.
        View view = LayoutInflater.from(context).inflate(this.simpleLayout ? R.layout.item_lap_view_simple : R.layout.item_lap, viewGroup, false);
        return new LapViewHolder(view, this.simpleLayout);
    }
}
