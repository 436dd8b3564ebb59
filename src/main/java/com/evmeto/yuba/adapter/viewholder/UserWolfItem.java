/*
 * Shows a user's werewolf-game stats as one padded text row; text builds the label from the bean,
 * and onBindViewHolder only sets it.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.bean.ZoneUserWolfBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

/**
 * The werewolf-game row of the personal page: games played, win rate and charm.
 */
public class UserWolfItem extends MultiItemView<ZoneUserWolfBean> {

    static String text(ZoneUserWolfBean item) {
        // With no data, only the game name is shown.
        if (item.data == null) {
            return "狼人杀";
        }
        // With total 120, winRate 55 and charm 300, the label shows 120 games, 55% and 300 after
        // the game name.
        return "狼人杀  场次 " + item.data.total + "  胜率 " + item.data.winRate + "%  魅力 " + item.data.charm;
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
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ZoneUserWolfBean item, int position) {
        ((TextView) holder.itemView).setText(text(item));
    }
}
