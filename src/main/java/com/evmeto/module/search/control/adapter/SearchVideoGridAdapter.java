/*
 * Fills the two-column video grid of the mixed results. getView reuses a recycled row when the
 * grid passes one and inflates the shared video cell otherwise. bindItem then sizes the cover from
 * the screen width and writes the bean's picture, title, nickname and formatted duration into
 * child views found through ViewHolder.
 */
package com.evmeto.module.search.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchAllVideoBean;

import java.util.List;

import douyu.domain.extension.ImageLoader;
import tv.douyu.view.fragment.newsearch.adapter.BaseGridAdapter;

/**
 * The videos of the mixed results, in the same cells as VideoSearchAdapter: cover (5:3, two
 * columns), title, author and duration.
 */
public class SearchVideoGridAdapter extends BaseGridAdapter<SearchAllVideoBean> {

    public SearchVideoGridAdapter(List<SearchAllVideoBean> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only on a null convertView lets a recycled row keep its ViewHolder tag, so the
        // lookups in bindItem come from the cache.
        if (convertView == null) {
            convertView = obtainInflater(parent.getContext()).inflate(R.layout.search_video_room_item, parent, false);
        }
        bindItem(convertView, position);
        return convertView;
    }

    @Override
    public void bindItem(View view, int position) {
        SearchAllVideoBean bean = getItem(position);
        // A null item leaves the row's views untouched.
        if (bean != null) {
            ImageView coverImg = (ImageView) ViewHolder.get(view, R.id.preview_iv);
            TextView titleTxt = (TextView) ViewHolder.get(view, R.id.tv_title);
            TextView authorTxt = (TextView) ViewHolder.get(view, R.id.author);
            TextView videoTimeTxt = (TextView) ViewHolder.get(view, R.id.tv_video_during);
            int width = DYWindowUtils.getScreenWidth();
            // The two cells split the screen width minus three 5dp gaps. On a 1080 px screen where
            // 5dp is 15 px, (1080 - 45) / 2 = 517 px, by integer division.
            coverImg.getLayoutParams().width = (width - DYDensityUtils.dip2px(5) * 3) / 2;
            // The height keeps the 5:3 ratio: 517 * 3 / 5 = 310 px.
            coverImg.getLayoutParams().height = coverImg.getLayoutParams().width * 3 / 5;
            ImageLoader.getInstance().loadImage(coverImg, bean.getVideoPic());
            titleTxt.setText(bean.getTitle());
            authorTxt.setText(bean.getNickname());
            videoTimeTxt.setText(DYDateUtils.formatDuration(bean.getVideoDuration()));
        }
    }
}
