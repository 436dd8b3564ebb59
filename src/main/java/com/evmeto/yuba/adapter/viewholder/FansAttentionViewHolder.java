/*
 * Row holder for a list of fans or followed users. The constructor inflates through the base
 * class, finds the avatar, name, sex and badge views, and makes the whole row clickable. bindData
 * fills these views from a FansAttentionUser. onClick forwards row clicks to the adapter's
 * listener with the adapter position.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.BaseAdapter;
import com.evmeto.yuba.bean.FansAttentionUser;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @说明: 粉丝或关注列表条目
 */

public class FansAttentionViewHolder extends BaseViewHolder<FansAttentionUser> {

    private SimpleDraweeView mIvAvatar;
    private TextView mTvName;
    private ImageView mIvSex;
    private ImageView mUserV;
    private BaseAdapter.OnItemEventListener mOnItemEventListener;

    public FansAttentionViewHolder(Context context, ViewGroup parent, int layoutId, BaseAdapter.OnItemEventListener mOnItemEventListener) {
        super(context, parent, layoutId, mOnItemEventListener);

        this.mOnItemEventListener = mOnItemEventListener;

        initView();
        initListener();
    }

    @Override
    public void bindData(FansAttentionUser item, int position) {

        // The avatar URI is kept as the view's tag, so rebinding a recycled row with the same URI
        // skips another setImageURI call. A first or different URI loads the image and replaces
        // the tag.
        if (mIvAvatar.getTag() == null || !mIvAvatar.getTag().equals(item.avatar)) {
            mIvAvatar.setImageURI(item.avatar);
            mIvAvatar.setTag(item.avatar);
        }
        // The badge shows only for a positive accountType.
        mUserV.setVisibility(item.accountType > 0 ? View.VISIBLE : View.GONE);
        mTvName.setText(item.nickname);

        // Sex 0 hides the icon, 1 shows it selected, and any other value shows it unselected.
        if (item.sex == 0) {
            mIvSex.setVisibility(View.GONE);
        } else {
            mIvSex.setVisibility(View.VISIBLE);
            mIvSex.setSelected(item.sex == 1);
        }
    }

    private void initView() {
        mIvAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_fans_attention_avatar);
        mTvName = (TextView) itemView.findViewById(R.id.tv_fans_attention_name);
        mIvSex = (ImageView) itemView.findViewById(R.id.iv_fans_attention_sex);
        mUserV = (ImageView) itemView.findViewById(R.id.user_v);
    }

    private void initListener() {
        setItemClick();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks arrive here through setItemClick and are forwarded as CLICK_TYPE_ITEM only when
        // the clicked view carries this id.
        if (v.getId() == R.id.ll_item_fans_attention_container) { //item点击事件
            mOnItemEventListener.onItemEvent(getAdapterPosition(), CLICK_TYPE_ITEM);
        }
    }
}
