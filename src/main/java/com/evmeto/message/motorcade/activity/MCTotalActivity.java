/*
 * Shows a paged motorcade list held by MCTotalPresenter, with pull-to-refresh for the first page
 * and load-more for later pages. initData shows the loading view and requests the first page. The
 * presenter answers through onGetMCTotalListSuccess or onGetMCTotalListFail, each carrying
 * isLoadMore so the right gesture is completed. Each success hands the presenter's whole list to
 * the adapter, and showOtherView picks between the list, the empty view and the error view.
 * Tapping an item opens MCMainPageActivity for that item's mcId.
 */
package com.evmeto.message.motorcade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.wrapper.OnItemEventListener;
import com.evmeto.message.motorcade.adapter.MCTotalAdapter;
import com.evmeto.message.motorcade.bean.MCInfo;
import com.evmeto.message.motorcade.presenter.MCTotalPresenter;
import com.evmeto.message.motorcade.presenter.iview.IMCTotalView;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.views.BaseActivity;
import com.evmeto.message.widget.FragmentLoadingView;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

/**
 * @desction: 全部车队
 */

public class MCTotalActivity extends BaseActivity implements View.OnClickListener, OnItemEventListener, IMCTotalView, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {

    private PullToRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayout mEmptyView;
    private LinearLayout mErrorView;
    private FragmentLoadingView mLoadingView;
    private TextView mReLoad;

    private ImageView mBack;


    private MCTotalAdapter mAdapter;
    private MCTotalPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_mc_total);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        // The presenter is created here but only receives this view in initView, after the adapter
        // exists, so its callbacks can reach mAdapter.
        mPresenter = new MCTotalPresenter();

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_head_nv_title)).setText("全部车队");
        mBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout_mc_total);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_mc_total);
        mEmptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        mErrorView = (LinearLayout) findViewById(R.id.rl_load_failed);
        mEmptyView.setBackgroundResource(R.color.im_white);
        mErrorView.setBackgroundResource(R.color.im_white);
        // Making these overlays clickable keeps taps from reaching the list underneath them.
        mErrorView.setClickable(true);
        mEmptyView.setClickable(true);
        // Hides the button inside the empty-data layout, so that layout shows only its message.
        findViewById(R.id.tv_load_nodata_button).setVisibility(View.GONE);
        mReLoad = (TextView) findViewById(R.id.tv_reload);
        mLoadingView = (FragmentLoadingView) findViewById(R.id.view_loading);

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new MCTotalAdapter();
        mAdapter.setLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter.attachView(this);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mReLoad.setOnClickListener(this);
        mRefreshLayout.setOnPullListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemEventListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        // false asks for the first page; onLoadMore passes true for the next page.
        mPresenter.getData(false);
    }


    @Override
    public void onGetMCTotalListSuccess(boolean isLoadMore, boolean canLoadMore) {
        hideLoading();
//        加载数据为空
        mEmptyView.setVisibility(mPresenter.getTotalList().size() == 0 ? View.VISIBLE : View.GONE);

        // The adapter always receives the presenter's full accumulated list, not just the newly
        // loaded page.
        mAdapter.refreshData(mPresenter.getTotalList());
        // 加载状态：1 可加载更多，0 不可
        mAdapter.setLoadState(canLoadMore ? 1 : 0);

        // Only the gesture that started the request is finished: the load-more footer or the
        // pull-to-refresh header.
        if (isLoadMore) {
            //加载更多完成
            mRecyclerView.loadMoreFinish();
        } else {
            // 0 刷新成功
            mRefreshLayout.refreshFinish(0);
        }

        this.showOtherView(false);
    }

    @Override
    public void onGetMCTotalListFail(int resCode, String msg, boolean isLoadMore) {
        hideLoading();
        // A failed load-more marks the footer with error state 2 and shows the server message; a
        // failed refresh only closes the header as failed.
        if (isLoadMore) {
            // 2 加载出错
            mAdapter.setLoadState(2);
            ToastUtil.showMessage(msg);
        } else {
            // 1 刷新失败
            mRefreshLayout.refreshFinish(1);
        }

        // When earlier items exist, showOtherView hides both overlays, so a failed request leaves
        // those items on screen.
        this.showOtherView(true);


    }

    @Override
    public void onClick(View v) {
        // Clicks that isRepeatClick reports as repeats are dropped before any handling.
        if (isRepeatClick()) {
            return;
        }

        if (v.getId() == R.id.iv_head_nv_left) {//返回
            this.onBackPressed();

        } else if (v.getId() == R.id.tv_reload) {//重新加载
            //错误时，重新加载点击事件
            mErrorView.setVisibility(View.GONE);
            showLoading();
            mPresenter.getData(false);

        }
    }

    @Override
    public void onItemEvent(int position, int eventType) {
        if (eventType == 1) {//点击事件
            // position indexes the presenter's list, the same list given to the adapter; the share
            // token is empty and the guide flag is false.
            MCMainPageActivity.start(this, mPresenter.getTotalList().get(position).mcId, "", false);

        } else if (eventType == 100) {//加载更多
            // The footer state is reset before the new page request starts.
            mAdapter.setLoadState(0);
            onLoadMore();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // A pull refresh reloads the first page without the full-screen loading view, because the
        // refresh header already shows progress.
        mPresenter.getData(false);

    }

    @Override
    public void onLoadMore() {
        mPresenter.getData(true);

    }


    /**
     * With an empty list, isError decides between the error view and the empty view. For example,
     * a failed first load shows the error view, and a successful load with no items shows the
     * empty view; with items present, both are hidden.
     */
    private void showOtherView(boolean isError) {
        if (mPresenter.getTotalList().isEmpty()) {
            mEmptyView.setVisibility(isError ? View.GONE : View.VISIBLE);
            mErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        mLoadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        mLoadingView.hideLoading();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, MCTotalActivity.class);
        // NEW_TASK is added only for contexts that are not an Activity, as Android requires for
        // those.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
