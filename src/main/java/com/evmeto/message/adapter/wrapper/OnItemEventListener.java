package com.evmeto.message.adapter.wrapper;

/**
 * Events of list items: eventType 1 a click on the item, 2 on its avatar, 100 on the
 * "load more" footer (Const.IM_CLICK_*).
 */
public interface OnItemEventListener {
    void onItemEvent(int position, int eventType);
}
