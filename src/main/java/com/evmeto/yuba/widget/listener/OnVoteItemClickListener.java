package com.evmeto.yuba.widget.listener;

/**
 * A tap on an option of the vote in a feed row.
 */
public interface OnVoteItemClickListener {
    void onVoteItemClick(int position, int optionPosition);
}
