package com.evmeto.yuba.widget.listener;

/**
 * Tells the feed tabs whether the user has image feeds (state) and how many feeds there are.
 */
public interface OnHasImgStateListener {
    void onHasImgState(int state, int dynamicCount);
}
