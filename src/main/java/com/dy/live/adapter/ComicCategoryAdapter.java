/*
 * Binds third-level comic categories to the shared single-choice text list, labelling each row
 * with the bean's name and storing the selection in the bean's own checked flag.
 */
package com.dy.live.adapter;

import com.dy.live.bean.ThirdCategoryBean;

import java.util.List;

/** The third-level categories of the comic live category screen; a tap checks one and reports it. */
public class ComicCategoryAdapter extends CategoryTextAdapter<ThirdCategoryBean> {

    private ComicsThirdClickListener listener;

    public ComicCategoryAdapter(List<ThirdCategoryBean> data) {
        super(data);
    }

    public void setComicsThirdClickListener(ComicsThirdClickListener listener) {
        this.listener = listener;
    }

    @Override
    String getName(ThirdCategoryBean item) {
        return item.getName();
    }

    @Override
    boolean isChecked(ThirdCategoryBean item) {
        return item.isChecked();
    }

    @Override
    void setChecked(ThirdCategoryBean item, boolean checked) {
        item.setChecked(checked);
    }

    @Override
    void onItemClick(ThirdCategoryBean item) {
        // With no listener set, a tap still moves the check mark but is reported to no one.
        if (listener != null) {
            listener.onThirdItemClicked(item);
        }
    }

    public interface ComicsThirdClickListener {
        void onThirdItemClicked(ThirdCategoryBean curCateInfo);
    }
}
