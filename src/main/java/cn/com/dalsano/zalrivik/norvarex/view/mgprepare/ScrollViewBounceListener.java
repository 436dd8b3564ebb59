package cn.com.dalsano.zalrivik.norvarex.view.mgprepare;

/**
 * Told of every scroll of an ObservableBounceScrollView.
 */
public interface ScrollViewBounceListener {
    void onScrollChanged(ObservableBounceScrollView scrollView, int x, int y, int oldx, int oldy);
}
