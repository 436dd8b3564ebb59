/*
 * List item for a String entry that only inflates the zone user info tip layout; binding does
 * nothing, so the string never reaches the view.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;

import com.evmeto.yuba.R;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

public class ZoneUserInfoTipItem extends MultiItemView<String> {
    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_info_tip_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item, int position) {

    }
}
