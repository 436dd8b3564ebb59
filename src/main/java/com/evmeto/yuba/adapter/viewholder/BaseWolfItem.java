/*
 * Binds an advert row from a WolfAdvert: nickname, content, avatar and image go into their views
 * when non-null, and the tag text is always set to "游戏". Before binding, rows at positions below
 * 43 are reported to the listener given at construction.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseWolfItem extends MultiItemView<BasePostNews.WolfAdvert> {

    private BaseItemMultiClickListener mBaseItemMultiClickListener;

    public BaseWolfItem(BaseItemMultiClickListener baseItemMultiClickListener) {
        mBaseItemMultiClickListener = baseItemMultiClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_base_advert_item;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BasePostNews.WolfAdvert advert, int position) {

        // Runs on each call of onBindViewHolder for such a row, so the listener must not be null
        // here.
        if (position < 43) {
            mBaseItemMultiClickListener.onBaseItemMultiClick("recommend_list", "", position, 14,null);
        }

        SimpleDraweeView mAdvertAvatar = holder.getView(R.id.advert_icon);
        SimpleDraweeView mAdvertImg = holder.getView(R.id.advert_image);
        if (advert.nickname != null) {
            holder.setText(R.id.advert_title, advert.nickname);
        }
        if (advert.content != null) {
            holder.setText(R.id.advert_content, advert.content);
        }
        // Fixed label, set whatever the advert's data holds.
        holder.setText(R.id.advert_tv,"游戏");
        if (advert.avatar != null) {
            mAdvertAvatar.setImageURI(Uri.parse(advert.avatar));
        }
        if (advert.img!= null) {
            mAdvertImg.setImageURI(Uri.parse(advert.img));
        }
    }
}
