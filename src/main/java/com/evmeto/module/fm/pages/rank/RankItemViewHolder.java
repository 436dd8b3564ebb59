/*
 * Holds one rank row and forwards the item, its position and the rank type to the row when it is a
 * RankItemView; a null item or any other view type leaves the row unchanged.
 */
package com.evmeto.module.fm.pages.rank;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeto.module.fm.bean.RankAlbumItem;
import com.evmeto.module.fm.widget.RankItemView;

public class RankItemViewHolder extends RecyclerView.ViewHolder {
    public RankItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(RankAlbumItem item, int position, @FMRankFragment.RankType int rankType) {
        if (item == null) {
            return;
        }

        if (this.itemView instanceof RankItemView) {
            ((RankItemView) this.itemView).setData(item, position, rankType);
        }
    }
}
