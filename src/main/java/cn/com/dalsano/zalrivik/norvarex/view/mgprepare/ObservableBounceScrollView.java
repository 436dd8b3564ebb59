/*
 * Hands each scroll change, with the old offsets, to one listener after ScrollView has handled it.
 * Over-scroll mode is always on.
 */
package cn.com.dalsano.zalrivik.norvarex.view.mgprepare;

import android.content.Context;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolls and bounces at the ends (over-scroll allowed).
 */
public class ObservableBounceScrollView extends ScrollView {
    private ScrollViewBounceListener scrollViewListener;

    public ObservableBounceScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setScrollViewListener(ScrollViewBounceListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the listener sees the view already at its new offset.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
