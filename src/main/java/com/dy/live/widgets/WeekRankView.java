package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.RankAdapter;

/**
 * The contribution rank list on the anchor's screens: the viewer-side list (type 0 week, 1 total,
 * 2 day), made in code (the landscape flag needs no other layout) or declared in a layout. The
 * viewer-side list makes its adapter only in a player's screen, so this one keeps its own.
 */
public class WeekRankView extends tv.douyu.view.view.WeekRankView {
    private int type = -1;
    private final List<RankBean> rankBeans = new ArrayList<>();
    private final RankAdapter rankAdapter = new RankAdapter(rankBeans, getContext(), null);

    public WeekRankView(Context context, int type, boolean landscape) {
        super(context, type);
        this.type = type;
        ((ListView) findViewById(R.id.rank_list)).setAdapter(rankAdapter);
    }

    public WeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ListView) findViewById(R.id.rank_list)).setAdapter(rankAdapter);
    }

    @Override
    public void setType(int type) {
        super.setType(type);
        this.type = type;
    }

    /** The room's ranks of this list's type, shown as the viewer-side list shows them (the empty layout without). */
    @Override
    public void onEventMainThread(RankListBean rankListBean) {
        List<RankBean> beans = rankListBean == null ? null : type == 0 ? rankListBean.getRankBean()
                : type == 1 ? rankListBean.getRankAllBean() : type == 2 ? rankListBean.getRankDayBean() : null;
        rankBeans.clear();
        if (beans != null) {
            rankBeans.addAll(beans);
        }
        rankAdapter.setRankListMode(true);
        rankAdapter.notifyDataSetChanged();
        findViewById(R.id.rank_list).setVisibility(rankBeans.isEmpty() ? GONE : VISIBLE);
        findViewById(R.id.rank_empty_layout).setVisibility(rankBeans.isEmpty() ? VISIBLE : GONE);
    }
}
