/*
 * Shows a vertical, paged list of hot videos for one video category, headed by a horizontal row of
 * uploaders, and drives inline playback through the inherited list controller. The category ids
 * and tid come from the arguments built by newInstance. initData wires the views and asks the
 * presenter for page 1 and the uploader row, and the presenter answers through the
 * IVideoCateDetailView methods to fill the list, toggle the header and switch the status view.
 * Playback is paused before each load and around list changes, and resumed on start, on becoming
 * visible and after a first page arrives. Pull-to-refresh and load-more go back to the presenter,
 * and scroll events go to the list controller.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.VideoMainAdapter;
import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VideoMainBean;
import tv.douyu.nf.activity.LiveBaseActivity;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.VodHomeRecommendAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.bean.LiveComponent;
import tv.douyu.nf.fragment.LiveSecondLevelFragment;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.VodBaseFragment;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.presenter.IView.IVideoCateDetailView;
import tv.douyu.vod.presenter.VideoCateDetailPresenter;

/**
 * The fragment is its own detail view, so getMvpView and getCateDetailView hand the presenter this
 * instance; the status view's retry taps and the host's app-bar offset are also delivered here.
 */
public class VideoCateLiveDetailFragment extends VodBaseFragment<IVideoCateDetailView, VideoCateDetailPresenter> implements LiveBaseActivity.OnOffsetChangedListener, DYStatusView.ErrorEventListener, IVideoCateDetailView {
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.refresh_layout)
    DYRefreshLayout mRefreshLayout;
    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;

    /**
     * Both category ids stay null when the conf argument is missing; cate2Id goes with every list
     * and uploader request, cate1Id only with uploader clicks.
     */
    private String cate1Id;
    private String cate2Id;
    private String tid;
    private VideoMainAdapter videoAdapter;

    private LinearLayoutManager layoutManager;
    private VodHomeRecommendAdapter upsAdapter;
    private RecyclerView upsRecyclerView;
    private View upsLine;
    /**
     * Set to 0 by showUpList and to 1 by hideUpList, recording whether the uploader row is
     * showing.
     */
    private int upsHidden = 0;

    private int scrollOffset;

    @Override
    public VideoCateDetailPresenter createPresenter() {
        return createDetailPresenter();
    }

    @Override
    @NonNull
    public IVideoCateDetailView getMvpView() {
        return getCateDetailView();
    }

    /**
     * Puts the configuration and tid in the argument bundle so they survive the system recreating
     * the fragment; onCreate reads them back under the same keys.
     */
    public static VideoCateLiveDetailFragment newInstance(LiveComponent.Configuration conf, String tid) {
        Bundle arg = new Bundle();
        arg.putSerializable("conf", conf);
        arg.putString("tid", tid);
        VideoCateLiveDetailFragment fragment = new VideoCateLiveDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes playback on start except when hosted by MainActivity with current_position other
        // than 0, so a list sitting behind another main tab stays paused; a null activity still
        // resumes.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            resumePlayback();
        } else if (activity instanceof MainActivity) {
            if (((MainActivity) activity).current_position == 0) {
                resumePlayback();
            }
        } else {
            resumePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            LiveComponent.Configuration conf = (LiveComponent.Configuration) getArguments().getSerializable("conf");
            if (conf != null) {
                cate1Id = conf.getVodCate1Id();
                cate2Id = conf.getVodCate2Id();
            }
            tid = getArguments().getString("tid");
        }
    }

    public VideoCateDetailPresenter createDetailPresenter() {
        return new VideoCateDetailPresenter();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoad() {

    }

    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events whose source equals this class's name, the same string set as the adapter's event
        // tag, are skipped; other praise and collect changes are passed to the status manager when
        // the list controller has one.
        if (!TextUtils.equals(event.getSource(), VideoCateLiveDetailFragment.class.getName())) {
            VodStatusManager manager = listController.getStatusManager();
            if (manager != null) {
                manager.onPraiseAndCollectEvent(event);
            }
        }
    }

    @Override
    protected void initData() {
        // Order matters: initRecyclerView creates videoAdapter and listController, which
        // initUpsHeader and later callbacks use, and data is requested only after the refresh
        // listeners are set.
        mStatusView.setErrorListener(this);
        initRecyclerView();
        initUpsHeader();
        initRefreshLayout();
        getPresenter().initSpHelper();
        showLoadingView();
        loadPageData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_live_cate_detail;
    }

    @Override
    protected String getPageClsName() {
        return VideoCateLiveDetailFragment.class.getSimpleName();
    }

    @NonNull
    public IVideoCateDetailView getCateDetailView() {
        return this;
    }

    @Override
    public void onRetryClick() {
        showLoadingView();
        loadPageData();
    }

    /**
     * Asks for page 1 of the hot list and the uploader row together; playback is paused first so
     * nothing keeps playing while the list is replaced.
     */
    private void loadPageData() {
        pausePlayback();
        getPresenter().loadVideoList(cate2Id, "hot", 1);
        getPresenter().loadUps(cate2Id);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //直接重新拉取数据实现刷新，而不是在原有的基础上刷新
                loadPageData();
            }
        });
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPresenter().loadVideoList(cate2Id, "hot", 2);
            }
        });
    }

    private void initUpsHeader() {
        // Inflated with no parent because the video adapter attaches it as its header; it holds
        // the horizontal uploader list and its divider line.
        @SuppressLint("InflateParams")
        View upsView = View.inflate(getContext(), R.layout.layout_video_ups_header, null);
        upsRecyclerView = (RecyclerView) upsView.findViewById(R.id.rv_up);
        upsLine = upsView.findViewById(R.id.line_ups);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        upsAdapter = new VodHomeRecommendAdapter(getActivity(), new ArrayList<UpBean>());
        // A tap looks the uploader up by its position in the header list and passes it to the
        // presenter with both category ids and tid.
        upsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                UpBean upBean = upsAdapter.getItem(position);
                getPresenter().onUpClick(getActivity(), view, upBean, position, cate1Id, cate2Id, tid);
            }
        });
        upsRecyclerView.setAdapter(upsAdapter);
        upsRecyclerView.addItemDecoration(new HorizontalItemDecoration());
        upsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        upsRecyclerView.setLayoutManager(layoutManager);

        // Removing existing headers first keeps exactly one uploader header on the adapter even if
        // this runs again.
        videoAdapter.removeAllHeaderViews();
        videoAdapter.addHeaderView(upsView);
    }

    /**
     * Every uploader card gets rightSpace after it, and only the card at layout position 0 also
     * gets leftSpace before it; both sizes are read from resources when the decoration is built,
     * so it must be created while the fragment has a context.
     */
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int rightSpace = getContext().getResources().getDimensionPixelSize(R.dimen.nf_dp_12);
        private int leftSpace = getContext().getResources().getDimensionPixelSize(R.dimen.nf_dp_15);

        public HorizontalItemDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) == 0) { // first item also gets left space
                outRect.set(leftSpace, 0, rightSpace, 0);
            } else {
                outRect.set(0, 0, rightSpace, 0);
            }
        }
    }

    @Override
    public void showUpList(List<UpBean> ups) {
        // The row is replaced, not appended: old uploader data is cleared before the new list is
        // added, and the row and its divider are shown again after any earlier hideUpList.
        upsHidden = 0;
        upsAdapter.getData().clear();
        upsAdapter.addData(ups);
        upsRecyclerView.setVisibility(View.VISIBLE);
        upsLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpList() {
        upsHidden = 1;
        upsRecyclerView.setVisibility(View.GONE);
        upsLine.setVisibility(View.GONE);
    }

    @Override
    public void showBannerImage(String message) {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void showVideoList(List<VideoMainBean> videos, int p) {
        // New items are appended to what the adapter holds; playback is paused around the change
        // and resumed only when p is 1, so a later page does not restart it.
        pausePlayback();
        videoAdapter.addData(videos);
        if (p == 1) {
            resumePlayback();
        }
        // Ten or more items means another page may exist: 12 items keep load-more enabled, while 7
        // mark the list as finished after the layout's delay.
        if (videos.size() >= 10) {
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.setNoMoreDataDelayed();//带延迟的加载完成
        }
        // Whichever spinner is still running is stopped here, because this callback may answer
        // either a pull refresh or a load-more.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void clearVideoList() {
        // The null check covers a call before initRecyclerView has created the adapter; after
        // clearing, the list scrolls back to the top.
        if (videoAdapter != null) {
            videoAdapter.getData().clear();
            videoAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void checkVideoStatus(List<VideoMainBean> lives, int online) {
        VodStatusManager manager = listController.getStatusManager();
        if (manager != null) {
            manager.loadMainStatus(lives, online, -1);
        }
    }

    @Override
    public void showLoadMoreError() {
        if (mRefreshLayout.isLoading()) {
            // With SmartRefreshLayout's finishLoadMore(delay, success, noMoreData), this ends the
            // load-more spinner after 1000 ms as failed without marking the end of data, so the
            // user can pull up again.
            mRefreshLayout.finishLoadMore(1000, false, false);
        }
    }

    private void initRecyclerView() {
        // The adapter starts with null data; the header and items are added later through
        // addHeaderView and addData.
        videoAdapter = new VideoMainAdapter(getActivity(), null);
        videoAdapter.setEventTag(VideoCateLiveDetailFragment.class.getName());
        videoAdapter.setPageCode("page_live");
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(videoAdapter.new VideoMainDecoration());
        mRecyclerView.setAdapter(videoAdapter);
        // Row taps go to the presenter as topic clicks, with the bean looked up in the adapter
        // data by the reported position.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, View view, int position) {
                VideoMainBean bean = (VideoMainBean) baseAdapter.getData().get(position);
                getPresenter().onTopicClick(getActivity(), bean, position, "page_live_video");
            }
        });

        mRecyclerView.setAdapter(videoAdapter);

        // Scroll deltas and state changes are forwarded to the list controller, which is assigned
        // just below, before any scrolling can happen.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                listController.onScrolled(dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listController.onScrollStateChanged(newState);
            }
        });

        listController = new VodListController(getActivity(), mRecyclerView);
        listController.setPageCode2("page_live");
        // The app-bar expand listener comes from the host activity when it is a
        // LiveSecondaryActivity, otherwise from a LiveSecondLevelFragment parent; the cast expects
        // that host to implement VodListController.OnAppBarExpandListener.
        if (getActivity() instanceof LiveSecondaryActivity) {
            listController.setOnAppBarExpandListener((VodListController.OnAppBarExpandListener) getActivity());
        } else if (getParentFragment() instanceof LiveSecondLevelFragment) {
            listController.setOnAppBarExpandListener((VodListController.OnAppBarExpandListener) getParentFragment());
        }
    }

    @Override
    public void showLoadingView() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        // Both this and showErrorView stop a running pull refresh, since either can end a load
        // started by pulling down.
        mRefreshLayout.finishRefresh();
        mRecyclerView.setVisibility(View.VISIBLE);
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showErrorView() {
        mRefreshLayout.finishRefresh();
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showErrorView();
    }

    @Override
    public void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showEmptyView();
    }

    @Override
    public void onHeaderOffsetChanged(AppBarLayout appBarLayout, int offset, int totalScrollRange) {
        // Only records the latest app-bar offset reported by the host.
        this.scrollOffset = offset;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment pauses inline playback and showing it again resumes it, matching the
        // visibility check in onStart.
        if (hidden) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }
}
