package com.evmeto.yuba.widget.refreshview;

/**
 * The content of a PullToRefreshLayout says when it may be pulled.
 */
public interface Pullable {
    /**
     * True when the content is at its top, so pulling down starts a refresh.
     */
    boolean canPullDown();

    boolean canPullUp();
}
