/*
 * Shows rank albums in RankItemView rows and binds each with its position and the rankType fixed
 * at construction. setData replaces the rows and addData appends a next page. A tap on a non-null
 * item opens that album's detail page.
 */
package com.evmeto.module.fm.pages.rank;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.fm.bean.RankAlbumItem;
import com.evmeto.module.fm.pages.fmdetail.FMDetailActivity;
import com.evmeto.module.fm.widget.RankItemView;

import java.util.ArrayList;
import java.util.List;

/** Rank rows; a tap opens the album's detail page. */
public class RankListAdapter extends RecyclerView.Adapter<RankItemViewHolder> {
    private final List<RankAlbumItem> items = new ArrayList<>();
    private final int rankType;

    /**
     * The given list is copied, so later changes to it reach the adapter only through setData or
     * addData.
     */
    public RankListAdapter(List<RankAlbumItem> list, int rankType) {
        this.rankType = rankType;
        if (list != null) {
            items.addAll(list);
        }
    }

    public void setData(List<RankAlbumItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<RankAlbumItem> list) {
        // A null or empty page changes nothing and skips the redraw.
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RankItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RankItemView view = new RankItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RankItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankItemViewHolder holder, int position) {
        final RankAlbumItem item = items.get(position);
        // Appended rows get positions after the existing ones. Example: a second page of 20 after
        // 20 rows binds positions 20 to 39.
        holder.bind(item, position, rankType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    FMDetailActivity.showAlbumDetail(item.albumId, v.getContext());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
