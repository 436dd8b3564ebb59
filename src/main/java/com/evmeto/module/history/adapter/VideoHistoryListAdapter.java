/*
 * Owns its list of watched videos, which grows one page at a time through addData. Rows reuse
 * LiveHistoryListAdapter.RowHolder and show the video cover, title and author nickname. Rows carry
 * no live state.
 */
package com.evmeto.module.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.module.history.model.bean.VideoHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of watched videos, filled page by page with {@link #addData(List)}.
 */
public class VideoHistoryListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter, so the only way it changes is addData.
     */
    private final List<VideoHistoryBean> beans = new ArrayList<>();

    public VideoHistoryListAdapter(Context context) {
        this.context = context;
    }

    /** Appends a page and refreshes the list; null is ignored. */
    public void addData(List<VideoHistoryBean> page) {
        // A null page causes no redraw at all.
        if (page != null) {
            beans.addAll(page);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /** The bean at the position, or null outside the list. */
    @Override
    public VideoHistoryBean getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < beans.size() ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; because pages only append, an existing row keeps its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag cast holds because every row in this list is built here with the same holder
        // type.
        LiveHistoryListAdapter.RowHolder holder;
        if (convertView == null) {
            holder = new LiveHistoryListAdapter.RowHolder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (LiveHistoryListAdapter.RowHolder) convertView.getTag();
        }
        VideoHistoryBean bean = getItem(position);
        if (bean != null) {
            DYImageLoader.getInstance().displayImageUrl(context, holder.cover, bean.getCover());
            holder.title.setText(bean.getTitle());
            // A null nickname shows as empty text.
            holder.subtitle.setText(bean.getNickname());
        }
        return convertView;
    }
}
