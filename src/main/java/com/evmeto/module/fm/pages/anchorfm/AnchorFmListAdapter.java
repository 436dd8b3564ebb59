/*
 * Shows a list of albums, inflating one item layout per row and passing each album to its view
 * holder to display. A null list counts as zero rows.
 */
package com.evmeto.module.fm.pages.anchorfm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.Album;

import java.util.List;

public class AnchorFmListAdapter extends RecyclerView.Adapter<AnchorFmListViewHolder> {
    private List<Album> albums;

    public AnchorFmListAdapter() {
    }

    public AnchorFmListAdapter(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public AnchorFmListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AnchorFmListViewHolder holder, int position) {
        bindAlbum(holder, position);
    }

    public AnchorFmListViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates with the parent for layout params but does not attach the view, because
        // RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.item_anchor_fm_list, parent, false);
        return new AnchorFmListViewHolder(view);
    }

    public void bindAlbum(AnchorFmListViewHolder holder, int position) {
        // Needs a non-null list. getItemCount returns 0 for null, so no position is bound in that
        // case.
        holder.bind(albums.get(position));
    }

    @Override
    public int getItemCount() {
        if (albums == null) return 0;
        return albums.size();
    }
}
