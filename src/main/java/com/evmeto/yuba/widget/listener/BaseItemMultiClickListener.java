/*
 * Defines a callback for post items that report several kinds of click through one method.
 */
package com.evmeto.yuba.widget.listener;

public interface BaseItemMultiClickListener {

    /**
     * 帖子点击多种事件的接口
     */
    void onBaseItemMultiClick(String tid, String avatarUrl, int type, int adapterPosition, Object baseItemMultiBean);
}
