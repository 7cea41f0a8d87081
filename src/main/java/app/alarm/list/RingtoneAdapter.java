/*
 * Binds a list of RingtoneItem rows to RingtoneViewHolder views. A row is checked when its uri is
 * in checkedUris. Only the row whose uri equals selectedUri shows the wave view, and that view
 * waves while isPlaying is true. Callers change these fields or the list and then notify the
 * adapter so that rows rebind. Row clicks go through each holder back to listener.
 */
package app.alarm.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.CheckBoxView;
import com.cytatia.app.alarm.view.WaveView;

import app.alarm.events.ThemedActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

public final class RingtoneAdapter extends RecyclerView.Adapter {
    /**
     * Rows are matched by uri through equals and hashCode, so every row with an equal uri shows as
     * checked.
     */
    public final HashSet checkedUris = new HashSet();
    public ThemedActivity listener;
    public ArrayList ringtones;
    public boolean isPlaying;
    /**
     * Compared with Objects.equals, so when this is null no row with a non-null uri shows the
     * wave.
     */
    public Uri selectedUri;

    public RingtoneAdapter() {
        ringtones = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return ringtones.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;
        RingtoneItem ringtoneItem = (RingtoneItem) ringtones.get(position);
        CheckBoxView checkBoxView = ringtoneViewHolder.checkBox;
        AppCompatImageView appCompatImageView = ringtoneViewHolder.iconView;
        checkBoxView.setChecked(checkedUris.contains(ringtoneItem.uri));
        ringtoneViewHolder.titleText.setText(ringtoneItem.title);
        ringtoneViewHolder.cardView.setCardBackgroundColor(ringtoneItem.cardColor);
        WaveView waveView = ringtoneViewHolder.waveView;
        boolean equals = Objects.equals(selectedUri, ringtoneItem.uri);
        if (equals) {
            waveView.setVisibility(View.VISIBLE);
        } else {
            waveView.setVisibility(View.GONE);
        }
        // The flag is copied onto every bound wave view, hidden ones included, so a row that later
        // becomes selected already has the current state.
        waveView.isWaving = isPlaying;
        // A redraw is requested only while isDrawing is false.
        if (!waveView.isDrawing) {
            waveView.invalidate();
        }
        appCompatImageView.setImageResource(ringtoneItem.iconRes);
        int tint = ringtoneItem.tintColor;
        // A tint of 0 clears any filter that a reused row still holds.
        if (tint != 0) {
            appCompatImageView.setColorFilter(tint);
        } else {
            appCompatImageView.clearColorFilter();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps this adapter so that its click listeners can read ringtones and
        // listener when a click happens.
        return new RingtoneViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false));
    }
}
