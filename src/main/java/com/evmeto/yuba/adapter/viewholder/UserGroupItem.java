/*
 * Binds one fan-group or motorcade entry in a user's profile list: name, introduction, a type
 * icon, an owner badge and a remote icon. Every field is written on each bind, with empty text or
 * a cleared image for null values, so a recycled row shows nothing left over from an earlier
 * entry. When the row sits in a staggered grid it is stretched across all columns as it attaches.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneUserGroupBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserGroupItem extends MultiItemView<ZoneUserGroupBean> {

    public Context context;

    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_group_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ZoneUserGroupBean itemData, int position) {

        SimpleDraweeView mSimpleDraweeView = viewHolder.getView(R.id.badge_icon);

        // A null name or introduction clears the text.
        if (itemData.name != null) {
            viewHolder.setText(R.id.badge_name, itemData.name);
        } else {
            viewHolder.setText(R.id.badge_name, "");
        }

        if (itemData.introduction != null) {
            viewHolder.setText(R.id.badge_des, itemData.introduction);
        } else {
            viewHolder.setText(R.id.badge_des, "");
        }

        // The type icon and owner icon switch together: motorcade 1 selects the motorcade pair,
        // and any other value, 0 included, selects the fan-group pair.
        viewHolder.setImageResource(R.id.badge_icon_type, itemData.motorcade == 1 ? R.drawable
                .yb_motorcade_icon : R.drawable.yb_fans_group_icon);
        viewHolder.setImageResource(R.id.badge_owner_icon, itemData.motorcade == 1 ? R.drawable
                .yb_motorcade_owner_icon : R.drawable.yb_fans_group_owner_icon);
        // The owner icon's image is always set, but it is shown only when owner is exactly 1.
        viewHolder.setVisible(R.id.badge_owner_icon, itemData.owner == 1);

        if (itemData.icon != null) {
            mSimpleDraweeView.setImageURI(itemData.icon);
        } else {
            // Clearing the controller drops an image loaded for an earlier entry when this one has
            // no icon.
            mSimpleDraweeView.setController(null);
        }

    }

    /**
     * Runs as the row attaches; only staggered-grid layout params are changed, so in other layouts
     * the row keeps its normal width.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }
}
