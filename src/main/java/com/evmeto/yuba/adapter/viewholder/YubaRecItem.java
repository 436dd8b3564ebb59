/*
 * Binds a row that holds a horizontal RecyclerView of recommended groups. Each bind builds a new
 * MultiTypeAdapter that maps GroupRecommend entries to YubaRecChildItem and String entries to
 * BaseVBlock. It feeds that adapter a list starting with a single "block" string, followed by the
 * bean's groups. A tap on a group opens it with Yuba.openGroup and logs a statistics event with
 * its position.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.SquareHeaderBean;
import com.evmeto.yuba.bean.YubaRecBean;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.OnItemClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YubaRecItem extends MultiItemView<YubaRecBean> {
    private Context mContext;
    private BaseItemMultiClickListener mBaseItemMultiClickListener;

    public YubaRecItem(Context mContext, BaseItemMultiClickListener listener) {
        this.mContext = mContext;
        this.mBaseItemMultiClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_rec_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull YubaRecBean item, int position) {
        // The adapter, layout manager and list are rebuilt on every bind, so a recycled holder
        // never keeps the previous row's items.
        RecyclerView yuabaRecycleView = (RecyclerView) holder.getView(R.id.yb_rec_recycler_view);
        MultiTypeAdapter yubaRecAdapter = new MultiTypeAdapter();

        List<Object> data = new ArrayList<>();
        yubaRecAdapter.register(SquareHeaderBean.GroupRecommend.class, new YubaRecChildItem(mContext));
        yubaRecAdapter.register(String.class, new BaseVBlock());

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        yuabaRecycleView.setLayoutManager(manager);
        // A null animator turns off item animations in the inner list.
        yuabaRecycleView.setItemAnimator(null);
        yuabaRecycleView.setAdapter(yubaRecAdapter);
        data.clear();
        // The placeholder string sits at index 0, so the groups start at index 1. Each entry is
        // matched to its item view by its class.
        data.add("block");
        data.addAll(item.data);
        yubaRecAdapter.setItems(data);
        yubaRecAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Only GroupRecommend entries react, so tapping the leading block does nothing.
                // The pos statistic is the position the listener reports, and type is always "2".
                if (o instanceof SquareHeaderBean.GroupRecommend) {
                    Yuba.openGroup(((SquareHeaderBean.GroupRecommend) o).groupId + "", true);

                    Map<String, String> params = new HashMap<>();
                    params.put("pos", position + "");
                    params.put("type", "2");
                    Yuba.onEventStatistics("click_square_yubarecom|page_discovery", params);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }
}
