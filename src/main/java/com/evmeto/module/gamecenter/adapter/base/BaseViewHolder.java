package com.evmeto.module.gamecenter.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of a row of a BaseAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
