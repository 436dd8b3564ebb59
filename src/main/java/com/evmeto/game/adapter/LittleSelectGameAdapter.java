/*
 * Adapter for mini-game selection cells. Every item gets a LittleSelectGameViewHolder built from
 * game_item_game_select, and that layout id is passed in the holder's viewType argument, so the
 * viewType given to createViewHolder is ignored.
 */
package com.evmeto.game.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.game.R;
import com.evmeto.game.adapter.viewholder.BaseViewHolder;
import com.evmeto.game.adapter.viewholder.LittleSelectGameViewHolder;
import com.evmeto.game.bean.LittleGameBean;

public class LittleSelectGameAdapter extends BaseAdater<LittleGameBean> {
    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        return new LittleSelectGameViewHolder(context, parent, R.layout.game_item_game_select, onItemEventListener);
    }
}
