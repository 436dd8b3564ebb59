/*
 * Slices the hot GIF list into a fixed 13 pages of up to 8 items each. Every page gets its own
 * grid and GifExpressionGridAdapter, and these share the key listener and theme. Pages are
 * inflated when the pager asks for them and removed when it destroys them, and the page view
 * itself serves as the key object.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeto.message.R;
import com.evmeto.message.shanmeng.bean.SMHotBean;

import java.util.ArrayList;
import java.util.List;

public class GifExpressionPagerAdapter extends PagerAdapter {
    private List<SMHotBean.DataEntity> list;
    private Context mActivity;
    private GifExpressionGridAdapter.KeyClickListener mListener;

    /**
     * Fixed whatever the list size; GifExpressionKeyBoard draws the same number of dots.
     */
    private static final int MAX_PAGE = 13;
    private static final int PAGER_COUNT = 8;
    /**
     * Null until setTheme is called; the keyboard sets it before installing the adapter, so every
     * page receives it.
     */
    private String theme;

    public GifExpressionPagerAdapter(Context activity, List<SMHotBean.DataEntity> list,GifExpressionGridAdapter.KeyClickListener mListener) {
        this.list = list;
        this.mActivity = activity;
        this.mListener=mListener;
    }

    @Override
    public int getCount() {
        return MAX_PAGE;
    }

    @Override
    public Object instantiateItem(View v, int position) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View layout = inflater.inflate(R.layout.im_item_gif_expression_keyboard, null);

        ExpressionGridView grid = (ExpressionGridView) layout.findViewById(R.id.grid_gif);
        List<SMHotBean.DataEntity> temp = new ArrayList<>();
        // Page 3 takes indices 24 to 31. Pages 0 to 11 take up to 8 items each, so a shorter
        // list leaves later pages partly or wholly empty. The last page (12) takes whatever remains from index 96.
        if (position != getCount() - 1) {
            for (int i = position * PAGER_COUNT; i < (position + 1) * PAGER_COUNT && i < list.size(); i++) {
                temp.add(list.get(i));
            }
        } else {
            for (int i = position * PAGER_COUNT; i < list.size(); i++) {
                temp.add(list.get(i));
            }
        }
        // Declared final so the touch listener below can reach this page's adapter.
        final GifExpressionGridAdapter adapter = new GifExpressionGridAdapter(mActivity, temp,mListener);
        adapter.setTheme(theme);
        grid.setAdapter(adapter);
        grid.setOnItemTouchListener(new ExpressionGridView.OnItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {

            }

            // Releasing a touch on the grid is passed to the grid adapter, while onItemTouch does
            // nothing.
            @Override
            public void onItemDisTouch(View view) {
                adapter.onItemDisTouch();
            }
        });
        ((ViewPager) v).addView(layout);

        return layout;



    }

    @Override
    public void destroyItem(View v, int position, Object obj) {
        ((ViewPager) v).removeView((View) obj);

    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // This identity check works because instantiateItem returns the inflated page view itself.
        return v == obj;
    }

    public void setTheme(String theme){
        this.theme = theme;
    }
}
