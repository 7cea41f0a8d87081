/*
 * Holds the song list, the set of selected ids and the id being previewed. Rows are drawn from
 * that state, and clicks change it and report to the host. The host must be the context and
 * implement AdapterListener. It calls the setters and refreshes the list itself, since the setters
 * do not notify.
 */
package com.cytatia.app.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Songs of MusicRandomActivity: a row tap toggles the song in the selection, a tap on the icon
 * previews it.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {

    public interface AdapterListener {
        void onItemClick(int position);

        void onItemCountChanged(int selected);
    }

    private final Context context;
    private final AdapterListener listener;
    private ArrayList<Song> songs = new ArrayList<>();
    private HashSet<Long> selectedIds = new HashSet<>();
    /**
     * -1 means no song is being previewed.
     */
    private long playingId = -1;

    public MusicAdapter(Context context) {
        this.context = context;
        // The context doubles as the listener, so one that does not implement AdapterListener
        // throws ClassCastException here.
        this.listener = (AdapterListener) context;
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    public void setSelectedIds(HashSet<Long> ids) {
        selectedIds = ids;
    }

    /**
     * Returns the live set, so the caller's changes show on the next bind and clicks here change
     * the caller's set too.
     */
    public HashSet<Long> getSelectedIds() {
        return selectedIds;
    }

    public void setPlayingId(long id) {
        playingId = id;
    }

    public long getPlayingId() {
        return playingId;
    }

    public void clearSelection() {
        selectedIds.clear();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_old_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Song song = songs.get(position);
        holder.check.setText(song.title);
        holder.check.setChecked(selectedIds.contains(song.id));
        holder.icon.setImageResource(song.id == playingId ? R.drawable.stop_music : android.R.drawable.ic_media_play);
        View.OnClickListener toggle = v -> {
            // The position is read at click time because rows move after binding. -1 means the row
            // is gone, so the click is ignored.
            int pos = holder.getAdapterPosition();
            if (pos < 0) return;
            long id = songs.get(pos).id;
            // remove returns false when the id was not selected, so this pair of calls toggles it.
            if (!selectedIds.remove(id)) {
                selectedIds.add(id);
            }
            // Rebinding only this row refreshes its check and icon before the host gets the new
            // count.
            notifyItemChanged(pos);
            listener.onItemCountChanged(selectedIds.size());
        };
        holder.itemView.setOnClickListener(toggle);
        holder.check.setOnClickListener(toggle);
        holder.icon.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final ImageView icon;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.check_music);
            icon = view.findViewById(R.id.icon_play);
        }
    }
}
