/*
 * Shows a scrolling list of recommended rooms and videos for one promotional activity. The entry
 * is built from a HomeRecAdvertise passed in the arguments, which goes into LiveRecPresenter and
 * the adapter. The presenter is driven with loadCategory(1) on first load and retry,
 * loadCategory(2) on pull-to-refresh and loadCategory(3) on load-more. It answers through the
 * ILiveRecView callbacks below, which create the adapter on first data and afterwards only notify
 * it. Scrolling preloads the rows near the screen, triggers load-more near the bottom and reports
 * the top offset to a parent LiveMainFragment. The canLoadMore flag lets only one load-more run
 * until setCategoryState reopens it.
 */
package tv.douyu.business.home.live.recact;

import air.tv.douyu.comics.R;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.libpullupanddown.NewDYPullHeader;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.business.home.live.home.LiveMainFragment;
import tv.douyu.business.home.live.rec.AbsLiveRecPresenter;
import tv.douyu.business.home.live.rec.ILiveRecView;
import tv.douyu.business.home.live.rec.IPageStateChange;
import tv.douyu.business.home.live.rec.LiveRecPresenter;
import tv.douyu.business.home.live.rec.bean.HomeRecAdvertise;
import tv.douyu.business.home.live.rec.bean.LiveRecRoom;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.listener.IRoomItemListener;
import tv.douyu.business.home.live.rec.listener.IVideoItemClickListener;
import tv.douyu.control.adapter.HomeRecomCateGridAdapter;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.nf.core.bean.event.VerticalBannerCommandEvent;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.dialog.ReportDislikeDialog;

/**
 * 直播活动页-Fragment
 */
public class LiveRecActFragment extends MvpFragment implements SharedPreferences.OnSharedPreferenceChangeListener, AppBarLayout.OnOffsetChangedListener, View.OnClickListener, DYIMagicHandler, OnMultiPurposeListener, ILiveRecView, IPageStateChange, IRoomItemListener, IVideoItemClickListener, HomeRecomCateGridAdapter.OnItemClickListener, DYStatusView.ErrorEventListener {

    /**
     * Argument key for the serialized HomeRecAdvertise; newInstance writes it and onCreateView
     * reads it back.
     */
    public static final String KEY_ADVERTISE_BEAN = "key_advertise_bean";
    public RecyclerView recyclerView;
    private DYStatusView statusView;
    private LinearLayoutManager layoutManager;
    private DYRefreshLayout refreshLayout;
    private LiveRecActAdapter adapter;
    /**
     * Gate shared by onLoadMore and loadMoreIfNeeded: either one clears it before calling
     * loadCategory(3), and only setCategoryState sets it back to true, so a second load-more
     * cannot start while one is pending.
     */
    private boolean canLoadMore = true;
    private LoadingDialog loadingDialog;
    private HomeRecAdvertise advertise;
    /**
     * Starts at a value different from both 0 and -1, the values updateScrollOffset is given, so
     * the first such call always reaches the parent fragment.
     */
    private int scrollOffset = -100;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Presenter creation goes through buildPresenter, which also resets any list and adapter
        // state left from a previous presenter.
        return buildPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle bundle) {
        // With no arguments, advertise stays null; createAdapter then passes null for the activity
        // advert, and LiveRecPresenter receives null.
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null) {
            advertise = (HomeRecAdvertise) argumentsBundle.getSerializable(KEY_ADVERTISE_BEAN);
        }
        return onCreateView(inflater, root, null, R.layout.fragment_live_rec_act);
    }

    /**
     * Factory that stores the bean in the arguments so onCreateView can restore it.
     */
    public static LiveRecActFragment newInstance(HomeRecAdvertise bean) {
        LiveRecActFragment fragment = new LiveRecActFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ADVERTISE_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Tells banner listeners on the default EventBus to run while this page is visible;
        // onUserInvisible sends false to stop them.
        EventBus.getDefault().post(new VerticalBannerCommandEvent(true));
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        EventBus.getDefault().post(new VerticalBannerCommandEvent(false));
    }


    @NonNull
    public AbsLiveRecPresenter buildPresenter() {
        if (adapter != null && adapter.getModels() != null && adapter.getModels().size() > 0) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
        // Reports offset 0 to the parent, but only when the stored offset was something else,
        // because updateScrollOffset ignores repeated values.
        updateScrollOffset(0);
        adapter = null;
        return new LiveRecPresenter(advertise);
    }

    @Override
    protected void initButterKnife(Fragment fragment, View view) {
        super.initButterKnife(fragment, view);
        // Views are looked up by id here; the scroll listener and refresh listener are attached
        // once per created view.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        statusView = (DYStatusView) view.findViewById(R.id.status_view);
        statusView.setErrorListener(this);
        statusView.setErrorIconVisiable(false);
        statusView.setOnClickListener(this);
        // The scroll listener drives load-more, row preloading and the parent header offset all
        // from one callback.
        recyclerView.addOnScrollListener(createScrollListener());
        disableItemAnimations();
        refreshLayout = (DYRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new NewDYPullHeader(getContext()));
        refreshLayout.setOnMultiPurposeListener(this);
    }

    /**
     * Zeroes every item animation duration and turns off change animations, so
     * notifyDataSetChanged and range inserts redraw rows at once without cross-fading.
     */
    private void disableItemAnimations() {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setAddDuration(0);
            animator.setAddDuration(0);
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setRemoveDuration(0);
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * Closes only the indicators that are running, used when a refresh is refused for lack of
     * network.
     */
    private void stopRefreshAndLoad() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void loadData() {
        ((AbsLiveRecPresenter) getPresenter()).loadCategory(1);
        AppConfig.getInstance().registerListener(this);
    }

    @Override
    protected String getPageClsName() {
        return LiveRecActFragment.class.getSimpleName();
    }


    @Override
    public void setLoading(boolean loading) {
        // Switches the status view between its loading view and normal content.
        if (loading) {
            statusView.showLoadingView();
        } else {
            statusView.dismissLoadindView();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show((CharSequence) msg);
    }

    @Override
    public void showContent() {
        // Ends the pull-to-refresh animation once the presenter has content to show.
        refreshLayout.finishRefresh();
    }

    @Override
    public void setCategoryState(int state, boolean success, boolean noMore) {
        // Hands the state and outcome to the footer and reopens the load-more gate whatever the
        // result, so a failed page can be asked for again.
        refreshLayout.finishLoadMore(state, success, noMore);
        canLoadMore = true;
        MasterLog.debug("ui4.0", "finishLoadMore");
    }

    @Override
    public void showError() {
        statusView.showErrorView();
    }

    @Override
    public void showEmpty() {
        statusView.showEmptyView();
    }

    @Override
    public void showCategories(List<SecondCategory> categories) {
        // Categories that arrive before the first data are dropped, because there is no adapter
        // yet to hold them.
        if (adapter != null) {
            adapter.setCategories(categories);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecData(List<LiveRecWrapperModel> models, List<SecondCategory> categories) {
        // The models list is used only when the adapter is created; later calls ignore both
        // arguments and just redraw, so new rows appear only if they are in the list the adapter
        // already holds.
        if (adapter == null) {
            createAdapter(models, categories);
        } else {
            adapter.notifyDataSetChanged();
        }

        this.notifyVisibleRange();
    }

    @Override
    public void showRecDataPaged(List<LiveRecWrapperModel> models, List<SecondCategory> categories, int start, int nums) {
        // Appends a page: with start 20 and nums 10, rows 20 to 29 are announced as inserted. Any
        // exception is logged and swallowed so a bad page does not crash the screen.
        try {
            if (adapter == null) {
                createAdapter(models, categories);
            } else {
                adapter.notifyItemRangeInserted(start, nums);
                MasterLog.debug("ui4.0", "notifyItemRangeChanged: start: ", start, " count:", nums);
            }
            this.notifyVisibleRange();
        } catch (Exception e) {
            MasterLog.debug("ui4.0", "showData error:", e.getMessage());
        }
    }

    /**
     * Preloads rows around the fully visible range right after data arrives, without waiting for
     * the user to scroll.
     */
    private void notifyVisibleRange() {
        if (layoutManager != null) {
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            preloadRange(first, last);
        }
    }

    private void createAdapter(List<LiveRecWrapperModel> models, List<SecondCategory> categories) {
        // Each new adapter gets its own LinearLayoutManager, and this fragment receives category,
        // room and video clicks.
        adapter = new LiveRecActAdapter(getContext(), models, advertise == null ? null : advertise.getActAdvertise());
        adapter.setOnItemClickListener((HomeRecomCateGridAdapter.OnItemClickListener) this);
        adapter.setRoomItemListener((IRoomItemListener) this);
        adapter.setCategories(categories);
        adapter.setVideoItemClickListener((IVideoItemClickListener) this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNetworkError() {
        // Auto-refresh runs only when both the parent fragment and this fragment are visible to
        // the user.
        Fragment parent = getParentFragment();
        if (parent != null && !parent.getUserVisibleHint()) {
            //父fragment不可见
            return;
        }
        if (!getUserVisibleHint()) {
            //当前fragment不可见
            return;
        }
        //刷新
        if (refreshLayout != null) {
            // Refresh is switched on first because onOffsetChanged turns it off while the app bar
            // is collapsed; the list is then scrolled to the top before the refresh starts.
            refreshLayout.setEnableRefresh(true);
            refreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                @Override
                public void onBeforeAutoRefresh() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
    }

    @Override
    public void showEmpty2() {
        // The dialog is created on first use and reused afterwards; hideEmpty dismisses it only if
        // it is showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showLoading(R.string.loading);
    }

    @Override
    public void hideEmpty() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks the presenter to load each wrapper in the fully visible range, shifted back by one row:
     * first 3 and last 6 load indices 2 to 5.
     */
    private void preloadRange(int first, int last) {
        if (adapter == null || adapter.getModels() == null) {
            return;
        }

        if (layoutManager == null) {
            return;
        }

        //单列流式布局
        List<LiveRecWrapperModel> models = adapter.getModels();
        int preload = 1;
        // Indices outside the list are skipped: with first 0 the loop starts at -1, and when
        // nothing is fully visible, both -1 positions give only i = -2, so nothing loads.
        for (int i = first - preload; i <= last - preload; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= models.size()) {
                continue;
            }
            if (null != getPresenter()) {
                ((AbsLiveRecPresenter) getPresenter()).loadWrapper(models.get(i));
            }
        }
    }

    /**
     * Retry from the error view repeats the first-load request, mode 1.
     */
    @Override
    public void onRetryClick() {
        ((AbsLiveRecPresenter) getPresenter()).loadCategory(1);
    }

    @Override
    public void onItemClick(int pos, SecondCategory category) {
        ((AbsLiveRecPresenter) getPresenter()).selectCategory(pos, category);
    }

    @Override
    public void onRoomAction(LiveRecRoom room) {
        ((AbsLiveRecPresenter) getPresenter()).showRoom(room);
    }

    @Override
    public void onRoomLongClick(final View view, final LiveRecRoom room) {
        // The long-pressed row stays activated while the dialog is open, and the dismiss listener
        // clears it.
        if (view != null) {
            view.setActivated(true);
        }
        ReportDislikeDialog reportDislikeDialog = new ReportDislikeDialog(getContext());
        reportDislikeDialog.setCategoryName(room.getCate2Name());
        reportDislikeDialog.setCanceledOnTouchOutside(true);
        // Actions chosen in the dialog go to the presenter together with the room that was
        // long-pressed.
        reportDislikeDialog.setEventCallBack(new ReportDislikeDialog.EventCallBack() {
            @Override
            public void onEvent(View view) {
                ((AbsLiveRecPresenter) getPresenter()).onRoomClicked(view, room);
            }
        });
        reportDislikeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (view != null) {
                    view.setActivated(false);
                }
            }
        });
        reportDislikeDialog.show();
        // Sends a tracking point each time the feedback dialog is shown.
        PointManager.getInstance().sendPoint("show_recommend_recomfb|page_home");
    }

    @Override
    public void onRoomClick(LiveRecRoom room, boolean shouldReport) {
        ((AbsLiveRecPresenter) getPresenter()).openRoom(room, shouldReport);
    }

    /**
     * Of the refresh listener callbacks, only onLoadMore and onRefresh do any work.
     */
    @Override
    public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderReleased(RefreshHeader refreshHeader, int height, int maxDragHeight) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader refreshHeader, int height, int maxDragHeight) {

    }

    @Override
    public void onHeaderFinish(RefreshHeader refreshHeader, boolean success) {

    }

    @Override
    public void onFooterMoving(RefreshFooter refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterReleased(RefreshFooter refreshFooter, int height, int maxDragHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter refreshFooter, int height, int maxDragHeight) {

    }

    @Override
    public void onFooterFinish(RefreshFooter refreshFooter, boolean success) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Footer load-more and scroll preload share the gate, so only one of them sends mode 3
        // until setCategoryState reopens it.
        if (canLoadMore) {
            MasterLog.debug("ui4.0", "onLoadMore start loadMore");
            canLoadMore = false;
            ((AbsLiveRecPresenter) getPresenter()).loadCategory(3);
        } else {
            MasterLog.debug("ui4.0", "onLoadMore isLoadingMore");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, shows a toast and closes the indicators without asking the presenter to
        // load, so the spinner does not hang.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showRes(R.string.network_disconnect);
            stopRefreshAndLoad();
        } else {
            ((AbsLiveRecPresenter) getPresenter()).loadCategory(2);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState refreshState, RefreshState refreshState1) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in loadData so the config no longer calls back into a
        // destroyed view.
        AppConfig.getInstance().unregisterListener(this);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The flag goes to setNoMoreData, so true marks the footer as having no more data.
        refreshLayout.setNoMoreData(refreshing);
    }

    @Override
    public void setHasMore(boolean hasMore) {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Preference changes go to the presenter only while one exists.
        AbsLiveRecPresenter presenter = (AbsLiveRecPresenter) getPresenter();
        if (presenter != null) {
            presenter.loadPreferences(sharedPreferences, key);
        }
    }

    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        // Only a MainActivity host is told to hide its loading view.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).hideLoadingView();
        }
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    // Fully visible positions are used here for load-more and preloading.
                    int firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    loadMoreIfNeeded(lastVisibleItemPos, itemCount);
                    preloadRange(firstVisibleItemPos, lastVisibleItemPos);
                    // The first partly visible position is used for the header offset, so a row
                    // that is only half on screen still counts as the top.
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    if (firstPos != 0) {
                        // Any position past 0 reports -1, and because updateScrollOffset skips
                        // repeated values, the parent is called once on leaving the first row, not
                        // on every scroll.
                        updateScrollOffset(-1);
                    } else {
                        View firstView = layoutManager.findViewByPosition(firstPos);
                        int top = firstView.getTop();
                        int height = firstView.getHeight();
                        // With firstPos 0 this reduces to -top: a first row scrolled to top -120
                        // gives offset 120.
                        int offset = firstPos * height - top;
                        updateScrollOffset(offset);
                    }
                }
            }
        };
    }

    /**
     * Stores the offset and forwards it to a LiveMainFragment parent only when it changes, which
     * keeps repeated scroll events from reaching the parent.
     */
    private void updateScrollOffset(int offset) {
        if (scrollOffset != offset) {
            scrollOffset = offset;
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof LiveMainFragment) {
                ((LiveMainFragment) parent).updateHeaderBackground(offset, true);
            }
        }
    }

    private void loadMoreIfNeeded(int lastVisibleItemPos, int itemCount) {

        // A list of one item never triggers load-more from scrolling.
        if (itemCount > 1) {
            // 接近列表底部时触发预加载
            if (canLoadMore && (itemCount - lastVisibleItemPos <= 4)) {
                MasterLog.debug("ui4.0", "触发预加载....");
                canLoadMore = false;
                ((AbsLiveRecPresenter) getPresenter()).loadCategory(3);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (refreshLayout != null) {
            // Pull-to-refresh is allowed only when the app bar is fully expanded; checking the
            // current state first avoids calls that would change nothing.
            if (verticalOffset == 0 && !refreshLayout.isEnableRefresh()) {
                refreshLayout.setEnableRefresh(true);
            } else if (verticalOffset != 0 && refreshLayout.isEnableRefresh()) {
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPageStateChanged(boolean enable) {
        // True runs the invisible path, which sends a stop event to the banners, and false runs
        // the visible path.
        if (enable) {
            onUserInvisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onVideoClick(VideoDetailsBean bean, int pos) {
        ((AbsLiveRecPresenter) getPresenter()).playVideo(bean, pos);
    }

    @Override
    public void onVideoDotReport(String rn, String rt, String rc, String page, int iw) {
        ((AbsLiveRecPresenter) getPresenter()).reportRoomClick(rn, rt, rc, page, iw);
    }
}
