/*
 * Shows hot topics as "#name#" text rows over a list handed to the BaseAdapter constructor. It
 * turns the base adapter's item events into OnItemClickListener calls: only CLICK_TYPE_ITEM events
 * are passed on, as onItemClick(position, 1).
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.adapter.viewholder.BaseViewHolder;
import com.evmeto.yuba.bean.HotTopic;
import com.evmeto.yuba.widget.listener.OnItemClickListener;

import java.util.List;

/**
 * The hot topics offered before anything is typed, shown straight from the owner's list; a tap
 * goes to onItemClick(position, 1), the type TopicSearchActivity takes a chosen topic by.
 */
public class TopicHotAdapter extends BaseAdapter<HotTopic> {
    private OnItemClickListener mOnItemClickListener;

    public TopicHotAdapter(Context context, List<HotTopic> topics) {
        super(topics);
        setLoadMoreEnable(true);
        setOnItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemEvent(int position, int eventType) {
                // The field is read when the event arrives, so setOnItemClickListener can be
                // called after construction; before that, taps are dropped.
                if (eventType == BaseViewHolder.CLICK_TYPE_ITEM && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, 1);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected BaseViewHolder<HotTopic> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder<HotTopic>(parent, mOnItemEventListener) {
            @Override
            CharSequence text(HotTopic item) {
                // Only the name is shown here, without the post count.
                return "#" + item.name + "#";
            }
        };
    }
}
