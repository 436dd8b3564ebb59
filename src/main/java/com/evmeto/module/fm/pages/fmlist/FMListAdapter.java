/*
 * Keeps its own copy of the album rows, shows each one in an FMItemView and reports taps through
 * OnItemClickListener. updateData either replaces the rows or appends a page, then redraws the
 * whole list. The listener is read at tap time, so it can be set after the rows are bound.
 */
package com.evmeto.module.fm.pages.fmlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.widget.FMItemView;

import java.util.ArrayList;
import java.util.List;

/** Album rows of an FM list; a tap goes to OnItemClickListener with the album and position. */
public class FMListAdapter extends RecyclerView.Adapter<FMItemViewHolder> {
    private final List<Album> albums = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * The given list is copied, so later changes to it reach the adapter only through updateData.
     */
    public FMListAdapter(List<Album> albums) {
        if (albums != null) {
            this.albums.addAll(albums);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** refresh true replaces the rows (a first page), false appends them (a next page). */
    public void updateData(List<Album> data, boolean refresh) {
        // Example: 20 rows plus a page of 10 give 30 rows with refresh false and 10 with refresh
        // true. A null page with refresh true empties the list.
        if (refresh) {
            albums.clear();
        }
        if (data != null) {
            albums.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public FMItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FMItemView view = new FMItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FMItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FMItemViewHolder holder, final int position) {
        // The album and position are captured when the row binds. notifyDataSetChanged rebinds the
        // visible rows, so a tap reports the row's current values.
        final Album album = albums.get(position);
        holder.bind(album, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(album, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Album album, int position);
    }
}
