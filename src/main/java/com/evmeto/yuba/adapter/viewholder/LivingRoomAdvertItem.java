/*
 * Renders an advert in the live-room list as a padded text row with a prefix and the advert title.
 * The first time a given advert is bound, it reports an impression through Yuba.advertEvent. The
 * impression flag lives on the advert object, so rebinding the same object after scrolling sends
 * nothing more.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.BaseAdvertBean;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

/**
 * An advert among the live room's feeds: its title; the first showing is reported once (advert
 * event 2). Taps go through the list's row click.
 */
public class LivingRoomAdvertItem extends MultiItemView<BaseAdvertBean> {
    private final Context mContext;
    private final BaseItemMultiClickListener mListener;

    public LivingRoomAdvertItem(Context context, BaseItemMultiClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseAdvertBean item, int position) {
        ((TextView) holder.itemView).setText(item.data == null ? "" : "广告  " + item.data.adtitle);
        // A null advert shows an empty row and sends no event.
        if (item.data != null && !item.data.isWatched) {
            Yuba.advertEvent(2, GsonUtil.getInstance().toJson(item.data));
            // Marked after sending, so later binds of this advert skip the report.
            item.data.setIsWatched(true);
        }
    }
}
