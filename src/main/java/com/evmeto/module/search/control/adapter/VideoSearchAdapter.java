/*
 * Binds SearchVideoBean entries to video cards in a grid. getView inflates a card only when none
 * is given for reuse and hands it to bindItem, which sizes the preview, loads the video picture
 * and fills title, nickname and formatted duration; a null bean leaves the card untouched.
 */
package com.evmeto.module.search.control.adapter;

import tv.douyu.view.fragment.newsearch.adapter.BaseGridAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchVideoBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

/**
 * 视频列表
 */
public class VideoSearchAdapter extends BaseGridAdapter<SearchVideoBean> {

    public VideoSearchAdapter(List<SearchVideoBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.search_video_room_item, null);
        }
        bindItem(convertView, position);
        return convertView;
    }

    @Override
    public void bindItem(View convertView, int position) {
        final SearchVideoBean bean = getItem(position);
        if (null != bean) {
            ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.preview_iv);
            TextView titleTv = (TextView) ViewHolder.get(convertView, R.id.tv_title);
            TextView nickNameTv = (TextView) ViewHolder.get(convertView, R.id.author);
            TextView durationTv = (TextView) ViewHolder.get(convertView, R.id.tv_video_during);
            int w = DYWindowUtils.getScreenWidth();
            // The preview takes half of the screen width left after three 5 dp gaps, with height
            // 3/5 of that; on a 720 px screen where 5 dp is 10 px that is (720 - 30) / 2 = 345 px
            // by 345 * 3 / 5 = 207 px.
            imageView.getLayoutParams().width = (w - DYDensityUtils.dip2px(5) * 3) / 2;
            imageView.getLayoutParams().height = (imageView.getLayoutParams().width * 3) / 5;
            ImageLoader.getInstance().loadImage(imageView, bean.getVideoPic());
            titleTv.setText(bean.getTitle());
            nickNameTv.setText(bean.getNickName());
            // The value from getVideoDuration is turned into display text by formatDuration.
            durationTv.setText(DYDateUtils.formatDuration(bean.getVideoDuration()));
        }
    }
}
