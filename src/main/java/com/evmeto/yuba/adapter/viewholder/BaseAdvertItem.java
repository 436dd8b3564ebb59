/*
 * Binds an advert row: it fills the title, text, icon and main image from the advert, reports
 * early positions to the multi-click listener, and sends a view event once per advert object. The
 * isWatched flag on the advert itself stops repeat events when the row is bound again.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseAdvertItem extends MultiItemView<BasePostNews.Advert> {

    private BaseItemMultiClickListener mBaseItemMultiClickListener;

    public BaseAdvertItem(BaseItemMultiClickListener mBaseItemMultiClickListener) {
        this.mBaseItemMultiClickListener = mBaseItemMultiClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_base_advert_item;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BasePostNews.Advert advert, int position) {

        // Only positions below 43 are reported, with code 14: position 42 is sent, position 43 is
        // not.
        if (position < 43) {
            mBaseItemMultiClickListener.onBaseItemMultiClick("recommend_list", "", position, 14, null);
        }

        SimpleDraweeView avatarImg = (SimpleDraweeView) holder.getView(R.id.advert_icon);

        SimpleDraweeView picImg = (SimpleDraweeView) holder.getView(R.id.advert_image);

        TextView nickTV = (TextView) holder.getView(R.id.advert_title);
        TextView titleTV = (TextView) holder.getView(R.id.advert_content);
        // ybEc is dereferenced without a check, so it must be non-null. Each field is guarded
        // separately, and a missing field leaves the recycled view's old text or image.
        if (advert.ybEc.title != null) {
            nickTV.setText(advert.ybEc.title);
        }
        if (advert.ybEc.text != null) {
            titleTV.setText(advert.ybEc.text);
        }
        if (advert.ybEc.bimg != null) {
            avatarImg.setImageURI(Uri.parse(advert.ybEc.bimg));
        }

        if (advert.srcid != null) {
            picImg.setImageURI(Uri.parse(advert.srcid));
        }

        // The event sends the whole advert serialized to JSON via Gson. Marking it watched
        // afterwards keeps scrolling back from sending it again for the same object.
        if (!advert.isWatched) {
            Yuba.advertEvent(2, GsonUtil.getInstance().toJson(advert));
            advert.setIsWatched(true);
        }

    }


}
