/*
 * Delegates each feed row to one of two child item views. It chooses by the reply item's
 * isForViewType check and falls back to the plain feed item. Listeners set here are forwarded to
 * both children, so whichever one binds a row can handle its clicks and comments.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;

import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.listener.LivingRoomCommitListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

/**
 * A live-room feed row: a forwarded post ("POST&HORIZONTAL") shows as LivingRoomDynamicReplyItem,
 * any other feed as LivingRoomDynamicItem. The listeners go to both.
 */
public class LivingRoomParentDynamicItem extends MultiItemView<BasePostNews.BasePostNew> {
    private final LivingRoomDynamicItem mDynamicItem = new LivingRoomDynamicItem();
    private final LivingRoomDynamicReplyItem mReplyItem = new LivingRoomDynamicReplyItem();

    public void setBaseItemMultiClickListener(BaseItemMultiClickListener listener) {
        mDynamicItem.setBaseItemMultiClickListener(listener);
        mReplyItem.setBaseItemMultiClickListener(listener);
    }

    public void setBaseLivingRoomCommitListener(LivingRoomCommitListener listener) {
        mDynamicItem.setBaseLivingRoomCommitListener(listener);
        mReplyItem.setBaseLivingRoomCommitListener(listener);
    }

    @Override
    public MultiItemView<BasePostNews.BasePostNew> resolve(BasePostNews.BasePostNew item, int position) {
        // The reply check comes first; any item it rejects goes to the plain feed view.
        return mReplyItem.isForViewType(item, position) ? mReplyItem : mDynamicItem;
    }

    @Override
    public int getLayoutId() {
        // Uses the plain feed item's layout for every row, so both children bind into holders
        // created from that layout.
        return mDynamicItem.getLayoutId();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BasePostNews.BasePostNew item, int position) {
        // Resolved again on every bind, so a reused holder follows the current item's kind.
        resolve(item, position).onBindViewHolder(holder, item, position);
    }
}
