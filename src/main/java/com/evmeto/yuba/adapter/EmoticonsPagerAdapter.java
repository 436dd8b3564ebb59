/*
 * Splits the emoticon keys into pages of PER_PAGE. Each page is a GridView of COLUMNS columns,
 * backed by an EmoticonsAdapter over that page's slice of keys. The grid adapter adds the delete
 * cell, so a full page has 21 cells in three rows of seven. All pages share one KeyClickListener.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * The pages of the emoticon keyboard: 20 emoticons and the delete key per page, 7 columns.
 */
public class EmoticonsPagerAdapter extends PagerAdapter {
    public static final int PER_PAGE = 20;
    public static final int COLUMNS = 7;
    private final Context mContext;
    private final List<String> mKeys;
    private final EmoticonsAdapter.KeyClickListener mListener;

    public EmoticonsPagerAdapter(Context context, List<String> keys, EmoticonsAdapter.KeyClickListener listener) {
        mContext = context;
        mKeys = keys;
        mListener = listener;
    }

    /**
     * ceil(count / PER_PAGE), e.g. 50 emoticons make 3 pages.
     */
    @Override
    public int getCount() {
        return (mKeys.size() + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the GridView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The last page can be short: with 50 keys, page 2 covers indexes 40 to 49.
        int from = position * PER_PAGE;
        int to = Math.min(from + PER_PAGE, mKeys.size());
        GridView grid = new GridView(mContext);
        grid.setNumColumns(COLUMNS);
        // Before the container is laid out its width is 0, so the screen width is used instead;
        // for example, 1080 px gives cells of 154 px.
        int cell = container.getWidth() > 0 ? container.getWidth() / COLUMNS
                : mContext.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // subList is a view on mKeys, not a copy.
        grid.setAdapter(new EmoticonsAdapter(mContext, mKeys.subList(from, to), cell, mListener));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
