/*
 * Looks up the views of one alarm row and wires its three click targets to AlarmClickListener with
 * action codes. The switch uses 0 to toggle, the whole row uses 1 to open and the remove button
 * uses 2 to remove. The listeners read host at click time, and AlarmAdapter assigns host just
 * after building the holder.
 */
package app.alarm.list;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.IconDefaultView;
import com.cytatia.app.alarm.view.ProgressVolumeView;

import app.runtime.AlarmListItemHandler;

public final class AlarmViewHolder extends RecyclerView.ViewHolder {
    public final IconDefaultView volumeIcon;
    public final ProgressVolumeView volumeProgress;
    public final IconDefaultView defaultIcon;
    public final AppCompatTextView timeText;
    public final AppCompatTextView amPmText;
    public final AppCompatTextView daysText;
    public final SwitchCompat enableSwitch;
    /**
     * Set after construction; while it is null, every click on this row does nothing.
     */
    public AlarmListItemHandler host;

    public AlarmViewHolder(View view) {
        super(view);
        volumeIcon = (IconDefaultView) view.findViewById(R.id.icon_volume);
        volumeProgress = (ProgressVolumeView) view.findViewById(R.id.progress_volume);
        // The remove button needs no field, since only its click listener is used.
        View removeButton = (IconDefaultView) view.findViewById(R.id.button_remove);
        defaultIcon = (IconDefaultView) view.findViewById(R.id.icon_default_view);
        timeText = (AppCompatTextView) view.findViewById(R.id.text_hour_minute);
        amPmText = (AppCompatTextView) view.findViewById(R.id.text_am_pm);
        daysText = (AppCompatTextView) view.findViewById(R.id.text_days);
        enableSwitch = (SwitchCompat) view.findViewById(R.id.switch_on_off);
        enableSwitch.setOnClickListener(new AlarmClickListener(this, 0));
        view.setOnClickListener(new AlarmClickListener(this, 1));
        // All three listeners share this holder, so each one reads the position the holder has at
        // the moment of the click.
        removeButton.setOnClickListener(new AlarmClickListener(this, 2));
    }
}
