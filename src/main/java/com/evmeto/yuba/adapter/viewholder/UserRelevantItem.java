/*
 * Binds a row of up to three related-text labels from a ZoneUserRelevantBean, setting each label's
 * text and visibility from the size of its list.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneUserRelevantBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

/**
 * Holds no instance state. Every bind sets the visibility of all three labels, so a recycled
 * holder keeps no visibility from the previous item.
 */
public class UserRelevantItem  extends MultiItemView<ZoneUserRelevantBean> {
    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_relevant_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ZoneUserRelevantBean item, int position) {
        TextView relevant1 = (TextView) holder.getView(R.id.user_relevant1);
        TextView relevant2 = (TextView) holder.getView(R.id.user_relevant2);
        TextView relevant3 = (TextView) holder.getView(R.id.user_relevant3);
        // Size 3 shows all three, and size 2 hides the third. Any other size shows only the first,
        // which reads index 0, so the list must not be empty. A null entry shows as empty
        // text.
        if (item.data.size() == 3){
            relevant1.setText(item.data.get(0));
            relevant2.setText(item.data.get(1));
            relevant3.setText(item.data.get(2));
            relevant1.setVisibility(View.VISIBLE);
            relevant2.setVisibility(View.VISIBLE);
            relevant3.setVisibility(View.VISIBLE);
        }else if (item.data.size() == 2){
            relevant1.setText(item.data.get(0));
            relevant2.setText(item.data.get(1));
            relevant1.setVisibility(View.VISIBLE);
            relevant2.setVisibility(View.VISIBLE);
            relevant3.setVisibility(View.GONE);
        }else {
            relevant1.setText(item.data.get(0));
            relevant1.setVisibility(View.VISIBLE);
            relevant2.setVisibility(View.GONE);
            relevant3.setVisibility(View.GONE);
        }
    }
}
