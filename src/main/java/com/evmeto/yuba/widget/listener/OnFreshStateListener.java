package com.evmeto.yuba.widget.listener;

/**
 * The end of a refresh of one tab of the personal page (type is the tab), with its outcome.
 */
public interface OnFreshStateListener {
    void onFreshState(int type, boolean isSuccess);
}
