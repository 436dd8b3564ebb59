package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.bean.BaseFooterBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

/**
 * The last row of a feed list, telling the loading state by the bean's type: 0 more to load,
 * 1 loading more, 2 a later page failed (tap to retry), 3 the end, 5 nothing at all, 6 the first
 * page failed, 7 loading the first page.
 */
public class BaseFooterItem extends MultiItemView<BaseFooterBean> {

    static String text(int type) {
        switch (type) {
            case 1:
                return "正在加载更多...";
            case 2:
            case 6:
                return "加载失败，点击重试";
            case 3:
                return "已经到最后一页";
            case 5:
                return "暂无动态";
            case 7:
                return "正在加载...";
            default:
                return "上拉加载更多";
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseFooterBean item, int position) {
        ((TextView) holder.itemView).setText(text(item.type));
    }
}
