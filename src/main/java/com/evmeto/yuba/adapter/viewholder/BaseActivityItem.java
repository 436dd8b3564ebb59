/*
 * Binds one banner config as a full-width activity header. The container height is derived from
 * the screen width on each bind, and the cover image is loaded when present.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.FindTopicAndGroup;
import com.evmeto.yuba.util.DisplayUtil;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseActivityItem extends MultiItemView<FindTopicAndGroup.BannerConfig> {
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.yb_base_activity_item;
    }


    public BaseActivityItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FindTopicAndGroup.BannerConfig itemData, int position) {

        final RelativeLayout bannerView = (RelativeLayout) holder.getView(R.id.banner_view);
        int widthPixels = DisplayUtil.getScreenWidth(context);
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        // Integer division runs first, so a width of 1080 gives 180 * 2 = 360 (a third of the
        // width), and 1085 also gives 360.
        params.height = widthPixels / 6 * 2;
        bannerView.setLayoutParams(params);

        SimpleDraweeView activityHeader = (SimpleDraweeView) holder.getView(R.id.yb_activity_item);
        // A null cover keeps whatever image the recycled view showed before.
        if (itemData.cover != null) {
            activityHeader.setImageURI(itemData.cover);
        }
    }

}
