/*
 * Adds scroll-triggered paging to RecyclerView, plus the pull checks a pull-to-refresh container
 * asks for. When the user scrolls forward and the last item becomes visible, it calls
 * OnLoadMoreListener once and sets mIsLoadingMore. No further call happens until the owner calls
 * loadMoreFinish, which also notifies removal of the footer position recorded at the trigger.
 * Paging is skipped when the adapter is the app's BaseAdapter and reports an ended load state.
 * Pull down is allowed only when the list is empty or scrolled to its very top, and pull up never.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.yuba.adapter.BaseAdapter;
import com.evmeto.yuba.widget.refreshview.Pullable;

public class LoadMoreRecyclerView extends RecyclerView implements Pullable {

    private OnLoadMoreListener mLoadMoreListener;
    /**
     * True from a load-more trigger until loadMoreFinish. It is public, so owners can read or
     * reset it.
     */
    public boolean mIsLoadingMore;
    private Adapter mAdapter;
    private boolean mIsRervers;
    /**
     * Cached positions. The first is refreshed by canPullDown, the last only when a load-more
     * check runs during a forward scroll.
     */
    public int mFirstVisiblePosition = -1;
    public int mLastVisiblePosition = -1;

    //初始化默认从0位置进行加载更多
    private int mLoadMorePosition;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    private void initListener() {
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isHorizontal) {
                    if (mLoadMoreListener != null && !mIsLoadingMore && dx > 0) {
                        mLastVisiblePosition = getLastVisibleItemPosition();
                        if (mLastVisiblePosition + 1 == getAdapter().getItemCount()) {
                            mLoadMorePosition = mLastVisiblePosition + 1;
                            if (!getLoadEnd()) {
                                mIsLoadingMore = true;
                                mLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                } else {
                    if (mLoadMoreListener != null && !mIsLoadingMore && dy > 0) {
                        mLastVisiblePosition = getLastVisibleItemPosition();
                        if (mLastVisiblePosition + 1 == getAdapter().getItemCount()) {
                            mLoadMorePosition = mLastVisiblePosition + 1;
                            if (!getLoadEnd()) {
                                mIsLoadingMore = true;
                                mLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses which scroll delta the listener checks, so it has to match the layout manager's
     * orientation.
     */
    private boolean isHorizontal = false;

    public void setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
    }

    /**
     * True only for the app's BaseAdapter with load state 1 or 4. Any other adapter is never
     * treated as ended.
     */
    public boolean getLoadEnd() {
        boolean end = false;
        if (getAdapter() != null && getAdapter() instanceof BaseAdapter) {
            BaseAdapter adapter = (BaseAdapter) getAdapter();
            int mLoadFooterType = adapter.getLoadState();
            end = mLoadFooterType == 1 || mLoadFooterType == 4;
        }
        return end;
    }

    /**
     * Must be called after each load before the next trigger can happen. Position 0 is skipped, so
     * nothing is removed if no trigger has happened yet.
     */
    public void loadMoreFinish() {
        //加载更多成功,让调用这个方法的外部类尽快去刷新数据,LoadMoreRecyclerView自动去掉footer,
        if (mLoadMorePosition != 0) {
            getAdapter().notifyItemRemoved(mLoadMorePosition);
        }
        mIsLoadingMore = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    public boolean canPullDown() {
        boolean canPullDown = false;

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int topView = 0;
        mFirstVisiblePosition = getFirstVisibleItemPosition();
        View firstVisibleView = layoutManager.findViewByPosition(mFirstVisiblePosition);
        if (firstVisibleView != null) {
            int firstViewTop = firstVisibleView.getTop();
            topView = firstViewTop;
        }
        if (getAdapter().getItemCount() == 0) {
            canPullDown = true;
        } else if (firstVisibleView != null && topView == 0 && mFirstVisiblePosition == 0) {
            canPullDown = true;
        } else {
            canPullDown = false;
        }

        return canPullDown;
    }

    /**
     * For a staggered grid this takes the first span's value rather than the smallest. For a
     * layout manager of none of these kinds it returns 0.
     */
    public int getFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int firstVisibleItemPosition = 0;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
            firstVisibleItemPosition = firstVisiblePositions[0];
        }
        return firstVisibleItemPosition;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    /**
     * Returns the cached value, which may be stale if no load-more check has run since the last
     * scroll.
     */
    public int getLastVisiblePosition() {
        return mLastVisiblePosition;
    }

    /**
     * For a staggered grid, the largest position over all spans counts as last visible. For any
     * other unlisted layout manager, the last item is always taken as visible.
     */
    private int getLastVisibleItemPosition() {

        int mLastVisibleItemPosition = 0;

        if (getLayoutManager() instanceof LinearLayoutManager) {
            mLastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            mLastVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            mLastVisibleItemPosition = getMaxPosition(lastPositions);
        } else {
            mLastVisibleItemPosition = getLayoutManager().getItemCount() - 1;
        }
        return mLastVisibleItemPosition;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int getMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int pos : positions) {
            maxPosition = Math.max(maxPosition, pos);
        }
        return maxPosition;
    }
}
