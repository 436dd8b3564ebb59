/*
 * Shows the user's followed authors in a pull-to-refresh list and lets them select several to
 * unfollow, acting as the passive view for UpSubManagerPresenter. User events are forwarded to the
 * presenter: item clicks, long presses, the select-all and count buttons, pull-down, reaching the
 * last row and error retry. The presenter calls back through IUpSubManagerView to update the list,
 * status view, dialogs and selection text. The adapter holds the authors and each one's checked
 * flag, and the fragment reads counts and selected ids from it. View fields are bound in initView,
 * so the methods that skip null checks expect it to have run.
 */
package com.evmeto.module.follow.subscribe;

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
import com.evmeto.module.follow.R;
import com.evmeto.module.follow.anim.PersonalLetterAnim;
import com.evmeto.module.follow.followactivity.IEditableFragment;
import com.evmeto.module.follow.livefollow.LiveFollowManagerFragment;
import com.evmeto.module.follow.model.bean.SubscribeAuthorBean;
import com.evmeto.module.follow.view.DYStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;

public class UpSubManagerFragment extends MvpFragment<IUpSubManagerView, UpSubManagerPresenter> implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IEditableFragment, IUpSubManagerView, DYStatusView.ErrorEventListener, PullToRefreshBase.OnLastItemVisibleListener {

    private PullToRefreshListView listView;
    private UpSubManagerAdapter adapter;
    private DYStatusView statusView;
    private LoadingDialog loadingDialog;
    private TextView selectSumView;
    private RelativeLayout cancelFollowLayout;
    private PersonalLetterAnim personalLetterAnim;
    /**
     * Height of the cancel-follow bar, read once before its first draw, and used as the list's
     * bottom padding while edit mode is on.
     */
    private int bottomPadding;

    @NonNull
    @Override
    public UpSubManagerPresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    @Override
    public IUpSubManagerView getMvpView() {
        return asView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return onCreateView(inflater, container, null, R.layout.activity_follow);
    }


    @Override
    protected void loadData() {

        // The first load passes true, as onRetry does, while pull-down and retryLoad pass false.
        getPresenter().refresh(true);
    }


    @Override
    protected void initView() {
        super.initView();
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.follow_list_view);
        cancelFollowLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_cancel_follow);
        selectSumView = (TextView) mRootView.findViewById(R.id.tv_select_sum);
        mRootView.findViewById(R.id.tv_select_sum).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_select_all).setOnClickListener(this);
        statusView = (DYStatusView) mRootView.findViewById(R.id.dy_status_view);
        statusView.setEmptyResource(R.string.follow_mod_empty_follow_tip, R.drawable.icon_empty1);
        statusView.setErrorListener(this);
        loadingDialog = new LoadingDialog(getContext());
        personalLetterAnim = new PersonalLetterAnim(getContext());
        adapter = new UpSubManagerAdapter(getContext(), personalLetterAnim);
        listView.getRefreshableView().setAdapter(adapter);
        // Pull stays off until showAuthorList receives a non-empty first page and switches it to
        // PULL_FROM_START.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(createRefreshListener());
        listView.getRefreshableView().setOnItemClickListener(this);

        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        // Registered here so bottomPadding is known before enterEditMode can first run.
        cancelFollowLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

    }


    private PullToRefreshBase.OnRefreshListener2<ListView> createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getPresenter().refresh(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        };
    }

    @Override
    protected String getPageClsName() {
        return UpSubManagerFragment.class.getSimpleName();
    }


    @NonNull
    public UpSubManagerPresenter newPresenter() {
        return new UpSubManagerPresenter();
    }

    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (null != cancelFollowLayout) {
                bottomPadding = cancelFollowLayout.getHeight();
                if (bottomPadding == 0) {
                    // A measured height of 0 falls back to 240 px, so edit mode still reserves
                    // room at the bottom.
                    bottomPadding = 240;
                }
                // The listener removes itself after the first pass so the height is read only
                // once, and returning true lets that draw go ahead.
                cancelFollowLayout.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            return true;
        }
    };

    @NonNull
    public IUpSubManagerView asView() {
        return this;
    }

    @Override
    public void setSelectSumTextColor(int color) {
        selectSumView.setTextColor(color);
    }

    @Override
    public void setSelectSumText(String text) {
        selectSumView.setText(text);
    }

    @Override
    public int getItemCount() {
        return adapter.getCount();
    }

    @Override
    public void showToast(int id) {
        ToastUtils.showRes(id);
    }

    @Override
    public void enterEditMode() {
        cancelFollowLayout.setAnimation(personalLetterAnim.getShowAnim());
        cancelFollowLayout.setVisibility(View.VISIBLE);
        // Pull-to-refresh is turned off while editing, so a refresh cannot replace the rows the
        // user is checking.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.setEditMode(true);
        // Bottom padding equal to the bar's height lets the last rows scroll above the bar.
        listView.getRefreshableView().setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void exitEditMode() {
        cancelFollowLayout.setAnimation(personalLetterAnim.getHideAnim());
        cancelFollowLayout.setVisibility(View.GONE);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.setEditMode(false);
        // Padding goes back to zero because the bar is hidden.
        listView.getRefreshableView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void exitEditMode2() {

        // The toggle is routed through the presenter's onEditClick, which keeps its edit flag in
        // charge; nothing happens before the presenter exists.
        if (null != presenter) {
            presenter.onEditClick(getContext());
        }
    }

    @Override
    public void showCancelFollowDialog(final String authorUid, final String uid, String tip) {
        MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setMessage(tip);
        dialog.setNegativeText(R.string.follow_mod_follow_cancel);
        dialog.showPositiveButton(getString(R.string.follow_mod_follow_confirm));
        // Only the confirm button acts, sending the captured author and user ids to the presenter;
        // cancel does nothing here.
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                getPresenter().cancelFollow(getContext(), authorUid, uid);
            }

            @Override
            public void negativeEvent() {

            }
        });
        dialog.show();
    }

    @Override
    public void showLoading() {
        if (statusView != null) {
            statusView.showLoadingView();
        }
    }

    @Override
    public void onLoadComplete() {
        if (statusView != null) {
            statusView.dismissLoadindView();
        }
        if (null != listView) {
            // Ends any pull-down indicator as well as the loading view.
            listView.onRefreshComplete();
        }
    }

    @Override
    public void showErrorView() {
        if (statusView != null) {
            statusView.showErrorView();
        }
    }

    @Override
    public void showEmptyView() {
        if (statusView != null) {
            statusView.showEmptyView();
        }
    }


    @Override
    public void showLoadingDialog() {
        // The dialog is rebuilt if the field is null, so it can be shown at any time.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showLoading();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showAuthorList(List<SubscribeAuthorBean> authorList, boolean append) {
        // A page smaller than PAGE_SIZE marks the list as finished. For example, if PAGE_SIZE were
        // 20, a 7-item page sets last page, while a full 20-item page leaves paging open.
        listView.setIsLastPage(authorList.size() < UpSubManagerPresenter.PAGE_SIZE);
        // 重置数据列表
        if (!append) {
            // Without append, the adapter's data is replaced by this page.
            adapter.setData(authorList);
            if (authorList.size() == 0) {
                //没有关注内容
                statusView.showEmptyView();
                // An empty first page shows the empty view and returns before pull is re-enabled
                // below.
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                return;
            }
        } else {
            adapter.addData(authorList); // 追加数据
        }
        // Any non-empty reset, and every append, turns pull-down back on.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void retryLoad() {
        getPresenter().refresh(false);
    }

    @Override
    public boolean isEditMode() {

        // Reports false until a presenter exists; after that, the presenter's edit flag decides.
        return null == getPresenter() ? false : getPresenter().isEditMode();
    }


    @Override
    public void setItemChecked(int position, View itemView) {
        // Flips the row's checkbox and then copies its new state into the author bean.
        CheckBox isFollowCheckBox = (CheckBox) itemView.findViewById(R.id.checkBox_follow);
        isFollowCheckBox.setChecked(!isFollowCheckBox.isChecked());
        // The adapter index is one less than the list position. For example, a tap at position 3
        // updates adapter item 2.
        adapter.getAuthor(position - 1).setIsCheck(isFollowCheckBox.isChecked());
        // 更新选中的计数
        int currentSelect = adapter.getCheckedCount();
        getPresenter().updateHeaderCount(getContext(), currentSelect);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getPresenter().onAuthorClick(getContext(), view, position);
    }

    @Nullable
    @Override
    public SubscribeAuthorBean getAuthor(int position) {
        return adapter.getAuthor(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        getPresenter().confirmCancelFollow(getContext(), position);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }


    @Override
    public void onLastItemVisible() {
        // Reaching the last visible row asks the presenter for the next page; the page that
        // arrives comes back through showAuthorList with append.
        getPresenter().loadNextPage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_sum) {
            // The selection-count text also works as the delete button for checked authors.
            presenter.onDeleteClick(getContext());
        } else if (id == R.id.btn_select_all) {
            getPresenter().onSelectAllClick(getContext());
        }
    }

    @Override
    public int getSelectedCount() {
        return adapter.selectAll();
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetry() {
        getPresenter().refresh(true);
    }


    @Override
    public int getCheckedCount() {
        return adapter.getCheckedCount();
    }

    @Override
    public String getSelectedAuthorIds() {
        // The adapter builds this id string from the checked authors; getSelectedUserIds below
        // does the same for user ids.
        return adapter.getSelectedAuthorIds();
    }

    @Override
    public String getSelectedUserIds() {
        return adapter.getSelectedUserIds();
    }


}
