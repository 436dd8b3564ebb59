/*
 * Static helpers shared by the group and topic adapters: textRow builds the padded, full-width row
 * view, and footerText maps a paging state to its footer label.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Plain text rows for the simple lists.
 */
final class RowViews {
    private RowViews() {
    }

    static TextView textRow(Context context) {
        TextView row = new TextView(context);
        // 14 dp converted to pixels; at density 3 that is 42 px.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(0xff333333);
        // RecyclerView.LayoutParams lets the row be used directly as a RecyclerView item view.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * The footer text of the group lists: 0 more to load, 1 loading, 2 failed, 3 no more.
     */
    static String footerText(int state) {
        switch (state) {
            case 1:
                return "正在加载...";
            case 2:
                return "加载失败，点击重试";
            case 3:
                return "没有更多了";
            default:
                // Any state other than 1, 2 or 3, including 0, shows the pull-to-load text.
                return "上拉加载更多";
        }
    }
}
