/*
 * Shows a pull-to-refresh list of followed live rooms and acts as the passive view for
 * LiveFollowManagerPresenter. User events go to the presenter: item click, long click, reaching
 * the last item, pull-down, retry, and the select-all and cancel buttons. The presenter then calls
 * back through ILiveFollowManagerView to update the adapter, the status view and the dialogs.
 * Selection state lives in the adapter's items, and the presenter reads it back through the count
 * and id getters. Edit mode shows a bottom cancel bar, disables pulling and pads the list by the
 * bar's height, which a pre-draw listener measures once.
 */
package com.evmeto.module.follow.livefollow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.follow.R;
import com.evmeto.module.follow.anim.PersonalLetterAnim;
import com.evmeto.module.follow.followactivity.IEditableFragment;
import com.evmeto.module.follow.model.bean.FollowBean;
import com.evmeto.module.follow.view.DYStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;

/**
 * 直播关注列表。
 */
public class LiveFollowManagerFragment extends MvpFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        IEditableFragment,
        ILiveFollowManagerView,
        DYStatusView.ErrorEventListener,
        PullToRefreshBase.OnLastItemVisibleListener {
    private PullToRefreshListView mRefreshListView;
    private LiveFollowManagerAdapter mAdapter;
    private DYStatusView mStateView;
    private RelativeLayout mCancelFollowLayout;
    private TextView mSelectSumText;
    private LoadingDialog mLoadingDialog;
    private PersonalLetterAnim mLetterAnim;
    /**
     * Height of the cancel bar, used as the list's bottom padding in edit mode; it stays 0 until
     * the pre-draw listener has run.
     */
    private int bottomPadding;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Delegates to the public createFollowPresenter. Every cast in this class assumes the
        // presenter really is a LiveFollowManagerPresenter.
        return createFollowPresenter();
    }

    @NonNull
    @Override
    public MvpView getMvpView() {
        return asFollowView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.activity_follow);
    }

    /**
     * The initial load calls refresh(true), as onRetry does; pull-down calls refresh(false).
     */
    @Override
    protected void loadData() {
        ((LiveFollowManagerPresenter) getPresenter()).refresh(true);
    }

    @Override
    protected void initView() {
        super.initView();
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.follow_list_view);
        mCancelFollowLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_cancel_follow);
        mSelectSumText = (TextView) mRootView.findViewById(R.id.tv_select_sum);
        mRootView.findViewById(R.id.tv_select_sum).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_select_all).setOnClickListener(this);

        mStateView = (DYStatusView) mRootView.findViewById(R.id.dy_status_view);
        mStateView.setEmptyResource(R.string.follow_mod_empty_up, R.drawable.history_empty_icon);
        mStateView.setErrorListener(this);

        mLoadingDialog = new LoadingDialog(getContext());

        mLetterAnim = new PersonalLetterAnim(getContext());

        mAdapter = new LiveFollowManagerAdapter(getContext(), mLetterAnim);
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        // The list starts with pulling disabled. Only updateFollowList with data, or hideEditMode,
        // switches it to PULL_FROM_START.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mRefreshListView.setOnRefreshListener(createRefreshListener());
        mRefreshListView.getRefreshableView().setOnItemClickListener(this);
        mRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        mRefreshListView.setOnLastItemVisibleListener(this);
        // Measures the cancel bar before its first draw so bottomPadding is known before edit mode
        // is entered.
        mCancelFollowLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * 下拉刷新
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ((LiveFollowManagerPresenter) getPresenter()).refresh(false);
            }

            // Does nothing; paging is driven by onLastItemVisible calling the presenter's loadMore
            // instead.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        };
    }

    @Override
    protected String getPageClsName() {
        return LiveFollowManagerFragment.class.getSimpleName();
    }

    @NonNull
    public LiveFollowManagerPresenter createFollowPresenter() {
        return new LiveFollowManagerPresenter();
    }

    @NonNull
    public ILiveFollowManagerView asFollowView() {
        return this;
    }

    @Override
    public void setSelectSumTextColor(int color) {
        mSelectSumText.setTextColor(color);
    }

    @Override
    public void setSelectSumText(String selectSum) {
        mSelectSumText.setText(selectSum);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getCount();
    }

    @Override
    public void showToast(int msg) {
        ToastUtils.showRes(msg);
    }

    @Override
    public void showEditMode() {
        // Pulling is disabled while selecting, and the bottom padding lets the last rows scroll
        // clear of the bar. If bottomPadding is still 0, no space is added.
        mCancelFollowLayout.setAnimation(mLetterAnim.getShowAnim());
        mCancelFollowLayout.setVisibility(View.VISIBLE);
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter.setEditMode(true);
        mRefreshListView.getRefreshableView().setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void hideEditMode() {
        mCancelFollowLayout.setAnimation(mLetterAnim.getHideAnim());
        mCancelFollowLayout.setVisibility(View.INVISIBLE);
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter.setEditMode(false);
        mRefreshListView.getRefreshableView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void exitEditMode2() {
        // Exits by toggling through the presenter, so it only leaves edit mode when the presenter
        // is currently in it. With no presenter it does nothing.
        if (getPresenter() != null) {
            ((LiveFollowManagerPresenter) getPresenter()).toggleEditMode(getContext());
        }
    }

    @Override
    public void showCancelFollowDialog(final String roomId, final String uid, String msg) {
        MyAlertDialog confirmDialog = new MyAlertDialog(getContext());
        confirmDialog.setMessage(msg);

        confirmDialog.setNegativeText(R.string.follow_mod_follow_cancel);
        confirmDialog.showPositiveButton(getString(R.string.follow_mod_follow_confirm));
        // Only the confirm button reaches the presenter, passing the dialog's uid and roomId to
        // followAnchor. The cancel button does nothing here.
        confirmDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                ((LiveFollowManagerPresenter) getPresenter()).followAnchor(getContext(), uid, roomId);
            }

            @Override
            public void negativeEvent() {
            }
        });
        confirmDialog.show();
    }

    @Override
    public void showLoading() {
        if (mStateView != null) {
            mStateView.showLoadingView();
        }
    }

    @Override
    public void finishLoading() {
        // Stops both the status view's loading state and the pull-to-refresh spinner. The null
        // checks cover calls made before initView has bound the views.
        if (mStateView != null) {
            mStateView.dismissLoadindView();
        }
        if(mRefreshListView != null){
            mRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void showErrorView2() {
        if (mStateView != null) {
            mStateView.showErrorView();
        }
    }

    @Override
    public void showEmptyView2() {
        if (mStateView != null) {
            mStateView.showEmptyView();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Recreates the dialog if it is missing, so showing it never dereferences null.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
        }
        mLoadingDialog.showLoading();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void updateFollowList(List<FollowBean> datas, boolean loadMore) {
        // 单页返回不足20个则没有下一页
        mRefreshListView.setIsLastPage(datas.size() < 20);
        // A non-loadMore result replaces the adapter data. An empty first page shows the empty
        // view and disables pulling.
        if (!loadMore) {
            mAdapter.setData(datas);
            if (datas.size() == 0) {
                mStateView.showEmptyView();
                mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else {
            mAdapter.addData(datas);
        }
        // Pulling is re-enabled only outside edit mode and when there is data or this is a later
        // page. A loadMore page with 0 items still enables it.
        if (!isEditMode() && (loadMore || datas.size() > 0)) {
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void refreshFollowList(String roomId) {
        ((LiveFollowManagerPresenter) getPresenter()).refresh(false);
    }

    @Override
    public boolean isEditMode() {
        // Reports false when no presenter is attached.
        return getPresenter() == null ? false : ((LiveFollowManagerPresenter) getPresenter()).isEditMode();
    }

    @Override
    public void toggleItemCheck(int position, View view) {
        // 位置需要去掉表头
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_follow);
        // The visible checkbox is flipped first and its new state is then written into the model.
        // For example, list position 3 updates adapter item 2.
        checkBox.setChecked(!checkBox.isChecked());
        mAdapter.getFollowItem(position - 1).setIsCheck(checkBox.isChecked());

        // The checked total is recomputed from the adapter after each toggle, and the presenter
        // uses it to refresh the cancel button.
        int checkedSum = mAdapter.getCheckedSum();
        ((LiveFollowManagerPresenter) getPresenter()).refreshCancelButton(getContext(), checkedSum);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((LiveFollowManagerPresenter) getPresenter()).onItemClick(getContext(), view, position);
    }

    @Nullable
    @Override
    public FollowBean getFollowBean(int position) {
        // Passes the position to the adapter unchanged, with no header offset applied here.
        return mAdapter.getFollowItem(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((LiveFollowManagerPresenter) getPresenter()).confirmCancelItem(getContext(), position);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onLastItemVisible() {
        ((LiveFollowManagerPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_sum) {
            ((LiveFollowManagerPresenter) presenter).cancelSelected(getContext());
        } else if (id == R.id.btn_select_all) {
            ((LiveFollowManagerPresenter) getPresenter()).selectAll(getContext());
        }
    }

    @Override
    public int getSelectableCount() {
        // Calls the adapter's selectAll and returns its int result as the selectable count.
        return mAdapter.selectAll();
    }

    @Override
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * DYStatusView错误重试回调
     */
    @Override
    public void onRetry() {
        ((LiveFollowManagerPresenter) getPresenter()).refresh(true);
    }

    @Override
    public int getCheckedCount() {
        return mAdapter.getCheckedSum();
    }

    @Override
    public String getSelectedRoomIds() {
        return mAdapter.getCheckedRoomIds();
    }

    @Override
    public String getSelectedUids() {
        return mAdapter.getCheckedUids();
    }

    /**
     * Runs before the next draw to read the bar's real height.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if(null != mCancelFollowLayout){
                bottomPadding = mCancelFollowLayout.getHeight();
                // A measured height of 0 falls back to a fixed 240 pixels of padding.
                if (bottomPadding == 0) {
                    bottomPadding = 240;
                }
                // Removes itself after the first successful read, so the height is measured only
                // once. If mCancelFollowLayout is null, the listener stays registered.
                mCancelFollowLayout.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Returning true lets the current draw proceed.
            return true;
        }
    };
}
