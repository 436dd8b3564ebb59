/*
 * Footer row for the zone badge list: inflates the user group footer layout and, on each bind,
 * sets the progress bar, arrow icon, label and container visibility from the bean's integer type.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneBadgeFooterBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

public class ZoneBadgeFooterItem extends MultiItemView<ZoneBadgeFooterBean> {
    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_group_footer;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ZoneBadgeFooterBean item, int position) {
        // Views are looked up on every bind, and each case sets all three visibilities explicitly,
        // so a recycled footer never keeps the previous state's icon or spinner.
        ProgressBar mLoadingPb = holder.getView(R.id.badge_loading);
        TextView mLoadingTv = holder.getView(R.id.badge_des);
        ImageView mFooterIconIv = holder.getView(R.id.badge_more);
        LinearLayout mFooterLayout = holder.getView(R.id.badge_ll);

        // 0: 查看更多  1: 加载中  2: 加载失败  3: 隐藏
        switch (item.type) {
            case 0:
                mFooterLayout.setVisibility(View.VISIBLE);
                mLoadingPb.setVisibility(View.GONE);
                mFooterIconIv.setVisibility(View.VISIBLE);
                mLoadingTv.setText("查看更多");
                break;
            case 1:
                mFooterLayout.setVisibility(View.VISIBLE);
                mLoadingPb.setVisibility(View.VISIBLE);
                mFooterIconIv.setVisibility(View.GONE);
                mLoadingTv.setText("正在加载数据...");
                break;
            case 2:
                mFooterLayout.setVisibility(View.VISIBLE);
                mLoadingPb.setVisibility(View.GONE);
                mFooterIconIv.setVisibility(View.GONE);
                mLoadingTv.setText("点击重新加载");
                break;
            // Hides the whole row but leaves the label text as the last state set it; a type
            // outside 0 to 3 matches no case and leaves every view untouched.
            case 3:
                mFooterLayout.setVisibility(View.GONE);
                mLoadingPb.setVisibility(View.GONE);
                mFooterIconIv.setVisibility(View.GONE);
                break;
        }
    }
}
