/*
 * Header row of a zone badge group that writes a numbered group title.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneBadgeHeaderBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

public class ZoneBadgeHeaderItem extends MultiItemView<ZoneBadgeHeaderBean> {
    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_group_header;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ZoneBadgeHeaderBean item, int position) {
        // Type 3 yields the fixed prefix followed by 3; type 0 or below leaves just the prefix and
        // its trailing space.
        holder.setText(R.id.group_head, "群组 " + (item.type > 0 ? item.type : ""));
    }
}
