/*
 * Shows a paged list of hot topics with pull-to-refresh and load-more, and hands the fetching to a
 * presenter that reports back through the HotTopicView methods. onCreate binds the views and
 * adapter, then wires the listeners, then creates and attaches the presenter, so every later
 * callback relies on mPresenter already existing. Each page that arrives is appended to
 * mTopicList, which is cleared first on a refresh, and given to the adapter. The adapter's load
 * state and the empty layout are then recomputed from the page count and list size. A fetch the
 * user starts checks the network first; when offline it shows a toast and releases the refresh or
 * load-more state instead of calling the presenter.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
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
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.BaseAdapter;
import com.evmeto.yuba.adapter.HotTopicAdapter;
import com.evmeto.yuba.bean.CommonListBean;
import com.evmeto.yuba.bean.HotTopic;
import com.evmeto.yuba.presenter.HotTopicPresenter;
import com.evmeto.yuba.presenter.iview.HotTopicView;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HotTopicActivity extends BaseFragmentActivity implements View
        .OnClickListener, BaseAdapter.OnItemEventListener, HotTopicView,
        LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {

    private ImageView mIvBack;
    private PullToRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutLoading;
    private AnimationDrawable mLoadingAnimation;
    private LinearLayout mLayoutException;
    private TextView mTvHostTip;
    private TextView mTvNetRetry;

    private HotTopicAdapter mAdapter;
    /**
     * The activity owns this list of every loaded topic; the adapter receives it on each
     * refreshData call, and item clicks index into it.
     */
    private List<HotTopic> mTopicList;
    private HotTopicPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_hot_topic);
        initView();
        setListener();
        loadServerData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view attached in loadServerData; mPresenter is always set by then because
        // loadServerData runs inside onCreate.
        mPresenter.detachView();
    }

    private void loadServerData() {
        mPresenter = new HotTopicPresenter();
        mPresenter.attachView(this);

        // When the first load happens offline, only the exception layout is shown; its retry text
        // leads to reload().
        if (!isNetConnected()) {
            ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after),
                Toast.LENGTH_SHORT);
            mLayoutException.setVisibility(View.VISIBLE);
        } else {
            mPresenter.initHotTopic();
        }
    }

    private void reload() {
        // Retry path for the exception layout, reusing the presenter created in loadServerData
        // rather than building a new one.
        if (!isNetConnected()) {
            ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after),
                Toast.LENGTH_SHORT);
        } else {
            mPresenter.onReload();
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
        setupImmerse(this); // 沉浸式状态栏

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.yb_hot_topic);

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_hot_topic);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_hot_topic);

        mLayoutEmpty = (LinearLayout) findViewById(R.id.yb_view_shark_empty);

        mLayoutLoading = (LinearLayout) findViewById(R.id.yb_view_shark_loading);
        ImageView ivLoading = (ImageView) findViewById(R.id.yb_iv_shark_loading);
        mLoadingAnimation = (AnimationDrawable) ivLoading.getBackground();

        mLayoutException = (LinearLayout) findViewById(R.id.yb_view_shark_exception);
        mTvHostTip = (TextView) findViewById(R.id.yb_tv_host_tip);
        mTvNetRetry = (TextView) findViewById(R.id.yb_tv_net_retry);

        mTopicList = new ArrayList<>();
        mAdapter = new HotTopicAdapter();
        mAdapter.setLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        // Vertical list; the cast that follows assumes the RecyclerView still uses a
        // DefaultItemAnimator, and disabling change animations stops updated items from
        // cross-fading when the data is refreshed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    // ---------------- PullToRefreshLayout.OnPullListener ----------------------//
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isNetConnected()) {
            ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after),
                Toast.LENGTH_SHORT);
            // The pull is finished at once with type 1, the same type getHotTopicFailure uses for
            // a failed refresh, since no request is sent.
            mRefreshLayout.refreshFinish(1);
            return;
        }
        mPresenter.getHotTopic(true);
    }

    @Override
    public void onLoadMore() {
        if (!isNetConnected()) {
            ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after),
                Toast.LENGTH_SHORT);
            // Sets load state 2, the same value getHotTopicFailure uses after a failed load-more
            // when five or more topics are shown.
            mAdapter.setLoadState(2);
            return;
        }
        mPresenter.getHotTopic(false);
    }

    // ---------------BaseAdapter.OnItemEventListener--------------//
    @Override
    public void onItemEvent(int position, int eventType) {
        if (eventType == 1) {
            // Clicks count only when position indexes an existing topic; with 3 topics, position 3
            // returns without opening anything.
            if (mTopicList == null || mTopicList.size() == 0
                    || position > (mTopicList.size() - 1)) {
                return;
            }
            TopicMainActivity.start(this, mTopicList.get(position).topicId);
        } else if (eventType == 100) {  // 重新加载(上拉加载的网络异常后,再次去获取数据)
            if (!isNetConnected()) {
                ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after),
                    Toast.LENGTH_SHORT);
                return;
            }
            // The footer goes back to state 0, the value set while more pages remain, before the
            // next page is requested again.
            mAdapter.setLoadState(0);
            mPresenter.getHotTopic(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.yb_tv_host_tip) {
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (id == R.id.yb_tv_net_retry) {
            reload();
        }
    }

    // ------------------ HotTopicView -----------------------//
    @Override
    public void showLoadingView(boolean isShow) {
        if (isShow) {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mLoadingAnimation.start();
        } else {
            // Hides and stops only what is currently shown or running, so calling this with false
            // several times in a row does nothing extra.
            if (mLayoutLoading.getVisibility() == View.VISIBLE) {
                mLayoutLoading.setVisibility(View.GONE);
            }
            if (mLoadingAnimation.isRunning()) {
                mLoadingAnimation.stop();
            }
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        mLayoutEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The refresh layout follows the empty layout's visibility, so passing false hides the
        // list container too.
        mRefreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showExceptionView(boolean isShow) {
        mLayoutException.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The exception layout and the refresh layout are kept mutually exclusive.
        mRefreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshFinish(int type) {
        mRefreshLayout.refreshFinish(type);
    }

    @Override
    public void getHotTopicSuccess(CommonListBean<HotTopic> bean, boolean isRefresh) {
        // Worked out from the presenter's page counter before the new data is appended; for
        // example, curPage 3 with totalPage 3 marks the last page.
        boolean isLastPage = mPresenter.getCurPage() >= bean.totalPage;

        // A null list leaves mTopicList untouched, including on a refresh, but the adapter and
        // layouts are still updated below.
        if (bean.list != null) {
            if (isRefresh) {
                mTopicList.clear();
            }
            mTopicList.addAll(bean.list);
        }
        mAdapter.refreshData(mTopicList);
        // Trace: on the last page with 3 topics this is 4, on the last page with 12 topics it is
        // 1, and on any earlier page it is 0.
        mAdapter.setLoadState(isLastPage ? (mTopicList.size() < 5 ? 4 : 1) : 0);
        mRecyclerView.loadMoreFinish();
        mRefreshLayout.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(mTopicList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getHotTopicFailure(int code, boolean isRefresh) {
        // Before the presenter has loaded once, a failure only resets the container and the empty
        // layout. After that, a failed refresh finishes the pull with type 1, and a failed
        // load-more sets 4 when under five topics are shown, otherwise 2.
        if(mPresenter.getHasLoad()) {
            if (isRefresh) {
                mRefreshLayout.refreshFinish(1);
            } else {
                mAdapter.setLoadState(mTopicList.size() < 5 ? 4 : 2);
            }
        }

        mRefreshLayout.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(mTopicList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HotTopicActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
