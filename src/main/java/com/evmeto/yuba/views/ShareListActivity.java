/*
 * Lets the user pick one destination, either their own personal space or one of the followed
 * groups loaded page by page, and share the video named by the vid extra there. onCreate builds
 * the views, wires the listeners and asks ShareVideoPresenter for page 1. The presenter answers
 * through getDateSuccess or getDateFailure, which fill the adapter's shared data list, advance
 * mPage and end the refresh and load-more spinners. The selection lives as isCheck flags on the
 * list items. The share bar reads the checked item, fetches a location and calls Release.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.ShareVideoAdapter;
import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.presenter.ShareVideoPresenter;
import com.evmeto.yuba.presenter.iview.ShareVideoView;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.util.SdkToastUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.location.LocationInfoBean;
import com.evmeto.yuba.util.location.LocationUtil;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.listener.OnItemClickListener;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

/**
 * 分享视频列表页面
 */
public class ShareListActivity extends BaseFragmentActivity implements View.OnClickListener, ShareVideoView, LoadMoreRecyclerView.OnLoadMoreListener, OnItemClickListener, PullToRefreshLayout.OnPullListener {
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ShareVideoAdapter mAdapter;
    private PullToRefreshLayout mRefreshLayout;
    private LinearLayout mShareBar;
    private TextView mBack;
    private ToastDialog mDialog;
    private LinearLayout mViewLoading;
    private ImageView mIvLoadingImage;
    private LinearLayout mViewNoConnect;
    private TextView mTvConfig;
    private TextView mTvReload;
    private ShareVideoPresenter mShareVideoPresenter;
    /**
     * Stays null when the extra is missing or empty, and is passed to Release as it is.
     */
    private String mVid;
    /**
     * Recomputed on each successful load; while true, load-more requests (loadType 2) are skipped.
     */
    private boolean mIsEnd;
    /**
     * Next page to request: starts at 1, grows after each successful load and is reset to 1 by
     * localReload.
     */
    private int mPage = 1;
    private String mLastId;
    private AnimationDrawable mAnimation;
    /**
     * Holds the last location whose lookup returned status 1000; a lookup with any other status
     * leaves the previous value, which is null at first.
     */
    private String mLocation;
    private boolean mHasLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_sdk_share);
        String vid = getIntent().getStringExtra("vid");
        if (vid != null && !StringUtil.isEmpty(vid)) {
            mVid = vid;
        }
        initView();
        initListener();

        // Created after initView because the first request sets the adapter state and its
        // callbacks touch views; loadType 1 marks a first or refresh load, which clears the list.
        mShareVideoPresenter = new ShareVideoPresenter();
        mShareVideoPresenter.attachView(this);
        getData(mPage, 1);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter from this view before the activity is torn down.
        if (mShareVideoPresenter != null) {
            mShareVideoPresenter.detachView();
        }
        super.onDestroy();
    }

    private void initView() {
        setupImmerse(this);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.ls_share);
        // Without an item animator, the notifyItemChanged calls from selection changes redraw rows
        // without a change animation.
        mRecyclerView.setItemAnimator(null);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ShareVideoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout_share);
        mShareBar = (LinearLayout) findViewById(R.id.share_bar);
        mBack = (TextView) findViewById(R.id.share_list_back);

        mViewLoading = (LinearLayout) findViewById(R.id.sdk_currency_first_loading);
        mIvLoadingImage = (ImageView) findViewById(R.id.sdk_currency_first_loading_img);
        // Assumes the layout gives this image an AnimationDrawable background; it starts at once
        // and the loading view stays until a result arrives.
        mAnimation = (AnimationDrawable) mIvLoadingImage.getBackground();
        mAnimation.start();

        mViewNoConnect = (LinearLayout) findViewById(R.id.sdk_currency_no_connect);
        mTvConfig = (TextView) findViewById(R.id.sdk_currency_no_connect_config);

        mTvReload = (TextView) findViewById(R.id.sdk_currency_btn_error_reload);
    }

    private void initListener() {
        mRefreshLayout.setOnPullListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mTvConfig.setOnClickListener(this);
        mTvReload.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mShareBar.setOnClickListener(this);
    }

    @Override
    public void onCommentSpanClick(int position, int type, HotComments.HotComment.SubReplies subReplie) {

    }

    @Override
    public void onItemClick(int position, int type) {
        // Clicks are ignored while the list is empty.
        if (mAdapter.data.size() == 0) {
            return;
        }
        switch (type) {
            // Type 1 selects one row and keeps a single selection by clearing the one other
            // checked row.
            case 1:
                if (isRepeatClick()) {
                    return;
                }
                if (position >= 0) {
                    if (!mAdapter.data.get(position).isCheck) {
                        mAdapter.data.get(position).isCheck = true;
                        // For example, with row 0 checked and a tap on row 3: row 3 becomes true,
                        // the loop finds row 0, clears it, notifies rows 0 and 3 and stops.
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (i != position) {
                                if (mAdapter.data.get(i).isCheck == true) {
                                    mAdapter.data.get(i).isCheck = false;
                                    mAdapter.notifyItemChanged(i);
                                    mAdapter.notifyItemChanged(position);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            // Retry asks for the current mPage as a load-more request.
            case -2://页面重试按钮

                getData(mPage, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageClick(int subIndex, int imgIndex) {

    }

    @Override
    public void onLoadMore() {
        // Load-more only runs once the first page is in the list.
        if (mAdapter.data.size() == 0) {
            return;
        }
        getData(mPage, 2);
    }

    /**
     * Treats a click less than 100 ms after the last accepted one as a repeat. Only accepted
     * clicks move the stamp: accepted at 1000, a click at 1050 is a repeat, and one at 1120 passes
     * and becomes the new stamp. A duration of zero or less counts as a new click.
     */
    public boolean isRepeatClick() {

        long now = System.currentTimeMillis();
        long duration = now - mLastOnClickTime;
        if (0 < duration && duration < 100) {
            return true;
        }
        mLastOnClickTime = now;
        return false;
    }

    /**
     * 取消加载对话框
     */
    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 展示加载对话框
     */
    @Override
    public void showLoadDialog() {
        mDialog = DialogUtil.showLoadDialog(this);
    }

    /**
     * 分享成功 toast
     */
    @Override
    public void loadSuccess() {
        SdkToastUtil.loadToast(this, 1, "分享成功");
    }

    /**
     * 分享失败 toast
     */
    @Override
    public void loadFailure() {
        SdkToastUtil.loadToast(this, 2, "分享失败");
    }

    /**
     * 加载状态列表数据
     */
    private void getData(int p, int loadType) {
        // Once the end is reached, load-more only ends the refresh with state 1 and sends no
        // request.
        if (mIsEnd && loadType == 2) {
            mRefreshLayout.refreshFinish(1);
            return;
        }

        // State 1 is set before each request; success later sets 0 or 3, and load-more failure
        // sets 2.
        mAdapter.setLoadState(1);
        mShareVideoPresenter.getData(p, loadType);
    }

    /**
     * 加载成功
     */
    @Override
    public void getDateSuccess(int loadType, FollowedGroups data) {
        // A refresh replaces the list instead of appending to it.
        if (loadType == 1) {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Uses the list size from before this page is appended, compared with the server total.
        mIsEnd = (mAdapter.data.size()) >= data.total;
        // Example: total 0 with no topics gives state 3, while total 0 with 5 topics gives state
        // 0.
        if (data.total == 0 && (data.topics.size() >= 20 || data.topics.size() <= 0)) {
            mAdapter.setLoadState(3);
        } else {
            mAdapter.setLoadState(0);
        }
        // Taken before inserting, so the notified range starts at the first new row.
        int posStart = mAdapter.data.size();
        if (loadType == 1) {
            // A first load puts the personal space entry at index 0, checked by default;
            // shareVideo relies on index 0 being this entry.
            FollowedGroups.FollowGroup group = new FollowedGroups.FollowGroup();
            group.name = "我的个人空间";
            group.thumimgSmall = LoginUserManager.getInstance().getAvatar();
            group.isCheck = true;
            mAdapter.data.add(group);
        }
        mAdapter.data.addAll(data.topics);
        if (mAdapter.data.size() == 0) {
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
        } else {
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
        }
        // The page advances only on success, so a failed page is requested again.
        mPage++;
        mRefreshLayout.refreshFinish(0);
        if (loadType == 1) {
            // The extra row is the personal entry: 10 topics after a refresh insert 11 rows from
            // position 0.
            mAdapter.notifyItemRangeInserted(posStart, data.topics.size() + 1);
        } else {
            mAdapter.notifyItemRangeInserted(posStart, data.topics.size());
        }
        mRecyclerView.loadMoreFinish();
        // The share bar is shown once data is present and hidden again when a first load fails.
        mShareBar.setVisibility(View.VISIBLE);
    }


    /**
     * 加载错误
     */
    @Override
    public void getDateFailure(int loadType) {
        // A failed first load empties the list and shows the no-connection view, while a failed
        // load-more only sets footer state 2.
        if (loadType == 1) {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();
            mShareBar.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.VISIBLE);

        }
        if (loadType == 2) {
            mAdapter.setLoadState(2);
        }
        mRefreshLayout.refreshFinish(1);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh restarts from page 1 through localReload.
        localReload();
    }

    /**
     * 刷新数据
     */
    public void reload() {
        // When logged in, scrolls to the top and starts an automatic refresh on the pull layout.
        // When logged out, it empties the list, hides both overlays and ends the refresh with
        // state 1.
        if (LoginUserManager.getInstance().isLogin()) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();

        } else {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();

            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
            mRefreshLayout.refreshFinish(1);
        }
    }

    /**
     * 在当前页面刷新数据
     */
    public void localReload() {
        // When logged in, resets paging and requests page 1 as a refresh; otherwise it clears the
        // list in the same way as reload.
        if (LoginUserManager.getInstance().isLogin()) {
            mPage = 1;
            getData(mPage, 1);

        } else {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();

            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
            mRefreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sdk_currency_no_connect_config) {//网络异常页面的设置按钮
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (view.getId() == R.id.sdk_currency_btn_error_reload) {
            // Without a network the reload button does nothing.
            if (SystemUtil.isNetworkConnected(this)) {
                mViewNoConnect.setVisibility(View.GONE);
                mAnimation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                localReload();
            }
        } else if (view.getId() == R.id.sdk_currency_btn_login) {
            Yuba.requestLogin();
        } else if (view.getId() == R.id.share_list_back) {
            finish();
        } else if (view.getId() == R.id.share_bar) {
            if (SystemUtil.isNetworkConnected(this)) {
                // The location arrives in a callback, and shareVideo runs there whether or not the
                // lookup succeeded.
                LocationUtil.getLocation(this, new LocationUtil.OnLocation() {
                    @Override
                    public void getLocationBean(LocationInfoBean locationBean) {
                        if (locationBean.status == 1000) {
                            mLocation = locationBean.getLocation();
                        }
                        shareVideo();
                    }
                });
            } else {
                ToastUtil.showMessage(ShareListActivity.this, getString(R.string.yuba_no_connect_retry_after), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 分享视频
     */
    private void shareVideo() {
        // Only the first checked row is used. Index 0 shares to the personal space with an empty
        // id and flag true, and any other index sends that group's tid as a string with flag
        // false. If no row is checked, nothing is sent.
        for (int i = 0; i < mAdapter.data.size(); i++) {
            if (mAdapter.data.get(i).isCheck == true) {
                if (i == 0) {
                    mShareVideoPresenter.Release(mVid, "", mLocation, true);
                } else {
                    mShareVideoPresenter.Release(mVid, "" + mAdapter.data.get(i).tid, mLocation, false);
                }
                break;
            }
        }
    }

    /**
     * 进入列表页
     */
    public static void start(Context context, String vid) {
        Intent intent = new Intent(context, ShareListActivity.class);
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("vid", vid);
        context.startActivity(intent);
    }
}
