/*
 * A vertical search section that shows the content of its inflated layout followed by at most six
 * club rows. Each setData call drops the previous rows and builds new SearchClubItemViews, handing
 * each the stored keyword before binding its bean. Clicks on the "more" view and on each row go to
 * the OnClubListener if one is set. setKeyword must come before setData to take effect, while the
 * listener can be set at any time because it is read only when a click happens.
 */
package com.evmeto.module.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchClubBean;

import java.util.List;

public class SearchClubLayout extends LinearLayout {

    private TextView moreView;

    private OnClubListener listener;

    private String keyword;

    public SearchClubLayout(Context context) {
        this(context, null);
    }

    public SearchClubLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.search_club_layout, this);
        moreView = findViewById(R.id.tv_video_more);
        // The listener field is read at click time, so a listener set after construction still
        // receives the click.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    public void setData(List<SearchClubBean> list) {
        // Every child after index 0 is removed. Index 0 is what init inflated, so only the rows
        // from the last setData call go away.
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        // The number of rows is capped at six: a list of 9 shows 6 rows, and a list of 2 shows 2.
        int count = list.size();
        if (count > 6) {
            count = 6;
        }
        for (int i = 0; i < count; i++) {
            SearchClubItemView clubView = new SearchClubItemView(getContext());
            clubView.setKeyword(keyword);
            // The click listener captures this bean, so each row reports its own club rather than
            // the last one in the loop.
            SearchClubBean clubBean = list.get(i);
            clubView.setData(clubBean);
            clubView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClubClick(clubBean);
                    }

                }
            });
            addView(clubView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The divider is first made visible, then hidden only on the last row. For count 3,
            // rows 0 and 1 show a divider and row 2 does not.
            clubView.hideDivider(false);
            if (i == count - 1) {
                clubView.hideDivider(true);
            }
        }
    }

    public void setClubListener(OnClubListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the "more" entry and for a tapped club row, which receives the bean that row
     * was bound with.
     */
    public interface OnClubListener {
        void onMoreClick();
        void onClubClick(SearchClubBean clubBean);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
