/*
 * Binds second-level live categories to the shared single-choice text list, labelling each row
 * with the bean's tag name and keeping the selection in the bean's checked flag.
 */
package com.dy.live.adapter;

import android.content.Context;

import com.dy.live.bean.SecondCateGoryBean;

import java.util.List;

/** The second-level live categories of the category screen; a tap checks one and reports it. */
public class SecondCategoryAdapter extends CategoryTextAdapter<SecondCateGoryBean> {

    private OnItemClickListener listener;

    public SecondCategoryAdapter(List<SecondCateGoryBean> data, Context context) {
        super(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String getName(SecondCateGoryBean item) {
        return item.getTag_name();
    }

    @Override
    boolean isChecked(SecondCateGoryBean item) {
        return item.isChecked();
    }

    @Override
    void setChecked(SecondCateGoryBean item, boolean checked) {
        item.setChecked(checked);
    }

    @Override
    void onItemClick(SecondCateGoryBean item) {
        // Without a listener, a tap only moves the check mark.
        if (listener != null) {
            listener.onSecondCategoryClick(item);
        }
    }

    public interface OnItemClickListener {
        void onSecondCategoryClick(SecondCateGoryBean categoryBean);
    }
}
