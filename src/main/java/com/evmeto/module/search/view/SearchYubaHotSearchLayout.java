/*
 * Rebuilds one numbered TextView row per hot-search word on each setData call, and each row opens
 * its word's link through Yuba when tapped.
 */
package com.evmeto.module.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.search.model.bean.SearchYubaHotSearchBean;
import com.evmeto.yuba.Yuba;

import java.util.List;

/**
 * Yuba's hot search words, one row each, numbered; a tap opens the word's Yuba page.
 */
public class SearchYubaHotSearchLayout extends LinearLayout {

    public SearchYubaHotSearchLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SearchYubaHotSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<SearchYubaHotSearchBean> data) {
        // Old rows go first, so repeated calls replace the list instead of adding to it, and null
        // leaves it empty.
        removeAllViews();
        if (data == null) {
            return;
        }
        // 6dp of top and bottom padding in pixels; on a density of 3 that gives 18px.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            final SearchYubaHotSearchBean bean = data.get(i);
            // Null entries are skipped but still use up a number. Example: [a, null, b] shows "1
            // a" and "3  b".
            if (bean == null) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setPadding(0, pad, 0, pad);
            row.setSingleLine(true);
            row.setText((i + 1) + "  " + (bean.kw == null ? "" : bean.kw));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a word with no link does nothing.
                    if (!TextUtils.isEmpty(bean.link)) {
                        Yuba.openUrl(bean.link);
                    }
                }
            });
            addView(row);
        }
    }
}
