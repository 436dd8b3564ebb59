package com.evmeto.yuba.widget.listener;

/**
 * A tap on a vote option, by its position in the option list.
 */
public interface OnVoteClickListener {
    void onVoteClick(int position);
}
