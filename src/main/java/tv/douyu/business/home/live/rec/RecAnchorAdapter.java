/*
 * Grid adapter that shows one RecAnchorBean per cell, loading its picture and filling the category
 * and anchor name texts. getView reuses or inflates the cell and hands it to bindView, which reads
 * the bean straight from dataList. getCount treats a null list as empty.
 */
package tv.douyu.business.home.live.rec;

import air.tv.douyu.comics.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.business.home.live.rec.bean.RecAnchorBean;
import tv.douyu.lib.ui.adapter.DYBaseGridAdapter;
import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.view.CustomImageView;

/**
 *
 * <p>Description: 槽点主播
 */
public class RecAnchorAdapter extends DYBaseGridAdapter {
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public Object getItem(int position) {
        // Routes through getAnchorBean, so a position at or past the end gives null instead of
        // reaching the base class.
        return getAnchorBean(position);
    }

    public RecAnchorAdapter(List list) {
        super(list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating with the parent but without attaching gives the cell the grid's layout
            // params. A recycled view skips this step and is rebound below.
            view = getInflater(viewGroup.getContext()).inflate(R.layout.item_live_rec_anchor_gv, viewGroup, false);
        }
        bindView(view, i);
        return view;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public RecAnchorBean getAnchorBean(int position) {
        if (position < dataList.size()) {
            return (RecAnchorBean) super.getItem(position);
        } else {
            return null;
        }
    }

    @Override
    public void bindView(View view, int position) {
        // Both texts and the picture are set on each bind, so a recycled cell never keeps a
        // previous anchor's values.
        final RecAnchorBean recAnchorBean = (RecAnchorBean) dataList.get(position);
        final CustomImageView liveRecAnchorIcon = DYViewHolder.get(view, R.id.anchor_pic_civ);
        final TextView cateName = DYViewHolder.get(view, R.id.cate_name_tv);
        final TextView anchorName = DYViewHolder.get(view, R.id.anchor_name_tv);

        ImageLoader.getInstance().loadImage(liveRecAnchorIcon, recAnchorBean.getPicPath());

        cateName.setText(recAnchorBean.getCateName());
        anchorName.setText(recAnchorBean.getAnchorName());
    }


    public interface OnItemClickListener {
        void onItemClick(int position, SecondCategory secondCategory);
    }
}
