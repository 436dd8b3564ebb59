package com.evmeto.module.fm.pages.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holder of one row of the FM lists, bound with its data and position. */
public abstract class FMBaseViewHolder<T> extends RecyclerView.ViewHolder {
    public FMBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, int position);
}
