/*
 * Holds one row of the program list and passes a music item and its position to the row's
 * ShowItemView to display.
 */
package com.evmeto.module.fm.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.widget.ShowItemView;

/**
 * 节目列表的viewHolder
 */

public class ShowItemViewHolder extends RecyclerView.ViewHolder {
    private View showItemView;

    public ShowItemViewHolder(View showItemView) {
        super(showItemView);
        this.showItemView = showItemView;
    }

    public void bindData(FmMusic music, int position) {
        // A null item, or a row whose view is not a ShowItemView, is skipped instead of failing
        // the cast.
        if (music == null || showItemView == null || !(showItemView instanceof ShowItemView)) {
            return;
        }
        ((ShowItemView) showItemView).setData(music, position);
    }
}
