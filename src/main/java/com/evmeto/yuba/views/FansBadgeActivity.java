/*
 * Shows another user's fans badges in a list with pull-to-refresh and load-more, fetching pages
 * through FansBadgePresenter. The presenter reports back through the BaseListView callbacks, which
 * switch the loading, empty and exception views and hand over each page. Pages build up in
 * mBadgeList: a refresh clears it, a load-more adds to it, and the adapter gets the whole list
 * each time. Every request first checks the network; when offline it shows a toast and settles the
 * matching UI state instead. Tapping a badge opens its live room and sends a statistics event.
 */
package com.evmeto.yuba.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.BaseAdapter;
import com.evmeto.yuba.adapter.FansBadgeAdapter;
import com.evmeto.yuba.bean.FansBadgeList;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.presenter.FansBadgePresenter;
import com.evmeto.yuba.presenter.iview.BaseListView;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：梯级粉丝勋章
 */
public class FansBadgeActivity extends BaseFragmentActivity implements View.OnClickListener,
        BaseAdapter.OnItemEventListener, BaseListView<FansBadgeList>, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {
    private FansBadgePresenter mPresenter;
    /**
     * Shared across statistics events, so keys put by a badge click stay in the map for later
     * events.
     */
    private HashMap<String, String> mDotParams;

    private ImageView mIvBack;
    private PullToRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private FansBadgeAdapter mAdapter;
    /**
     * Owned by this activity and passed whole to the adapter on every successful load.
     */
    private List<FansBadgeList.FansBadge> mBadgeList;

    private LinearLayout mEmptyLayout;      //空页面
    private LinearLayout mLoadingLayout;    //加载页面
    private AnimationDrawable mLoadingAnimation;//加载动画
    private LinearLayout mExceptionLayout;  //异常页面
    private TextView mTvHostTip, mTvNetRetry;   //空页面，异常页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData creates the presenter and mDotParams, initView creates the
        // adapter that setListener needs, and loadServerData needs the exception layout from
        // initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_fans_badge);
        initData();
        initView();
        setListener();

        loadServerData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter does not call back into a destroyed activity.
        mPresenter.detachView();
    }

    // 加网络数据
    private void loadServerData() {
        // The first load shows the exception page when offline, while later retries only show a
        // toast.
        if (!isNetConnected()) {
            showToast(R.string.yuba_no_connect_retry_after);
            mExceptionLayout.setVisibility(View.VISIBLE);
        } else {
            mPresenter.start();
        }
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
        mTvHostTip.setOnClickListener(this);
        mTvNetRetry.setOnClickListener(this);

        mAdapter.setOnItemEventListener(this);
        mRefreshLayout.setOnPullListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    private void initView() {
        setupImmerse(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.yb_fans_badge_ta);


        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_shark_container);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_shark_load);
        mEmptyLayout = (LinearLayout) findViewById(R.id.yb_view_shark_empty);
        mLoadingLayout = (LinearLayout) findViewById(R.id.yb_view_shark_loading);
        mLoadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.yb_iv_shark_loading)).getBackground();
        mExceptionLayout = (LinearLayout) findViewById(R.id.yb_view_shark_exception);
        mTvHostTip = (TextView) findViewById(R.id.yb_tv_host_tip);
        mTvNetRetry = (TextView) findViewById(R.id.yb_tv_net_retry);

        // Created empty so the callbacks and the item bounds check never see null.
        mBadgeList = new ArrayList<>();
        mAdapter = new FansBadgeAdapter();
        mAdapter.setLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initData() {
        // The id is passed to the presenter unchanged, even when the extra is missing and it is
        // null.
        String userId = getIntent().getStringExtra("user_id");
        mPresenter = new FansBadgePresenter();
        mPresenter.attachView(this);
        mPresenter.setUserId(userId);

        mDotParams = new HashMap<>();
        // Sent with the still empty parameter map.
        Yuba.onEventStatistics("init_page_medallist|page_medallist", mDotParams);
    }

    // 重新加载数据
    private void reload() {
        // Unlike the first load, this leaves the exception page as it is when offline.
        if (!isNetConnected()) {
            showToast(R.string.yuba_no_connect_retry_after);
        } else {
            mPresenter.onReload();
        }
    }


    // 下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout view) {
        if (!isNetConnected()) {
            showToast(R.string.yuba_no_connect_retry_after);
            // Ends the pull at once so the layout does not stay in its refreshing state while no
            // request runs.
            mRefreshLayout.refreshFinish(1);
        } else {
            mPresenter.getServerData(true);
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        if (!isNetConnected()) {
            showToast(R.string.yuba_no_connect_retry_after);
            // Uses the same adapter state that a later failure sets once the list holds 5 or more
            // badges.
            mAdapter.setLoadState(2);
        } else {
            mPresenter.getServerData(false);
        }
    }


    @Override
    public void showLoadingView(boolean isShow) {
        if (isShow) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadingAnimation.start();
            // The list container is hidden for as long as the loading animation runs.
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            if (mLoadingLayout.getVisibility() == View.VISIBLE) {
                mLoadingLayout.setVisibility(View.GONE);
            }
            // The stop is guarded, so hiding twice is harmless.
            if (mLoadingAnimation.isRunning()) {
                mLoadingAnimation.stop();
            }
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        mEmptyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Both views take the same visibility, so showing the empty view also shows the refresh
        // container.
        mRefreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showExceptionView(boolean isShow) {
        mExceptionLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRefreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshFinish(int refreshState) {
        mRefreshLayout.refreshFinish(refreshState);
    }

    @Override
    public void getServerDataSuccess(FansBadgeList result, boolean isRefresh) {
        // A null list leaves the current badges as they are, but the adapter is still refreshed
        // and load-more still ends. Example: with 10 badges, a refresh bringing 3 leaves 3, and a
        // load-more bringing 3 gives 13.
        if (result.list != null) {
            if (isRefresh) {
                mBadgeList.clear();
            }
            mBadgeList.addAll(result.list);
        }
        mAdapter.refreshData(mBadgeList);

        mAdapter.setLoadState(1);
        mRecyclerView.loadMoreFinish();
        mRefreshLayout.setVisibility(View.VISIBLE);
        // The empty page follows the whole list, not the last page, so an empty load-more page
        // does not blank a list that already has items.
        mEmptyLayout.setVisibility(mBadgeList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getServerDataFailure(int lastLoadDataSize, boolean isRefresh) {
        // Pull and footer states are changed only once the presenter reports an earlier load;
        // otherwise only the container and empty page are updated.
        if (mPresenter.getHasLoad()) {
            if (isRefresh) {
                mRefreshLayout.refreshFinish(1);
            } else {
                // Picks state 4 when fewer than 5 badges are loaded and state 2 otherwise, so 3
                // badges give 4 and 12 give 2.
                mAdapter.setLoadState(mBadgeList.size() < 5 ? 4 : 2);
            }
        }
        mRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(mBadgeList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.yb_tv_host_tip) {
            // Opens the notice page in a web view.
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (id == R.id.yb_tv_net_retry) {
            reload();
        }
    }

    @Override
    public void onItemEvent(int position, int eventType) {
        if (eventType == 1) {
            // 点击勋章进入直播间
            if (mBadgeList != null && mBadgeList.size() != 0 && position <= (mBadgeList.size() - 1)) {
                FansBadgeList.FansBadge badge = mBadgeList.get(position);
                Yuba.requestLiveVideoRoom(badge.roomId, badge.vertical, "", badge.isAudio);
                // Puts the position and room id into the shared map before logging the click.
                mDotParams.put("pos", String.valueOf(position));
                mDotParams.put("rid", badge.roomId);
                Yuba.onEventStatistics("click_medal|page_medallist", mDotParams);
            }
        } else if (eventType == 100) {
            // 底部加载失败后点击重试
            if (!isNetConnected()) {
                showToast(R.string.yuba_no_connect_retry_after);
            } else {
                // Resets the footer state before asking for the next page again.
                mAdapter.setLoadState(0);
                mPresenter.getServerData(false);
            }
        }
    }


    public static void start(Context context, String userId) {
        // When the id belongs to the logged-in user, Yuba's own fans badge screen opens instead of
        // this activity.
        if (LoginUserManager.getInstance().getUid().equals(userId)) {
            Yuba.requestFansBadgeActivity();
        } else {
            Intent intent = new Intent(context, FansBadgeActivity.class);
            intent.putExtra("user_id", userId);
            context.startActivity(intent);
        }
    }
}
