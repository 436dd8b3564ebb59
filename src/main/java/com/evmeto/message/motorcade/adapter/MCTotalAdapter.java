package com.evmeto.message.motorcade.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.message.motorcade.bean.MCInfo;
import com.evmeto.yuba.adapter.BaseAdapter;
import com.evmeto.yuba.adapter.viewholder.BaseViewHolder;

/**
 * 全部车队列表：每行显示车队名称与成员数，点击行发出事件1，底部重试发出事件100
 */
public class MCTotalAdapter extends BaseAdapter<MCInfo> {

    public void setOnItemEventListener(final com.evmeto.message.adapter.wrapper.OnItemEventListener listener) {
        super.setOnItemEventListener(listener == null ? null : new BaseAdapter.OnItemEventListener() {
            @Override
            public void onItemEvent(int position, int eventType) {
                listener.onItemEvent(position, eventType);
            }
        });
    }

    @Override
    protected BaseViewHolder<MCInfo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return new BaseViewHolder<MCInfo>(row) {
            private int mPosition;

            {
                setItemClick();
            }

            @Override
            public void bindData(MCInfo item, int position) {
                mPosition = position;
                ((TextView) itemView).setText(item.mcName + " (" + item.memberCount + ")");
            }

            @Override
            public void onClick(View v) {
                if (mOnItemEventListener != null && !isRepeatClick()) {
                    mOnItemEventListener.onItemEvent(mPosition, CLICK_TYPE_ITEM);
                }
            }
        };
    }
}
