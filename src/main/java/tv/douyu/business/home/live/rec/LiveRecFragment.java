/*
 * Shows the live-recommendation page: a grid of second-level categories in a card that floats over
 * a list of room and video models, wrapped in a pull-to-refresh layout. All loading goes through
 * the presenter: initData and retry call loadCategory(1), pull-to-refresh calls loadCategory(2),
 * and both load-more and scroll prefetch call loadCategory(3). The presenter answers through the
 * view methods here, such as showCategories, showRecData(Paged), setCategoryState and showError.
 * The canLoadMore flag is shared by onLoadMore and maybePrefetch so that only one loadCategory(3)
 * is in flight; setCategoryState opens it again. resetPresenter drops both adapters, so the next
 * data callback builds fresh ones.
 */
package tv.douyu.business.home.live.rec;

import air.tv.douyu.comics.R;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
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
import com.evmeto.lib.utils.DYDensityUtils;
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
import tv.douyu.view.view.NoScrollGridView;

/**
 * 直播推荐 UI 层
 * 基于 SmartRefreshLayout 实现
 *
 * @see DYRefreshLayout
 * @see AppBarLayout
 */
public class LiveRecFragment
        extends MvpFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener,
        DYIMagicHandler,
        OnMultiPurposeListener,
        ILiveRecView,
        IPageStateChange,
        IRoomItemListener,
        IVideoItemClickListener,
        HomeRecomCateGridAdapter.OnItemClickListener,
        DYStatusView.ErrorEventListener {

    /**
     * Converted from dp to px once, when the class loads; this is the card elevation used when
     * applyHeaderOffset gets offset 0, and it scales down from there.
     */
    private static final float ELEVATION_DP = DYDensityUtils.dip2px(5f);
    /**
     * Height of the header bar when applyHeaderOffset's scaled offset is 1; it shrinks in
     * proportion to smaller values.
     */
    private static final int HEADER_HEIGHT_PX = DYDensityUtils.dip2px(15f);
    private static final int SPACING_PX = DYDensityUtils.dip2px(5f);

    private DYStatusView statusView;
    private DYRefreshLayout refreshLayout;

    /**
     * Cleared when a load-more or prefetch starts and set back to true only in setCategoryState,
     * so load-more stays blocked until the presenter reports the page result.
     */
    private boolean canLoadMore = true;

    /**
     * Both adapters stay null until the first data callback and are nulled again by
     * resetPresenter; the show methods use the null check to choose between creating and
     * notifying.
     */
    private HomeRecomCateGridAdapter categoryAdapter;
    private LiveRecAdapter roomAdapter;
    /**
     * Created together with roomAdapter but never nulled, so code that uses it also checks
     * roomAdapter.
     */
    private LinearLayoutManager layoutManager;

    private View headerBarView;
    private View headerBarBottomView;
    private CardView cardView;

    private NoScrollGridView secondCateGridView;
    public RecyclerView recyclerView;

    /**
     * Read from the fragment arguments in onCreateView and handed to every presenter that
     * resetPresenter builds.
     */
    private HomeRecAdvertise advertise;
    private LoadingDialog loadingDialog;

    /**
     * Goes through resetPresenter so that a new presenter always starts with both adapters
     * cleared.
     */
    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        //  重建 Presenter 也能使 Adapter 相关字段得以初始化
        return resetPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_live_rec;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Same key that newInstance writes; the two must stay in sync or advertise stays null.
            advertise = (HomeRecAdvertise) arguments.getSerializable("key_advertise_bean");
        }
        // The saved state is passed on as null, so the base class inflates the layout without any
        // restored state.
        return onCreateView(inflater, container, null, layoutId);
    }

    /**
     * The advertise bean travels as a Serializable argument so that it survives the fragment being
     * recreated from its arguments.
     */
    public static LiveRecFragment newInstance(HomeRecAdvertise advertise) {
        LiveRecFragment fragment = new LiveRecFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_advertise_bean", advertise);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        //荧光幕轮播Banner界面控制指令
        EventBus.getDefault().post(new VerticalBannerCommandEvent(true));
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        //荧光幕轮播Banner界面控制指令
        EventBus.getDefault().post(new VerticalBannerCommandEvent(false));
    }

    /**
     * Empties the list the adapter currently shows and notifies it, so the RecyclerView holds no
     * stale rows before the adapter reference is dropped.
     */
    @NonNull
    public AbsLiveRecPresenter resetPresenter() {
        //  清除 adapter 数据
        if (roomAdapter != null && roomAdapter.getModels() != null && roomAdapter.getModels().size() > 0) {
            roomAdapter.getModels().clear();
            roomAdapter.notifyDataSetChanged();
        }
        // With these null, the next showCategories or showRecData builds a new adapter around the
        // new presenter's lists instead of notifying the old one.
        roomAdapter = null;
        categoryAdapter = null;

        //  presenter 创建前调用，能预置 adapter 为 null 状态
        return new LiveRecPresenter(advertise);
    }

    /**
     * Binds the views that the callbacks below use directly, so it must run before any presenter
     * callback or scroll event touches them.
     */
    @Override
    protected void initButterKnife(Fragment fragment, View rootView) {
        super.initButterKnife(fragment, rootView);
        headerBarView = rootView.findViewById(R.id.header_bar_view);
        headerBarBottomView = rootView.findViewById(R.id.header_bar_view_bottom);
        cardView = (CardView) rootView.findViewById(R.id.card_view);
        secondCateGridView = (NoScrollGridView) rootView.findViewById(R.id.second_cate_gv);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        statusView = (DYStatusView) rootView.findViewById(R.id.status_view);

        statusView.setOnClickListener(this);
        statusView.setErrorListener(this);
        statusView.setErrorIconVisiable(false);

        // The scroll listener drives prefetching, per-item loading and the card's translation; see
        // createScrollListener.
        recyclerView.addOnScrollListener(createScrollListener());
        disableItemAnimations();

        refreshLayout = (DYRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new NewDYPullHeader(getContext()));
        refreshLayout.setOnMultiPurposeListener(this);
    }

    /**
     * Sets every animation duration to zero and turns off change animations, so frequent notify
     * calls refresh rows in place without fading or moving them.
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
     * Ends only whichever of refresh and load-more is actually running, so the layout never
     * receives a finish for an idle state.
     */
    private void finishRefreshingAndLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    protected void initData() {
        ((AbsLiveRecPresenter) getPresenter()).loadCategory(1);
        // Paired with the unregister in onDestroyView; preference changes reach the presenter
        // through onSharedPreferenceChanged.
        AppConfig.getInstance().registerListener(this);
    }


    @Override
    protected String getPageClsName() {
        return LiveRecFragment.class.getSimpleName();
    }

    @Override
    public void setLoading(boolean isRefreshing) {
        if (isRefreshing) {
            statusView.showLoadingView();
        } else {
            statusView.dismissLoadindView();
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show((CharSequence) text);
    }

    @Override
    public void showContent() {
        // Only ends the pull-to-refresh animation; the list itself was already updated by
        // showRecData or showRecDataPaged.
        refreshLayout.finishRefresh();
    }

    @Override
    public void setCategoryState(int whichOne, boolean isRefreshing, boolean isNoMoreData) {
        // Hands the page result to DYRefreshLayout and reopens the load-more gate; this is the
        // only place canLoadMore returns to true.
        refreshLayout.finishLoadMore(whichOne, isRefreshing, isNoMoreData);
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
    public void showCategories(List<SecondCategory> cates) {
        // Later calls ignore cates and only notify, so new categories appear only when they are
        // written into the list passed on the first call.
        if (categoryAdapter == null) {
            categoryAdapter = new HomeRecomCateGridAdapter(cates);
            categoryAdapter.setOnItemClickListener(this);
            secondCateGridView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecData(List<LiveRecWrapperModel> models, List<SecondCategory> headers) {
        // As with categories, later calls only notify, so the models list first passed must be the
        // one the presenter updates; headers is not used here.
        if (roomAdapter == null) {
            setupRoomAdapter(models);
        } else {
            roomAdapter.notifyDataSetChanged();
        }
        // After the list changes, the rows already fully on screen are asked to load, because no
        // scroll event will come to do it.
        preloadVisibleItems();
    }

    /**
     * 创建房间列表的 Adapter 与 LayoutManager
     */
    private void setupRoomAdapter(List<LiveRecWrapperModel> models) {
        // The fragment acts as the listener for category, room and video clicks, so all taps in
        // the list end up in the presenter.
        roomAdapter = new LiveRecAdapter(getContext(), models);
        roomAdapter.setCateClickListener(this);
        roomAdapter.setRoomItemListener(this);
        roomAdapter.setVideoItemClickListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(roomAdapter);
    }

    /**
     * Before the first layout both find calls return -1 (no position), which preloadItems then
     * skips.
     */
    private void preloadVisibleItems() {
        if (layoutManager != null) {
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            preloadItems(firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition);
        }
    }

    @Override
    public void showRecDataPaged(List<LiveRecWrapperModel> models, List<SecondCategory> headers, int pos, int count) {
        try {
            if (roomAdapter == null) {
                setupRoomAdapter(models);
            } else {
                roomAdapter.notifyItemRangeInserted(pos, count);
                MasterLog.debug("ui4.0", "notifyItemRangeChanged: start: ", pos, " count:", count);
            }
            preloadVisibleItems();
        } catch (Exception e) {
            // Any exception from building or notifying the adapter is logged here and not
            // rethrown.
            MasterLog.debug("ui4.0", "showData error:", e.getMessage());
        }
    }

    @Override
    public void showNetworkError() {
        Fragment parentFragment = getParentFragment();
        // Auto-refresh runs only when this page and its parent page, if there is one, are both
        // visible to the user.
        if (parentFragment == null || parentFragment.getUserVisibleHint()) {
            if (getUserVisibleHint()) {
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(true);
                    // The list is scrolled to the top and the card put back in place first, so the
                    // refresh header appears above an unshifted category card.
                    refreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                        @Override
                        public void onBeforeAutoRefresh() {
                            recyclerView.scrollToPosition(0);
                            cardView.setTranslationY(0);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showEmpty2() {
        // Created lazily and reused, so repeated calls show the same dialog instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showLoading(R.string.loading);
    }

    @Override
    public void hideEmpty() {
        // hideEmpty dismisses only a dialog that is showing, so calling it without a prior
        // showEmpty2 does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // On each scroll event, in order: check whether to prefetch the next page, load
                // the fully visible rows, then move the card to follow the first row.
                if (layoutManager != null) {
                    int firstItemVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastItemVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    maybePrefetch(lastItemVisiblePosition, itemCount);
                    preloadItems(firstItemVisiblePosition, lastItemVisiblePosition);


                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    float cardViewTranslationY = cardView.getTranslationY();
                    // Once row 0 has left the screen, the card is pushed up by its full height,
                    // and only if it is not already there.
                    if (firstVisibleItemPosition != 0) {
                        int height = cardView.getHeight();
                        if (cardViewTranslationY > -height) {
                            cardView.setTranslationY(-height);//当头部直播推荐分类不可见时,直接隐藏
                        }
                    } else {
                        // Row 0 is visible here, so scrollOffset is 0 * height - top = -top and
                        // the card moves by top; for example, a row top of -120 px sets
                        // translationY to -120, lifting the card 120 px along with the list.
                        View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
                        int height = firstVisibleItem.getHeight();
                        int top = firstVisibleItem.getTop();
                        int scrollOffset = height * firstVisibleItemPosition - top;//本身是正数，如果要显示在屏幕上，必须取负
                        cardView.setTranslationY(-scrollOffset);
                    }
                }
            }
        };
    }

    /**
     * Adapter positions are shifted by one against the model list: visible positions 1..4 load
     * models 0..3, and position 0 has no model.
     */
    private void preloadItems(int firstItemVisiblePosition, int lastItemVisiblePosition) {
        if (roomAdapter != null && roomAdapter.getModels() != null && layoutManager != null) {
            List<LiveRecWrapperModel> models = roomAdapter.getModels();
            for (int i = firstItemVisiblePosition - 1; i <= lastItemVisiblePosition - 1; i++) {
                // Skips -1 positions, indexes past the list and the case of no presenter, so
                // partial or empty ranges are safe to pass in.
                if (i < 0 || i >= models.size() || getPresenter() == null) {
                    continue;
                }
                LiveRecWrapperModel model = models.get(i);
                ((AbsLiveRecPresenter) getPresenter()).loadWrapper(model);
            }
        }
    }

    /**
     * On Lollipop and later, offset becomes 1 - |offset|: offset 0 gives the full elevation and a
     * header of HEADER_HEIGHT_PX, and offset 1 gives a height of 0 and the 0.6 minimum elevation.
     */
    public void applyHeaderOffset(float offset) {
        // 处理阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            offset = 1 - Math.abs(offset);
            float elevation = ELEVATION_DP * offset;
            cardView.setElevation(Math.max(elevation, 0.6f));
        }
        //滚动过程中，直播推荐顶部逐渐显示标题栏
        if (headerBarView != null) {
            ViewGroup.LayoutParams params = headerBarView.getLayoutParams();
            params.height = (int) (HEADER_HEIGHT_PX * offset);
            headerBarView.setLayoutParams(params);
        }
    }

    /* ---------------------------------------------------------------
     * CALLBACK
     * --------------------------------------------------------------- */

    @Override
    public void onRetryClick() {
        ((AbsLiveRecPresenter) getPresenter()).loadCategory(1);
    }

    /**
     * A category tap from either the grid adapter or the list adapter arrives here with the type
     * reported by that adapter.
     */
    @Override
    public void onItemClick(int type, SecondCategory category) {
        // 分类点击
        ((AbsLiveRecPresenter) getPresenter()).selectCategory(type, category);
    }

    @Override
    public void onRoomAction(LiveRecRoom room) {
        ((AbsLiveRecPresenter) getPresenter()).showRoom(room);
    }

    @Override
    public void onRoomLongClick(final View view, final LiveRecRoom room) {
        // 房间item的关闭点击
        if (null != view) {
            // The row is highlighted while the dislike dialog is open, and the dismiss listener
            // below clears it again.
            view.setActivated(true);
        }
        final ReportDislikeDialog dialog = new ReportDislikeDialog(getContext());
        dialog.setCategoryName(room.getCate2Name());
        dialog.setCanceledOnTouchOutside(true);
        // A choice made in the dialog is forwarded with the long-pressed room so the presenter can
        // act on that room.
        dialog.setEventCallBack(new ReportDislikeDialog.EventCallBack() {
            @Override
            public void onEvent(View v) {
                ((AbsLiveRecPresenter) getPresenter()).onRoomClicked(v, room);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != view) {
                    view.setActivated(false);
                }
            }
        });
        dialog.show();
        // The dot is reported each time the dialog is shown, whether or not the user then picks an
        // option.
        PointManager.getInstance().reportDot("show_recommend_recomfb|page_home");
    }

    @Override
    public void onRoomClick(LiveRecRoom room, boolean shouldReport) {
        ((AbsLiveRecPresenter) getPresenter()).openRoom(room, shouldReport);
    }

    @Override
    public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // Hysteresis: the bar shows while dragging past 15 dp and hides only after release once
        // the header is at or below 20 dp; between these, it keeps its state, so releasing at 30
        // dp leaves it visible until the header springs back to 20 dp.
        if (isDragging && offset >= DYDensityUtils.dip2px(15f)) {
            headerBarBottomView.setVisibility(View.VISIBLE);
        } else {
            if (!isDragging && offset <= DYDensityUtils.dip2px(20f)) {
                headerBarBottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The empty header, footer and state callbacks below exist only because OnMultiPurposeListener
     * requires them.
     */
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
        // The same gate is used by maybePrefetch, so a swipe-up while a prefetch is running only
        // logs and starts nothing.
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
        // Offline, no request is made and both animations are stopped at once, so the spinner does
        // not hang.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showRes(R.string.network_disconnect);
            finishRefreshingAndLoading();
        } else {
            ((AbsLiveRecPresenter) getPresenter()).loadCategory(2);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onDestroyView() {
        // Removes the preference listener registered in initData, so AppConfig stops calling into
        // this fragment after its view is destroyed.
        super.onDestroyView();
        //注销 AppConfig 监听器
        AppConfig.getInstance().unregisterListener(this);
    }

    /* ---------------------------------------------------------------
     * View
     * --------------------------------------------------------------- */

    @Override
    public void setRefreshing(boolean refreshing) {
        // The flag is passed straight through as the layout's no-more-data state.
        refreshLayout.setNoMoreData(refreshing);
    }

    @Override
    public void setHasMore(boolean hasMore) {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        AbsLiveRecPresenter presenter = (AbsLiveRecPresenter) getPresenter();
        // Preference changes can arrive while no presenter exists, in which case they are ignored.
        if (null != presenter) {
            presenter.loadPreferences(preferences, key);
        }
    }

    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        // Only the hosting MainActivity's loading view is touched; with any other host, this does
        // nothing.
        if (null != activity && activity instanceof MainActivity) {
            ((MainActivity) activity).hideLoadingView();
        }
    }

    private void maybePrefetch(int lastItemVisiblePosition, int itemCount) {
        // Starts the next page when at most 4 rows remain after the last fully visible one; for
        // example, 20 rows with row 16 visible gives 20 - 16 = 4 and triggers. Lists of one row or
        // none never prefetch.
        if (itemCount > 1 && canLoadMore && itemCount - lastItemVisiblePosition <= 4) {
            MasterLog.debug("ui4.0", "触发预加载....");
            canLoadMore = false;
            ((AbsLiveRecPresenter) getPresenter()).loadCategory(3);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0); the
        // current state is checked so the setter runs only on a real change.
        if (null != refreshLayout) {
            if (verticalOffset == 0 && !refreshLayout.isEnableRefresh()) {
                refreshLayout.setEnableRefresh(true);
            } else if (verticalOffset != 0 && refreshLayout.isEnableRefresh()) {
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onVideoClick(VideoDetailsBean video, int postion) {
        ((AbsLiveRecPresenter) getPresenter()).playVideo(video, postion);
    }

    @Override
    public void onVideoDotReport(String column_id, String column_pos, String video_id, String video_pos, int type) {
        ((AbsLiveRecPresenter) getPresenter()).reportRoomClick(column_id, column_pos, video_id, video_pos, type);
    }

    /**
     * Passes outer page visibility changes into the same handlers, so the banner event is posted
     * for these too.
     */
    @Override
    public void onPageStateChanged(boolean isVisibleToUsr) {
        if (isVisibleToUsr) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }
}
