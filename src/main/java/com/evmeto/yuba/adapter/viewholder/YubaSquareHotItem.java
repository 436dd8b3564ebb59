/*
 * Multi-type list item that inflates the square hot item layout for YubaSquareHot entries; its
 * bind step is empty, so rows show only the layout's static content.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.YubaSquareHot;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

public class YubaSquareHotItem extends MultiItemView<YubaSquareHot> {
    @Override
    public int getLayoutId() {
        return R.layout.yb_square_hot_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull YubaSquareHot item, int position) {

    }
}
