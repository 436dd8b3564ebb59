/*
 * Shows the groups the logged-in user follows as a paged list, lets them check exactly one, and
 * returns that group's name and id to the calling activity. onCreate reads the "type" and "tid"
 * extras, builds the views, attaches the presenter and asks for page 1. Results come back through
 * getDateSuccess and getDateFailure. Pull-to-refresh, the reload button and load-more all go
 * through getData, which uses mPage and mIsEnd. The checked row is tracked by the single index
 * positionTag, which submitClick reads. View clicks are passed to the presenter by view id.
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

import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.MyFollowGroupAdapter;
import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.presenter.MyFollowGroupPresenter;
import com.evmeto.yuba.presenter.iview.MyFollowGroupView;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.util.SdkToastUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.listener.OnItemClickListener;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

/**
 * 我关注的小组
 */
public class MyFollowGroupActivity extends BaseFragmentActivity implements View.OnClickListener, MyFollowGroupView, LoadMoreRecyclerView.OnLoadMoreListener, OnItemClickListener, PullToRefreshLayout.OnPullListener {
    private LoadMoreRecyclerView mRecyclerView;
    private MyFollowGroupAdapter mAdapter;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * The next page to request. It starts at 1, goes up after each successful load, and
     * localReload sets it back to 1.
     */
    private int mPage = 1;
    private MyFollowGroupPresenter mMyFollowGroupPresenter;
    /**
     * Recomputed on each successful load. While it is true, append requests (loadMore == 2) are
     * not sent.
     */
    private boolean mIsEnd;
    private LinearLayout mViewLoading;
    private LinearLayout mViewNoConnect;
    private AnimationDrawable mAnimation;
    private TextView mTvReload;
    private TextView mTvConfig;
    private ToastDialog mDialog;
    /**
     * Index in mAdapter.data of the one checked row, or -1 when no row is checked.
     */
    private int positionTag = -1;
    private LinearLayout mShareBar;
    private TextView mBack;
    /**
     * From the "type" extra, or -1 when the extra is absent. The value 1 puts a synthetic "my
     * space" entry at the top of the first page.
     */
    private int mType;
    /**
     * Group id to preselect. The value 0 means the default row is checked instead.
     */
    private int mTid;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yb_sdk_my_follow_group);
        mType = getIntent().getIntExtra("type", -1);
        mTid = getIntent().getIntExtra("tid", 0);
        initView();
        initListener();
        mMyFollowGroupPresenter = new MyFollowGroupPresenter();
        mMyFollowGroupPresenter.attachView(this);
        // loadMore 1 means a first page that replaces the list. loadMore 2 means a page appended
        // to it.
        getData(mPage, 1);
    }

    private void initView() {
        setupImmerse(this);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.ls_share);
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutmanager);
        mAdapter = new MyFollowGroupAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout_share);
        mShareBar = (LinearLayout) findViewById(R.id.submit_bar);
        mBack = (TextView) findViewById(R.id.share_list_back);
        mViewLoading = (LinearLayout) findViewById(R.id.sdk_currency_first_loading);
        ImageView loadImage = (ImageView) findViewById(R.id.sdk_currency_first_loading_img);
        // The cast needs the image's background to be an AnimationDrawable, otherwise it throws
        // ClassCastException.
        mAnimation = (AnimationDrawable) loadImage.getBackground();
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
    protected void onDestroy() {
        super.onDestroy();
        mRefreshLayout.setOnPullListener(null);
    }

    @Override
    public void onItemClick(int position, int tag) {
        // Clicks are ignored while the list is empty, so the get() calls below cannot run on an
        // empty list.
        if (mAdapter.data.size() == 0) {
            return;
        }
        switch (tag) {
            // Tag -2 asks for the next page as an append. It still passes the mIsEnd check in
            // getData.
            case -2:
                getData(mPage, 2);
                break;
            case 1:
                if (isRepeatClick()) {
                    return;
                }
                // Single selection: the previous row is unchecked before the new one is checked.
                // Clicking a row that is already checked, or an index out of range, changes
                // nothing.
                if (position >= 0 && position < mAdapter.data.size() && !mAdapter.data.get(position).isCheck) {
                    if (positionTag != -1) {
                        mAdapter.data.get(positionTag).isCheck = false;
                    }
                    mAdapter.data.get(position).isCheck = true;
                    positionTag = position;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoadMore() {
        if (mAdapter.data.size() == 0) {
            return;
        }
        getData(mPage, 2);
    }

    /**
     * Returns true when the last accepted click was under 400 ms ago, and in that case the stored
     * time is not updated. Example: last click at 1000 and now 1300 gives 300, so it is a repeat.
     * Now 1500 gives 500, so the click is accepted and stored. A difference of zero or less counts
     * as a new click.
     */
    public boolean isRepeatClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long val = currentTimeMillis - mLastOnClickTime;
        if (0 < val && val < 400) {
            return true;
        }
        mLastOnClickTime = currentTimeMillis;
        return false;
    }

    @Override
    public void onCommentSpanClick(int position, int foldedTag, HotComments.HotComment.SubReplies theSubReplies) {

    }

    @Override
    public void onImageClick(int position, int imagePosition) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void submitClick() {
        // With nothing checked, the user only gets a hint and the activity stays open.
        if (positionTag == -1) {
            showToast(R.string.yb_select_group_tip);
        } else {
            Intent intent = new Intent();
            intent.putExtra("group_name", mAdapter.data.get(positionTag).name);
            intent.putExtra("group_id", mAdapter.data.get(positionTag).tid);
            // The caller reads group_name and group_id under this result code.
            setResult(Const.IConfig.RESULT_MY_FOLLOW_GROUP, intent);
            onBackPressed();
        }
    }

    private void getData(int page, int loadMore) {
        // Once the end is reached, appends stop here. The refresh indicator is finished with state
        // 1, the same value the failure paths use.
        if (mIsEnd && loadMore == 2) {
            mRefreshLayout.refreshFinish(1);
            return;
        }
        // The footer is set to load state 1 before the request goes out.
        mAdapter.setLoadState(1);
        mMyFollowGroupPresenter.getData(page, loadMore);
    }


    @Override
    public void getDateSuccess(int loadMore, FollowedGroups beans) {
        // A first page replaces whatever the list held before.
        if (loadMore == 1) {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Uses the list size before this page is added. Example: total 30 with 31 rows already
        // held gives 31 >= 31, so mIsEnd is true. With 0 rows held it is false.
        mIsEnd = mAdapter.data.size() >= beans.total + 1;
        // Load state 3 is set only when total is 0 and the page is empty or has at least 20 items.
        // Every other case sets state 0.
        if (beans.total == 0 && (beans.topics.size() >= 20 || beans.topics.size() <= 0)) {
            mAdapter.setLoadState(3);
        } else {
            mAdapter.setLoadState(0);
        }
        // The synthetic entry uses the logged-in user's avatar for both image sizes and is
        // inserted at index 0.
        if (loadMore == 1 && mType == 1) {
            FollowedGroups.FollowGroup groupMySpace = new FollowedGroups.FollowGroup();
            groupMySpace.tid = Const.IConfig.GROUP_ID_MY_SPACE;
            groupMySpace.name = Const.IConfig.GROUP_MY_SPACE;
            groupMySpace.thumimgBig = groupMySpace.thumimgSmall = LoginUserManager.getInstance().getAvatar();
            mAdapter.data.add(0, groupMySpace);
        }
        // Taken after the synthetic entry is inserted, so the range notice below covers only the
        // fetched topics.
        int positionStart = mAdapter.data.size();
        mAdapter.data.addAll(beans.topics);
        if (loadMore != 1 && positionTag != -1) {
            // A selection already made is kept when a further page is appended.
        } else if (mTid == 0) {
            // With no tid given, the default is the first fetched group: index 1 after the
            // synthetic entry, otherwise 0. Example: type 1 with one topic gives size 2, so index
            // 1 is checked. Type 1 with no topics gives size 1, so positionTag becomes -1.
            positionTag = mType == 1 ? 1 : 0;
            if (positionTag < mAdapter.data.size()) {
                mAdapter.data.get(positionTag).isCheck = true;
            } else {
                positionTag = -1;
            }
        } else {
            // Marks every row whose tid matches, and positionTag ends on the last match. If
            // nothing matches, positionTag keeps its earlier value.
            for (int i = 0; i < mAdapter.data.size(); i++) {
                if (mAdapter.data.get(i).tid == mTid) {
                    mAdapter.data.get(i).isCheck = true;
                    positionTag = i;
                }
            }
        }
        // Both branches hide the loading view and the no-connection view.
        if (mAdapter.data.size() == 0) {
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
        } else {
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
        }
        mPage++;
        mRefreshLayout.refreshFinish(0);
        if (loadMore == 1 && mType == 1) {
            mAdapter.notifyItemRangeInserted(positionStart, beans.topics.size());
        } else {
            mAdapter.notifyItemRangeInserted(positionStart, beans.topics.size());
        }
        mRecyclerView.loadMoreFinish();
        // The submit bar appears only after a successful load. A failed first page hides it again.
        mShareBar.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void getDateFailure(int loadMore) {
        // A failed first page empties the list and shows the no-connection view.
        if (loadMore == 1) {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();
            mShareBar.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.VISIBLE);
        }
        // A failed append only changes the footer to state 2 and keeps the rows already loaded.
        if (loadMore == 2) {
            mAdapter.setLoadState(2);
        }
        mRefreshLayout.refreshFinish(1);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        localReload();
    }

    @Override
    public void reloadBtnClick() {
        mViewNoConnect.setVisibility(View.GONE);
        mAnimation.start();
        mViewLoading.setVisibility(View.VISIBLE);
        localReload();
    }

    /**
     * When logged in, scrolls to the top and starts the layout's automatic refresh. When logged
     * out, empties the list without asking the presenter for data.
     */
    public void reload() {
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
     * When logged in, refetches from page 1 as a replacing load. When logged out, it behaves like
     * the logged-out branch of reload.
     */
    public void localReload() {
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
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showLoadDialog() {
        // The dialog is kept so that dismiss can close it later.
        mDialog = DialogUtil.showLoadDialog(this);
    }

    @Override
    public void loadSuccess() {
        SdkToastUtil.loadToast(this, 1, "分享成功");
    }

    @Override
    public void onClick(View v) {
        // Only the view id is passed on. The presenter decides what each click does.
        mMyFollowGroupPresenter.onClick(v.getId());
    }

    /**
     * The context is cast to Activity for startActivityForResult, so passing any other Context
     * throws ClassCastException. The result comes back to the caller under requestCode.
     */
    public static void start(Context context, int type, int tid, int requestCode) {
        Intent intent = new Intent(context, MyFollowGroupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tid", tid);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
