/*
 * Shows each fan badge as a text row. The row's text is the owner name, and the badge drawable
 * sits at its left, built from the badge's room, name and level.
 */
package com.evmeto.yuba.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.viewholder.BaseViewHolder;
import com.evmeto.yuba.bean.FansBadgeList;

/**
 * A user's fan badges: the badge, then the anchor's name; a tap reports CLICK_TYPE_ITEM.
 */
public class FansBadgeAdapter extends BaseAdapter<FansBadgeList.FansBadge> {

    @Override
    protected BaseViewHolder<FansBadgeList.FansBadge> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder<FansBadgeList.FansBadge>(parent, mOnItemEventListener) {
            @Override
            CharSequence text(FansBadgeList.FansBadge item) {
                return item.ownerName;
            }

            @Override
            public void bindData(FansBadgeList.FansBadge item, int position) {
                super.bindData(item, position);
                // The badge may be null. Passing null to setCompoundDrawables clears the left
                // drawable, so a recycled row keeps no earlier badge.
                Drawable badge = Yuba.getFansMetal(item.roomId, item.badgeName, item.badgeLevel, false);
                if (badge != null) {
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set to its intrinsic size first.
                    badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
                }
                ((TextView) itemView).setCompoundDrawables(badge, null, null, null);
                ((TextView) itemView).setCompoundDrawablePadding(12);
            }
        };
    }
}
