/*
 * Binds SearchCateBean entries to category cells, each showing a name and a square icon loaded
 * through ImageLoader. getView inflates a cell against its parent only when there is none to
 * reuse, then calls bindItem, which leaves the cell unchanged for a null bean.
 */
package com.evmeto.module.search.control.adapter;

import tv.douyu.view.fragment.newsearch.adapter.BaseGridAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchCateBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.view.view.CustomImageView;

public class SearchCateAdapter extends BaseGridAdapter<SearchCateBean> {

    public SearchCateAdapter(List<SearchCateBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = obtainInflater(parent.getContext()).inflate(R.layout.search_cate_item, parent, false);
        }
        bindItem(convertView, position);
        return convertView;
    }

    @Override
    public void bindItem(View convertView, int position) {
        final SearchCateBean bean = getItem(position);
        if (null != bean) {
            TextView title = (TextView) ViewHolder.get(convertView, R.id.name_txt);
            CustomImageView imageView = (CustomImageView) ViewHolder.get(convertView, R.id.cover_img);

            // The title comes from getNoRed alone, with no other name to fall back on.
            title.setText(bean.getNoRed());
            ImageLoader.getInstance().loadImage(imageView, bean.getSquareIcon());
        }
    }
}
