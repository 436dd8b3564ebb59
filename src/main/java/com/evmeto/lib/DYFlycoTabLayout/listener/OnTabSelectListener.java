package com.evmeto.lib.DYFlycoTabLayout.listener;

/** Tab clicks of a tab layout: a new tab selected, or the current tab clicked again. */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
