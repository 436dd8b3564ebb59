/*
 * Feeds a list of IM system messages into a RecyclerView, using one view type built from
 * SystemViewHolder and the im_item_mail layout. The avatar, container and half-page flag are
 * stored by setters and handed to each holder at bind time, so a change reaches only rows bound
 * afterward. The constructor keeps a reference to the caller's list, so edits to that list show up
 * after a notify call.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.SystemViewHolder;
import com.evmeto.message.adapter.wrapper.OnItemEventListener;
import com.evmeto.message.bean.msg.IMMessage;

import java.util.List;

/**
 * 系统消息
 */

public class SystemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private List<IMMessage> mSystemList;
    private OnItemEventListener mOnItemEventListener;

    //  是否半页
    private boolean mIsHalf;
    // 获取自己的头像
    private String mAvatar;
    // 对应那个界面
    private ViewGroup mContainer;

    public SystemAdapter(Context context, List<IMMessage> list) {
        this.mContext = context;
        this.mSystemList = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item listener is passed in when the holder is created, so holders created before
        // setOnItemEventListener is called keep the earlier value.
        return new SystemViewHolder(mContext, parent, R.layout.im_item_mail, mOnItemEventListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A negative position, a null list or a position past the end returns early, so the holder
        // keeps its previous content instead of throwing.
        if (position < 0) {
            return;
        }

        if(mSystemList == null || position >= mSystemList.size()) {
            return;
        }

        if (holder instanceof SystemViewHolder) {
            SystemViewHolder tempHolder = (SystemViewHolder) holder;
            //  传递头像
            tempHolder.setAvatar(mAvatar);
            //  传递Container
            tempHolder.setViewContainer(mContainer, mIsHalf);
            tempHolder.bindData(mSystemList.get(position), position);
        }
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public void setViewContainer(ViewGroup container, boolean isHalf) {
        this.mContainer = container;
        this.mIsHalf = isHalf;
    }

    @Override
    public long getItemId(int position) {
        // Each message's rand value serves as the row id; RecyclerView consults these ids only
        // when stable ids are enabled.
        return mSystemList.get(position).getMessage().getRand();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the null check in onBindViewHolder.
        return mSystemList == null ? 0 : mSystemList.size();
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.mOnItemEventListener = listener;
    }

}
