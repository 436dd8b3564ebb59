package com.evmeto.yuba.widget.listener;

/**
 * A tap on item child of group group.
 */
public interface OnGroupItemClickListener {
    void onGroupItemClick(int group, int child);
}
