/*
 * Draws each RingtoneItem as a radio row with a preview icon, checking the row whose uri equals
 * selectedUri and marking the one that equals playingUri. Clicks only report the position to the
 * listener. The host decides what changes, calls the setters and refreshes the list, since the
 * setters do not notify.
 */
package com.cytatia.app.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Rows of the old ringtone pickers: a tap on the row selects it, a tap on the icon previews it.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.Holder> {

    public interface RingtoneClickListener {
        void onRingtoneSelected(int position);

        void onRingtonePreview(int position);
    }

    private final Context context;
    private final RingtoneClickListener listener;
    private ArrayList<RingtoneItem> items = new ArrayList<>();
    private String selectedUri;
    private String playingUri;

    public RingtoneAdapter(Context context, RingtoneClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<RingtoneItem> items) {
        this.items = items;
    }

    public void setSelectedUri(String uri) {
        selectedUri = uri;
    }

    public String getSelectedUri() {
        return selectedUri;
    }

    public void setPlayingUri(String uri) {
        playingUri = uri;
    }

    public String getPlayingUri() {
        return playingUri;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_old_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RingtoneItem item = items.get(position);
        // A positive count is appended, e.g. name Songs with count 12 shows "Songs (12)", while 0
        // shows the name alone.
        holder.radio.setText(item.count > 0 ? item.name + " (" + item.count + ")" : item.name);
        // Objects.equals treats two nulls as equal, so with no selection an item whose uri is null
        // shows as checked.
        holder.radio.setChecked(Objects.equals(item.uri, selectedUri));
        holder.icon.setImageResource(Objects.equals(item.uri, playingUri)
                ? R.drawable.stop_music : android.R.drawable.ic_media_play);
        // Row and radio both select, so any tap other than on the icon does the same. The position
        // is read at click time and may be -1 if the row was just removed.
        holder.itemView.setOnClickListener(v -> listener.onRingtoneSelected(holder.getAdapterPosition()));
        holder.radio.setOnClickListener(v -> listener.onRingtoneSelected(holder.getAdapterPosition()));
        holder.icon.setOnClickListener(v -> listener.onRingtonePreview(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final RadioButton radio;
        final ImageView icon;

        Holder(View view) {
            super(view);
            radio = view.findViewById(R.id.radio_ringtone);
            icon = view.findViewById(R.id.icon_preview);
        }
    }
}
