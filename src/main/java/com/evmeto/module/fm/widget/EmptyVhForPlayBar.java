package com.evmeto.module.fm.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Empty trailing row that keeps the last list row clear of the play bar. */
public class EmptyVhForPlayBar extends RecyclerView.ViewHolder {
    public EmptyVhForPlayBar(View itemView) {
        super(itemView);
    }
}
