/*
 * Turns list scrolling into a paging trigger: only the change to the idle state is examined, so a
 * fling fires the callback once, when it stops.
 */
package tv.douyu.scoreconversion.common;

import android.widget.AbsListView;

/** Calls onLoadMore each time a list comes to rest with its last item in sight. */
public class AutoLoadListener implements AbsListView.OnScrollListener {

    public interface AutoLoadCallBack {
        void onLoadMore();
    }

    private final AutoLoadCallBack callBack;

    public AutoLoadListener(AutoLoadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count check keeps an empty list from firing: with 0 items the last visible position
        // is -1, and count minus one is also -1.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1 && callBack != null) {
            callBack.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
