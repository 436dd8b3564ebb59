/*
 * Shows each GiftConfigBean as an icon and a name in a RecyclerView, and passes a tap on a row to
 * the adapter's event listener as event type 0 with that row's position.
 */
package com.evmeto.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.game.R;
import com.evmeto.game.adapter.viewholder.BaseViewHolder;
import com.evmeto.game.bean.GiftConfigBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Gifts of the game gift dialog: icon and name; a tap reports the position.
 */
public class GameGiftAdapter extends BaseAdater<GiftConfigBean> {

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        return new GiftViewHolder(context, parent, onItemEventListener);
    }

    static class GiftViewHolder extends BaseViewHolder<GiftConfigBean> {
        private final SimpleDraweeView mSdGift;
        private final TextView mTvName;

        GiftViewHolder(Context context, ViewGroup parent, OnItemEventListener listener) {
            // Inflates the game-select item layout and looks up its image and name views once per
            // holder, so each bind only sets values.
            super(context, parent, R.layout.game_item_game_select, listener);
            mSdGift = (SimpleDraweeView) itemView.findViewById(R.id.sd_game);
            mTvName = (TextView) itemView.findViewById(R.id.tv_game_name);
        }

        @Override
        public void bindData(GiftConfigBean item, final int position) {
            mSdGift.setImageURI(item.getIcon());
            mTvName.setText(item.getName());
            // A new click listener is set on every bind and replaces the last one, so a recycled
            // row reports the position it was most recently bound to rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards holders built without a listener; the adapter itself always hands in
                    // its forwarding listener.
                    if (mListener != null) {
                        mListener.onItemEvent(position, 0);
                    }
                }
            });
        }
    }
}
