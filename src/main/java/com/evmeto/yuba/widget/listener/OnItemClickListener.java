package com.evmeto.yuba.widget.listener;

import com.evmeto.yuba.bean.HotComments;

/**
 * Taps inside a feed row: the row or one of its parts (type tells which), an image, or a reply
 * shown under the feed.
 */
public interface OnItemClickListener {
    void onItemClick(int position, int type);

    void onImageClick(int position, int imageIndex);

    void onCommentSpanClick(int position, int type, HotComments.HotComment.SubReplies subReplies);
}
