/*
 * Finds the views of one ringtone row and keeps its owning adapter. A click on the row is handled
 * with action 0 and a click on the check box with action 1.
 */
package app.alarm.list;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.CheckBoxView;
import com.cytatia.app.alarm.view.WaveView;

public final class RingtoneViewHolder extends RecyclerView.ViewHolder {
    /**
     * RingtoneClickListener reads ringtones and listener through this field at each click, so it
     * sees the adapter's current list.
     */
    public final RingtoneAdapter adapter;
    public final WaveView waveView;
    public final CardView cardView;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleText;
    public final CheckBoxView checkBox;

    public RingtoneViewHolder(RingtoneAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        waveView = (WaveView) view.findViewById(R.id.wave_view);
        cardView = (CardView) view.findViewById(R.id.background_item);
        iconView = (AppCompatImageView) view.findViewById(R.id.icon_view);
        titleText = (AppCompatTextView) view.findViewById(R.id.text_title);
        checkBox = (CheckBoxView) view.findViewById(R.id.check_box);
        view.setOnClickListener(new RingtoneClickListener(this, 0));
        // The check box has its own listener, so a click on it reports a check change and not a
        // row click.
        checkBox.setOnClickListener(new RingtoneClickListener(this, 1));
    }
}
