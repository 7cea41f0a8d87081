package app.alarm.list;

import android.view.View;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.IconDefaultView;
import com.cytatia.app.alarm.view.ProgressVolumeView;

import app.ads.AlarmUtils;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;
import app.runtime.AlarmListItemHandler;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the alarms list; AlarmClickListener changes this list directly and sends the matching
 * notify calls itself.
 */
public final class AlarmAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Handed to each holder only at creation, so replacing it later leaves existing holders with
     * the old value.
     */
    public AlarmListItemHandler host;
    public ArrayList alarms;

    public AlarmAdapter(Context context) {
        this.context = context;
        alarms = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return alarms.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlarmViewHolder alarmViewHolder = (AlarmViewHolder) holder;
        SavedState alarm = (SavedState) alarms.get(position);
        ProgressVolumeView progressVolumeView = alarmViewHolder.volumeProgress;
        TextView amPmText = alarmViewHolder.amPmText;
        AppCompatImageView volumeIcon = alarmViewHolder.volumeIcon;
        IconDefaultView iconDefaultView = alarmViewHolder.defaultIcon;
        Context context = this.context;
        AlarmHelper alarmPreferences = AlarmHelper.getInstance(context);
        boolean use24HourFormat = alarmPreferences.use24HourFormat();
        SwitchCompat switchCompat = alarmViewHolder.enableSwitch;
        switchCompat.setChecked(alarm.enabled);
        // volume is a fraction; 0 gets the mute icon, and it is shown as a percentage
        // below.
        if (alarm.volume == 0.0f) {
            volumeIcon.setImageResource(R.drawable.ic_volume_mute);
        } else {
            volumeIcon.setImageResource(R.drawable.ic_volume);
        }
        // Rows of type 1 hide the switch and take the accent tint instead of the day/enabled
        // icon.
        if (alarm.type == 1) {
            iconDefaultView.setImageResource(R.drawable.ic_fast_alarm);
            iconDefaultView.setColorFilter(AlarmUtils.getAccentColor(context).intValue());
            switchCompat.setVisibility(View.GONE);
        } else {
            iconDefaultView.setImageResource(AlarmUtils.getAlarmToggleIcon(alarm.style, alarm.enabled));
            iconDefaultView.setColorFilter(AlarmUtils.getTextColor(context));
            switchCompat.setVisibility(View.VISIBLE);
        }
        // In 12-hour mode the hour 0 shows as 12 AM, 12 as 12 PM and
        // 13 as 1 PM; in 24-hour mode the hour is shown as is and the AM/PM text is cleared.
        int hour = alarm.hour;
        if (use24HourFormat) {
            amPmText.setText((CharSequence) null);
        } else {
            amPmText.setText(context.getString(hour < 12 ? R.string.a_m : R.string.p_m));
            hour %= 12;
            if (hour == 0) {
                hour = 12;
            }
        }
        // Zero-padded, e.g. hour 7, minute 5 gives "07:05".
        alarmViewHolder.timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf(hour), Integer.valueOf(alarm.minute)));
        // Days are listed from the first day of the week, wrapping 7 back to 1; days is indexed
        // by calendar day minus 1, so it needs at least 7 entries. With Monday (2) first, the
        // order is 2..7, then 1.
        int calendarDayOfWeek = AlarmUtils.toCalendarDayOfWeek(alarmPreferences.getFirstDayOfWeek());
        StringBuilder sb = new StringBuilder();
        // "daily" when every day is selected, otherwise the selected days starting at the first day of the week
        boolean everyDay = true;
        // An empty days array leaves everyDay true and shows "daily".
        for (boolean selected : alarm.days) {
            if (!selected) {
                everyDay = false;
                break;
            }
        }
        if (everyDay) {
            sb.append(context.getString(R.string.daily));
        } else {
            for (int i = 0; i < 7; i++) {
                if (alarm.days[calendarDayOfWeek - 1]) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(AlarmUtils.getDayName(calendarDayOfWeek, context));
                }
                calendarDayOfWeek++;
                if (calendarDayOfWeek > 7) {
                    calendarDayOfWeek = 1;
                }
            }
        }
        // Only an enabled alarm with no selected day gets a relative label; a disabled one shows
        // empty text.
        if (alarm.enabled && sb.length() == 0) {
            sb.append(AlarmUtils.getRelativeDayLabel(context, alarm));
        }
        alarmViewHolder.daysText.setText(sb.toString());
        // Max is set before progress, e.g. volume 0.35 gives 35; the int cast truncates.
        progressVolumeView.setMax(100);
        progressVolumeView.setProgress((int) (alarm.volume * 100.0f));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlarmViewHolder alarmViewHolder = new AlarmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false));
        alarmViewHolder.host = this.host;
        return alarmViewHolder;
    }
}
