package com.evmeto.yuba.widget.listener;

import com.evmeto.yuba.bean.DynamicCommentBean;

/**
 * Taps inside a live-room feed: a comment under it (the feed, its row, the chosen action and
 * the comment), or one of its pictures.
 */
public interface LivingRoomCommitListener {
    void onCommentClick(int postId, int position, int selectId, DynamicCommentBean comment);

    /**
     * A tap on picture imageIndex of the feed at position.
     */
    void onImageClick(int position, int imageIndex);
}
