/*
 * Extends SmartRefreshLayout so that each constructor installs a NewDYPullHeader and a
 * DYPullFooter with the Scale spinner style. It also adds helpers: a delayed no-more-data flag, an
 * auto refresh that first calls a listener and does nothing while busy, state checks based on
 * mState, and background forwarding to whichever of the two header types is installed.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class DYRefreshLayout extends SmartRefreshLayout {

    public DYRefreshLayout(Context context) {
        super(context);
        setHeaderAndFooter(context);
    }

    public DYRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderAndFooter(context);
    }

    public DYRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHeaderAndFooter(context);
    }

    /**
     * 延迟设置无更多数据。
     */
    public void setNoMoreDataDelayed(){
        // Waits 1500 ms before marking that there is no more data to load.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setNoMoreData(true);
            }
        },1500);
    }

    private void setHeaderAndFooter(Context context){
        setRefreshHeader(new NewDYPullHeader(context));
        setRefreshFooter(new DYPullFooter(context)
                .setSpinnerStyle(SpinnerStyle.Scale));
    }

    /**
     * Lets callers prepare just before dyAutoRefresh starts a refresh.
     */
    public interface AutoRefreshListener {
        void onBeforeAutoRefresh();
    }

    public void dyAutoRefresh(AutoRefreshListener listener) {
        // When a refresh or load is already running, the call returns before the listener runs, so
        // onBeforeAutoRefresh only fires when autoRefresh is actually called.
        if (isRefreshing() || isLoading()) {
            return;
        }
        if (listener != null) {
            listener.onBeforeAutoRefresh();
        }
        autoRefresh();
    }

    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    /**
     * 设置背景
     * @param res
     */
    public void setHeaderBackgroundRes(int res) {
        // Only the two header types defined here are handled; any other header is left unchanged.
        if (getRefreshHeader() != null) {
            if (getRefreshHeader() instanceof NewDYPullHeader) {
                ((NewDYPullHeader) getRefreshHeader()).setBackgroundRes(res);
            } else if (getRefreshHeader() instanceof DYPullHeader) {
                ((DYPullHeader) getRefreshHeader()).setBackgroundRes(res);
            }
        }
    }
}
