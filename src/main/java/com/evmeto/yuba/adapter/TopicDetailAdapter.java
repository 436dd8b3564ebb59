package com.evmeto.yuba.adapter;

import android.content.Context;

import com.evmeto.yuba.bean.BasePostNews;

import java.util.List;

/**
 * A topic's feeds, shown straight from the owner's list.
 */
public class TopicDetailAdapter extends FeedAdapter {

    public TopicDetailAdapter(Context context, List<BasePostNews.BasePostNew> feeds) {
        super(context, feeds);
    }
}
