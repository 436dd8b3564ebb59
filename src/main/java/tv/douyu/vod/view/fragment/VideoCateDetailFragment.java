/*
 * Lists one second-level category's videos below a collapsing header with an optional banner and a
 * horizontal row of uploaders, loaded through VideoCateDetailPresenter, which reports back through
 * the IVideoCateDetailView callbacks. lazyLoad, pull-to-refresh and retry all go through
 * loadPageData, which stops playback and asks for the uploaders, the banner and page 1 of the
 * list, while setSortType reloads only the list. A VodListController built with the list tracks
 * the playing row. Scroll events reach it when autoPlay is on, and a playing row that scrolls off
 * screen stops playback. appBarOffset, kept current by an AppBarLayout listener, decides whether
 * pull-to-refresh may start and whether the header counts as expanded.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.VideoMainAdapter;
import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VideoMainBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.VodHomeRecommendAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.behavior.MainHeaderBehavior;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.VodBaseFragment;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.presenter.IView.IVideoCateDetailView;
import tv.douyu.vod.presenter.VideoCateDetailPresenter;

public class VideoCateDetailFragment extends VodBaseFragment<IVideoCateDetailView, VideoCateDetailPresenter> implements
        PtrHandler,
        DYStatusView.ErrorEventListener,
        MainHeaderBehavior.HeaderActionExpandListener,
        VodListController.OnAppBarExpandListener,
        IVideoCateDetailView {


    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.appbar_layout)
    AppBarLayout mAppbarLayout;

    @InjectView(R.id.iv_banner)
    SimpleDraweeView mBannerIv;
    @InjectView(R.id.rv_top)
    RecyclerView mTopRecyclerView;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.line_ups)
    View mLineUps;

    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;

    private VideoMainAdapter videoAdapter;
    private VodHomeRecommendAdapter upAdapter;

    private String cate1Id;
    /**
     * Default sort. setSortType compares new values against it, so asking for "hot" first does
     * nothing.
     */
    private String sortType = "hot";
    private String cate2Id;
    /**
     * Optional. While null, refresh is never blocked by it and header-expand changes go nowhere.
     */
    private IndexVideoListener indexVideoListener;

    /**
     * The presenter comes from newPresenter, and the MVP view is this fragment itself, returned by
     * asDetailView.
     */
    @Override
    public VideoCateDetailPresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    @Override
    public IVideoCateDetailView getMvpView() {
        return asDetailView();
    }

    /**
     * The values go into the arguments Bundle so that onCreate can read them back, including after
     * the framework rebuilds the fragment.
     */
    public static VideoCateDetailFragment newInstance(String cate1Id, String cate2Id, boolean autoPlay) {
        VideoCateDetailFragment fragment = new VideoCateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate1_id", cate1Id);
        bundle.putString("cate2_id", cate2Id);
        bundle.putBoolean("autoplay", autoPlay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cate1Id = getArguments().getString("cate1_id");
        cate2Id = getArguments().getString("cate2_id");
        // Falls back to true when the "autoplay" argument is missing.
        autoPlay = getArguments().getBoolean("autoplay", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the first video whenever the fragment becomes visible again, for example after
        // the activity's onStop halted it.
        if (autoPlay) {
            playFirstVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, which runs once: the inflated view is kept.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // The video adapter is tagged with this class name, so events whose source is that name
        // came from this list and are skipped. Only changes made elsewhere update the status
        // manager.
        if (!TextUtils.equals(event.getSource(), VideoCateDetailFragment.class.getName())) {
            VodStatusManager statusManager = listController.getStatusManager();
            if (statusManager != null) {
                statusManager.onPraiseAndCollectEvent(event);
            }
        }
    }

    public VideoCateDetailPresenter newPresenter() {
        return new VideoCateDetailPresenter();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mStatusView.setErrorListener(this);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses, so the stored value runs from 0 up to the total scroll range.
                appBarOffset = Math.abs(verticalOffset);
            }
        });
        showLoadingView();
        initRefreshHeader();
        initUpRecycler();
        initVideoRecycler();
        // Requires the layout to give the app bar a MainHeaderBehavior. Any other behavior makes
        // this cast throw, and a missing one makes the next call throw.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        MainHeaderBehavior behavior = (MainHeaderBehavior) layoutParams.getBehavior();
        behavior.setHeaderActionExpandListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The presenter's helper is set up before the first data request.
        getPresenter().initSpHelper();
        loadPageData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_cate_detail;
    }

    @Override
    protected String getPageClsName() {
        return VideoCateDetailFragment.class.getSimpleName();
    }

    @NonNull
    public IVideoCateDetailView asDetailView() {
        return this;
    }

    @Override
    public void onRetryClick() {
        showLoadingView();
        loadPageData();
    }

    public void setSortType(String type) {
        // A repeated pick, such as "new" twice, causes no reload. A change reloads only page 1 of
        // the list and keeps the banner and uploader row.
        if (!TextUtils.equals(type, sortType)) {
            sortType = type;
            showLoadingView();
            stopPlaying();
            getPresenter().loadVideoList(cate2Id, sortType, 1);
        }
    }

    private void loadPageData() {
        // Playback stops first so that no video keeps playing in a row whose data is about to be
        // replaced.
        stopPlaying();
        getPresenter().loadUps(cate2Id);
        getPresenter().loadBanner(cate2Id);
        getPresenter().loadVideoList(cate2Id, sortType, 1);
    }

    private void initRefreshHeader() {
        NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        // Keeps horizontal swipes, such as those in the uploader row, from starting a
        // pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    private void initUpRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        upAdapter = new VodHomeRecommendAdapter(getActivity(), new ArrayList<UpBean>());
        upAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                UpBean upBean = upAdapter.getItem(position);
                // Passes both category ids along with the tapped uploader and its position, and
                // null for the last argument.
                getPresenter().onUpClick(getActivity(), view, upBean, position, cate1Id, cate2Id, null);
            }
        });
        mTopRecyclerView.setAdapter(upAdapter);
        mTopRecyclerView.addItemDecoration(new HorizontalItemDecoration());
        mTopRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTopRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void showUpList(List<UpBean> upBeanList) {
        // Replaces the row's contents rather than appending, so repeated refreshes never duplicate
        // uploaders.
        upAdapter.getData().clear();
        upAdapter.addData(upBeanList);
        mTopRecyclerView.setVisibility(View.VISIBLE);
        mLineUps.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpList() {
        mTopRecyclerView.setVisibility(View.GONE);
        mLineUps.setVisibility(View.GONE);
    }


    @Override
    public void showBannerImage(String url) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBannerIv.getLayoutParams();
        // Fixes the banner at 4:1 of the screen width. A 1080 px wide screen gives 1080 / 4 = 270
        // px of height, and integer division drops any remainder.
        layoutParams.width = DYWindowUtils.getScreenWidth();
        layoutParams.height = layoutParams.width / 4;
        mBannerIv.setLayoutParams(layoutParams);
        mBannerIv.setVisibility(View.VISIBLE);
        mBannerIv.setImageURI(url);
    }

    @Override
    public void hideBanner() {
        mBannerIv.setVisibility(View.GONE);
    }

    @Override
    public void showVideoList(List<VideoMainBean> videoMainBeans, int offset) {
        // Appends to what is already in the adapter. Only a call with offset 1 also starts the
        // first video, and only when autoPlay is on.
        stopPlaying();
        videoAdapter.addData(videoMainBeans);
        if (offset == 1 && autoPlay) {
            playFirstVideo();
        }
    }

    @OnClick(R.id.iv_banner)
    public void clickBanner() {
        getPresenter().onBannerClick(getActivity(), cate1Id, cate2Id);
    }

    @Override
    public void clearVideoList() {
        // Empties the adapter, redraws the list and returns to the top so the next page starts in
        // view.
        if (videoAdapter != null) {
            videoAdapter.getData().clear();
            videoAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void checkVideoStatus(List<VideoMainBean> data, int type) {
        VodStatusManager statusManager = listController.getStatusManager();
        if (statusManager != null) {
            // Passes -1 as the third argument to loadMainStatus.
            statusManager.loadMainStatus(data, type, -1);
        }
    }

    @Override
    public void showLoadMoreError() {

    }

    private void initVideoRecycler() {
        // Starts with null data, which fills in later through addData.
        videoAdapter = new VideoMainAdapter(getActivity(), null);
        videoAdapter.setEventTag(VideoCateDetailFragment.class.getName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(videoAdapter.new VideoMainDecoration());
        mRecyclerView.setAdapter(videoAdapter);
        // Item taps are caught by a touch listener on the RecyclerView, which reads the tapped
        // bean from the adapter's data at that position.
        mRecyclerView.addOnItemTouchListener(new tv.douyu.nf.adapter.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                VideoMainBean videoMainBean = (VideoMainBean) adapter.getData().get(position);
                getPresenter().onTopicClick(getActivity(), videoMainBean, position, "page_video");
            }
        });
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list is at the bottom when extent plus offset reaches the range. For
                // example, range 5000, extent 1800 and offset 3200 give 5000 >= 5000, which
                // triggers a page request with third argument 2 on each scroll callback that ends
                // there.
                boolean isSlideToBottom = (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView
                        .computeVerticalScrollRange());
                if (isSlideToBottom) {
                    getPresenter().loadVideoList(cate2Id, sortType, 2);
                }
                if (autoPlay) {
                    listController.onScrolled(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (autoPlay) {
                    listController.onScrollStateChanged(newState);
                }
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When the row that is playing leaves the window, playback stops so no off-screen
                // video goes on running.
                int position = mRecyclerView.getChildAdapterPosition(view);
                if (position == listController.getCurrentPosition()) {
                    stopPlaying();
                }
            }
        });
        // Built after the RecyclerView is set up and tagged with this fragment's page code. The
        // scroll listeners above and the detach check use it.
        listController = new VodListController(getActivity(), mRecyclerView);
        listController.setPageCode2(getPageCode());
        listController.setOnAppBarExpandListener(this);
    }

    @Override
    public void showLoadingView() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        mPtrFrameLayout.refreshComplete();
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showErrorView() {
        mPtrFrameLayout.refreshComplete();
        mStatusView.showErrorView();
    }

    @Override
    public void showEmptyView() {
        mStatusView.showEmptyView();
    }

    private int appBarOffset;

    @Override
    public void onCollapseAppBar() {
        mAppbarLayout.setExpanded(false, true);
    }

    @Override
    public boolean isAppBarExpand() {
        // "Expanded" here means not fully collapsed. With a scroll range of 300, an offset of 120
        // returns true and an offset of 300 returns false.
        return Math.abs(appBarOffset) < mAppbarLayout.getTotalScrollRange();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Without a listener, refresh is never blocked by it.
        boolean canRefresh = indexVideoListener != null ? indexVideoListener.canRefresh() : true;
        // Refresh starts only when all four hold: the app bar is fully expanded, the list is at
        // its top, the listener allows it and the library's default pull-down check passes.
        return appBarOffset == 0 && isTopOfList(mRecyclerView) && canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    private boolean isTopOfList(RecyclerView mAbsListView) {
        if (mAbsListView != null) {
            RecyclerView.LayoutManager layoutManager = mAbsListView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                int firstPosition = layoutManager1.findFirstVisibleItemPosition();
                View firstItem = mAbsListView.getChildAt(0);
                // An empty list counts as at the top. Otherwise the first visible item must be
                // position 0 with its top edge at 0, and any layout manager other than
                // LinearLayoutManager gives false.
                if (firstItem == null || (firstPosition == 0 && firstItem.getTop() == 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reached from a pull gesture or from autoRefresh in scrollToTopAndRefresh, so both reload
        // the whole page.
        loadPageData();
    }

    @Override
    protected String getPageCode() {
        // A cate2Id of "-1" reports the page code "page_vcate_all", and any other value, null
        // included, reports "page_vcate".
        return TextUtils.equals("-1", cate2Id) ? "page_vcate_all" : "page_vcate";
    }

    @Override
    public void onHeaderExpand(boolean expand) {
        if (indexVideoListener != null) {
            indexVideoListener.onHeaderExpand(expand);
        }
    }

    public void setIndexVideoListener(IndexVideoListener indexVideoListener) {
        this.indexVideoListener = indexVideoListener;
    }

    public void onEventMainThread(ListReloadEvent event) {
        // Any ListReloadEvent on the bus triggers this, but scrollToTopAndRefresh acts only when
        // this page is visible.
        scrollToTopAndRefresh();
    }

    /**
     * Scrolls back to the top and refreshes, only while this page is visible to the user.
     */
    public void scrollToTopAndRefresh() {
        Fragment parentFragment = getParentFragment();
        if ((parentFragment == null || parentFragment.getUserVisibleHint()) && getUserVisibleHint()
                && mPtrFrameLayout != null) {
            mRecyclerView.scrollToPosition(0);
            stopPlaying();
            // autoRefresh runs the refresh handler's onRefreshBegin, which reloads the whole page.
            mPtrFrameLayout.autoRefresh();
        }
    }

    /**
     * Lets a host follow header expansion and veto pull-to-refresh through canRefresh.
     */
    public interface IndexVideoListener {
        void onHeaderExpand(boolean expand);

        boolean canRefresh();
    }

    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int itemSpacing;
        private int firstItemLeft;

        public HorizontalItemDecoration() {
            // Reads dimensions through the fragment's context, so it must be built while the
            // fragment is attached, as it is in initView.
            itemSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.nf_dp_12);
            firstItemLeft = getContext().getResources().getDimensionPixelSize(R.dimen.nf_dp_15);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets the larger left inset plus the normal right gap, and each later
            // item gets only the right gap.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.set(firstItemLeft, 0, itemSpacing, 0);

            } else {
                outRect.set(0, 0, itemSpacing, 0);
            }
        }
    }

}
