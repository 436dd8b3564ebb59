/*
 * Callbacks for a vote scroll view: scroll position changes, vote completion and hiding the arrow.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import cn.com.dalsano.zalrivik.norvarex.view.mgprepare.ObservableBounceScrollView;

public interface IMangoVoteScrollListener {

    void voteFinish();

    void onScrollChanged(ObservableBounceScrollView scrollView, int x, int y, int oldx, int oldy);

    void hideArrow();
}
