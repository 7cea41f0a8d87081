/*
 * Holds one lap row's views for either layout. The simple layout fills timeText and the full
 * layout fills the four NumberView fields; the unused fields stay null. The position badge always
 * gets a circle drawable, tinted with the text color in simple mode and black otherwise.
 */
package app.alarm.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.NumberView;

import app.ads.AlarmUtils;

public final class LapViewHolder extends RecyclerView.ViewHolder {
    public final boolean simple;
    public AppCompatTextView timeText;
    public final AppCompatTextView positionText;
    public NumberView hourView;
    public NumberView minuteView;
    public NumberView secondView;
    public NumberView millisecondView;

    public LapViewHolder(View view, boolean simpleLayout) {
        super(view);
        this.simple = simpleLayout;
        this.positionText = view.findViewById(R.id.text_position_lap);
        Context context = view.getContext();

        Drawable background = AlarmUtils.getTintedDrawable(context, R.drawable.circle_check, simple ? AlarmUtils.getTextColor(context) : Color.BLACK);
        positionText.setBackground(background);
        // Only the chosen layout's fields are looked up, so callers must check simple before using
        // them.
        if (simple) {
            this.timeText = view.findViewById(R.id.text_hour_minute_second_millisecond);
        } else {
            this.hourView = view.findViewById(R.id.number_hour);
            this.minuteView = view.findViewById(R.id.number_minute);
            this.secondView = view.findViewById(R.id.number_second);
            this.millisecondView = view.findViewById(R.id.number_millisecond);
        }
    }
}
