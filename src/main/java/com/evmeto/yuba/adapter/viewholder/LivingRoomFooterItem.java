package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;

import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;

/**
 * The footer of the live room's feed list (the list's own row clicks retry a failed page).
 */
public class LivingRoomFooterItem extends BaseFooterItem {
    private final Context mContext;
    private BaseItemMultiClickListener mListener;

    public LivingRoomFooterItem(Context context) {
        mContext = context;
    }

    public void setBaseItemMultiClickListener(BaseItemMultiClickListener listener) {
        mListener = listener;
    }
}
