/*
 * Binds a RecommendCategory row by passing the data and position to the item view, as long as that
 * view is a CategoryRecommendView.
 */
package com.evmeto.module.fm.pages.home;

import android.view.View;

import com.evmeto.module.fm.bean.RecommendCategory;
import com.evmeto.module.fm.widget.CategoryRecommendView;

public class RecommendCategoryViewHolder extends FMBaseViewHolder<RecommendCategory> {
    public RecommendCategoryViewHolder(View v) {
        super(v);
    }

    @Override
    public void bind(RecommendCategory data, int position) {
        // Item views of any other type are left unbound.
        if (itemView != null && itemView instanceof CategoryRecommendView) {
            ((CategoryRecommendView) itemView).setData(data, position);
        }
    }
}
