/*
 * A panel with the full weekly ranking in one WeekRankView and a close button. Both constructors
 * inflate the same layout and wire the button so that its click calls the rank listener's
 * onPrevious, letting the owner slide back. Rank data given to onEventMainThread goes to the inner
 * list.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.evmeto.lib.xdanmuku.bean.RankListBean;

import tv.douyu.view.view.RankView.OnRankEventListener;

/**
 * 全部排行榜
 */

public class RankAllView extends LinearLayout {
    public WeekRankView weekRankAllView;
    @InjectView(R.id.btn_close)
    protected ImageView btnClose;
    private OnRankEventListener rankEventListener;
    private Context context;

    public RankAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RankAllView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflation has to come first, because both lookups below search the children this call
        // attaches.
        LayoutInflater.from(context).inflate(R.layout.view_live_rank_all, this);
        weekRankAllView = (WeekRankView) findViewById(R.id.week_rank_all_view);
        btnClose = (ImageView) findViewById(R.id.btn_close);
        weekRankAllView.setType(RankListBean.TYPE_RANK_ALL);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setOnRankEventListener has been called does nothing.
                if (rankEventListener != null) {
                    rankEventListener.onPrevious();
                }
            }
        });
    }

    public void onEventMainThread(RankListBean rankData) {
        // Forwards the same bean unchanged. Callers such as RankView's updateData call this method
        // directly.
        if (weekRankAllView != null) {
            weekRankAllView.onEventMainThread(rankData);
        }
    }

    public void setOnRankEventListener(OnRankEventListener rankEventListener) {
        this.rankEventListener = rankEventListener;
    }
}
