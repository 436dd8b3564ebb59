/*
 * Holds one list row and fills it from an Album: a row that is an FMItemView receives the album
 * and its position, while any other view is only sized to the full screen width and 55 dp height.
 */
package com.evmeto.module.fm.pages.fmlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.widget.FMItemView;

public class FMItemViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    public FMItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    public void bind(Album album, int position) {
        // A null album returns before touching the view, so a recycled row keeps its previous
        // content.
        if (album == null) {
            return;
        }

        if (rootView instanceof FMItemView) {
            ((FMItemView) rootView).setData(album, position);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    DYWindowUtils.getScreenWidth(rootView.getContext()),
                    DYDensityUtils.dip2px(55.0F)
            );
            rootView.setLayoutParams(params);
        }
    }
}
