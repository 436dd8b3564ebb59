package com.evmeto.yuba.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.adapter.viewholder.BaseViewHolder;
import com.evmeto.yuba.bean.HotTopic;

/**
 * Hot topics, one "#name#" row each with its post count; a tap reports CLICK_TYPE_ITEM.
 */
public class HotTopicAdapter extends BaseAdapter<HotTopic> {

    @Override
    protected BaseViewHolder<HotTopic> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder<HotTopic>(parent, mOnItemEventListener) {
            @Override
            CharSequence text(HotTopic item) {
                return "#" + item.name + "#" + (item.postNum == null ? "" : "  " + item.postNum + "帖子");
            }
        };
    }
}
