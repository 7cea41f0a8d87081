/*
 * Forwards clicks on a ringtone row to the adapter's listener as a RingtoneListener. A click on
 * the row calls onItemClick and a click on the check box calls onCheckChanged, each with the
 * holder's current position.
 */
package app.alarm.list;

import android.view.View;

public final class RingtoneClickListener implements View.OnClickListener {
    // 0: item clicked, otherwise: check box clicked
    public final int action;
    public final RingtoneViewHolder holder;

    public RingtoneClickListener(RingtoneViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RingtoneViewHolder holder = this.holder;
                RingtoneAdapter adapter = holder.adapter;
                int position = holder.getBindingAdapterPosition();
                // An unbound holder gives a negative position and the click is dropped. The cast
                // throws ClassCastException if listener does not implement RingtoneListener.
                if (position >= 0 && position < adapter.ringtones.size() && adapter.listener != null) {
                    ((RingtoneListener) adapter.listener).onItemClick(position);
                }
                return;
            default:
                RingtoneViewHolder holder1 = this.holder;
                RingtoneAdapter adapter1 = holder1.adapter;
                int position1 = holder1.getBindingAdapterPosition();
                if (position1 >= 0 && position1 < adapter1.ringtones.size() && adapter1.listener != null) {
                    ((RingtoneListener) adapter1.listener).onCheckChanged(position1);
                }
                return;
        }
    }
}
