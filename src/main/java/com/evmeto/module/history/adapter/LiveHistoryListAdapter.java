/*
 * Binds each LiveHistoryBean to a row built in code by RowHolder, with no layout file: a cover
 * loaded by DYImageLoader beside a title line and a subtitle line. A new row keeps its holder as
 * the view tag, and a recycled row reuses it. RowHolder is package-visible and is also used by
 * VideoHistoryListAdapter.
 */
package com.evmeto.module.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.module.history.model.bean.LiveHistoryBean;

import java.util.List;

/**
 * Rows of watched live rooms: the cover, the room name, and the anchor with the live state.
 * The list is the fragment's own list; it changes there and is shown after notifyDataSetChanged.
 */
public class LiveHistoryListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so edits to the caller's list show only after notifyDataSetChanged.
     */
    private final List<LiveHistoryBean> beans;

    public LiveHistoryListAdapter(Context context, List<LiveHistoryBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    /** The bean at the position, or null outside the list. */
    @Override
    public LiveHistoryBean getItem(int position) {
        // Goes through getCount, so a null list also gives null.
        return position >= 0 && position < getCount() ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        LiveHistoryBean bean = getItem(position);
        if (bean != null) {
            DYImageLoader.getInstance().displayImageUrl(context, holder.cover, bean.getRoomSrc());
            holder.title.setText(bean.getRoomName());
            // A null nickname becomes empty, so the subtitle never reads "null".
            String anchor = bean.getNickname() == null ? "" : bean.getNickname();
            // For example, nickname A with status "1" shows "A · 直播中". Any other status, including
            // null, shows the name alone.
            holder.subtitle.setText("1".equals(bean.getShowStatus()) ? anchor + " · 直播中" : anchor);
        }
        return convertView;
    }

    static class RowHolder {
        final LinearLayout root;
        final ImageView cover;
        final TextView title;
        final TextView subtitle;

        RowHolder(Context context) {
            // 10dp in pixels; every size below is a multiple of it.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            cover = new DYImageView(context, null);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover is 12 by 7 pads. At density 2 the pad is 20px and the cover is 240 by 140
            // px; at 1.5 the pad is 15px and the cover is 180 by 105.
            root.addView(cover, new LinearLayout.LayoutParams(pad * 12, pad * 7));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            title = new TextView(context);
            // Single lines keep every row the same height whatever the text length.
            title.setSingleLine(true);
            subtitle = new TextView(context);
            subtitle.setSingleLine(true);
            texts.addView(title);
            texts.addView(subtitle);
            // Zero width with weight 1 lets the texts take all space right of the cover.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
