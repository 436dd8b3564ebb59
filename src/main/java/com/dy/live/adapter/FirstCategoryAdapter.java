/*
 * Binds first-level live categories to the shared single-choice text list, labelling each row with
 * the category name and keeping the selection in the bean's checked flag.
 */
package com.dy.live.adapter;

import android.content.Context;

import com.dy.live.bean.FirstCategoryBean;

import java.util.List;

/** The first-level live categories of the category screen; a tap checks one and reports it. */
public class FirstCategoryAdapter extends CategoryTextAdapter<FirstCategoryBean> {

    private OnItemClickListener listener;

    public FirstCategoryAdapter(List<FirstCategoryBean> data, Context context) {
        super(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String getName(FirstCategoryBean item) {
        return item.getCateName();
    }

    @Override
    boolean isChecked(FirstCategoryBean item) {
        return item.isChecked();
    }

    @Override
    void setChecked(FirstCategoryBean item, boolean checked) {
        item.setChecked(checked);
    }

    @Override
    void onItemClick(FirstCategoryBean item) {
        // Without a listener, a tap only moves the check mark.
        if (listener != null) {
            listener.onFirstCategoryClick(item);
        }
    }

    public interface OnItemClickListener {
        void onFirstCategoryClick(FirstCategoryBean categoryBean);
    }
}
