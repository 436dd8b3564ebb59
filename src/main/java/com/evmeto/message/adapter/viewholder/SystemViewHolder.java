/*
 * Shows a system message by building a new message view on each bind and placing it in the item's
 * root ViewGroup. The view type is chosen from the custom message type. For call and invite
 * messages, clicks are forwarded to the item-event listener together with the bound position.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.message.adapter.wrapper.OnItemEventListener;
import com.evmeto.message.bean.msg.CustomMessage;
import com.evmeto.message.bean.msg.IMMessage;
import com.evmeto.message.widget.msgview.IMessageView;
import com.evmeto.message.widget.msgview.MessageInvitateOrCallView;
import com.evmeto.message.widget.msgview.MessageLivePromptView;
import com.evmeto.message.widget.msgview.OnMessageItemClickListener;
import com.evmeto.message.widget.msgview.YuwanBackMsgItem;

/**
 * 系统消息条目：按自定义消息类型放入对应的消息视图（2: 开播提醒，14/15: 车队召集/邀请，其它: 鱼丸退还）
 */
public class SystemViewHolder extends BaseViewHolder<IMMessage> {

    private String mAvatar;
    private ViewGroup mContainer;
    private boolean mIsHalf;

    public SystemViewHolder(Context context, ViewGroup parent, int layoutId, OnItemEventListener listener) {
        super(context, parent, layoutId, listener);
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public void setViewContainer(ViewGroup container, boolean isHalf) {
        this.mContainer = container;
        this.mIsHalf = isHalf;
    }

    @Override
    public void bindData(IMMessage item, final int position) {
        ViewGroup root = (ViewGroup) itemView;
        // Holders are recycled, so the view from the previous bind is removed before a new one is
        // added.
        root.removeAllViews();
        // A message that is not a CustomMessage counts as type 0 and falls through to
        // YuwanBackMsgItem.
        int type = item instanceof CustomMessage ? ((CustomMessage) item).getCustomType() : 0;
        View view;
        // Each view built here is cast to IMessageView below, so each of these view classes must
        // implement it. The item layout's root must be a ViewGroup.
        if (type == 2) {
            view = new MessageLivePromptView(mContext);
        } else if (type == 14 || type == 15) {
            MessageInvitateOrCallView callView = new MessageInvitateOrCallView(mContext);
            callView.setOnMessageItemClickListener(new OnMessageItemClickListener() {
                @Override
                public void onMessageItemClick(int messageType, int clickType) {
                    if (mOnItemEventListener != null) {
                        // For example, a type 14 message at position 3 whose view reports click
                        // type 1 gives onItemEvent(3, 1).
                        mOnItemEventListener.onItemEvent(position, clickType);
                    }
                }
            });
            view = callView;
        } else {
            view = new YuwanBackMsgItem(mContext);
        }
        ((IMessageView) view).setContent(item);
        root.addView(view);
    }
}
