/*
 * Runs a video home feed: a vertical list of recommended items under a horizontal header row of
 * category entries, with an author ranking row placed at a position given by its response. A
 * refresh starts three independent requests (a video page, the author ranking and the entry row),
 * and their callbacks set loaded flags. insertAuthorQualityItem and showGuideIfNeeded are called
 * from several of these callbacks and act only once every flag they need is set. Paging advances
 * loadOffset by each page's size, and canLoadMore stops load-more requests from overlapping.
 * Visibility changes time the stay on the page and stop playback, scrolling reports each newly
 * visible row once, and EventBus messages keep login, follow and praise state in step.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.fm.pages.fmdetail.FMDetailActivity;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.VideoMainAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AuthorQualityBean;
import tv.douyu.model.bean.AuthorQualityListBean;
import tv.douyu.model.bean.EntryModule;
import tv.douyu.model.bean.VideoMainBean;
import tv.douyu.model.bean.VideoMainListBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.EntryMoudleAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.activity.FeaturedListActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.HotTopicActivity;
import tv.douyu.view.activity.TodayHotActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LogoutMsgEvent;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.view.view.lazyviewpager.LazyFragmentPagerAdapter;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.view.activity.OperationTopicActivity;
import tv.douyu.vod.view.activity.VideoGodEditActivity;
import tv.douyu.vod.view.activity.VideoHomeActivity;
import tv.douyu.vod.view.activity.VideoPortraitListActivity;
import tv.douyu.vod.view.activity.VideoSecondCateActivity;
import tv.douyu.vod.widget.VodUpdateAppDialog;

/**
 * 视频-主页
 */
public class VideoMainFragment extends BaseLazyFragment implements VideoMainAdapter.OnClickFollowListener, LazyFragmentPagerAdapter.Laziable {

    /**
     * These are compared against EntryModule.getLinkType() in onEntryModuleClick. Any other value
     * opens the update dialog.
     */
    private static final String LINK_TYPE_INTERNAL = "1";           // 内部链接
    private static final String LINK_TYPE_VOD = "2";                // 点播
    private static final String LINK_TYPE_AUTHOR = "3";             // 作者
    private static final String LINK_TYPE_FEATURED = "4";           // 精彩视频
    private static final String LINK_TYPE_H5 = "5";                 // 外链，H5页面
    private static final String LINK_TYPE_ALBUM = "6";              // 专辑
    private static final String LINK_TYPE_TOPIC = "7";              // 专题
    private static final String LINK_TYPE_SECOND_CATE = "8";        // 二级分类

    /**
     * These are final Strings initialised with literals, so they are compile-time constants and
     * can serve as case labels in onEntryModuleClick. findGuideEntryIndex repeats two of the same
     * literals inline.
     */
    private final String hotListKey = "vod_hot_list";           // 今日热门
    private final String cateListKey = "cate_list";             // 分区
    private final String omnibusListKey = "omnibus_list";       // 精彩视频
    private final String topicListKey = "topic_list";           // 专题
    private final String shortVideoListKey = "short_video_list";    // 小视频
    private final String psycheClipKey = "psyche_clip";         // 心灵剪辑

    /**
     * The fields are package-private because the generated injector assigns them directly, and its
     * reset method nulls them again.
     */
    @InjectView(R.id.fl_root)
    FrameLayout mFrameRoot;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.refresh_layout)
    DYRefreshLayout mRefreshLayout;
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadingLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    @InjectView(R.id.empty_view_error_tip_tv)
    TextView mErrorTipTv;
    @InjectView(R.id.buttonMore)
    TextView mErrorMoreTv;

    // 列表中的视频播放控制
    private VodListController vodController;
    /**
     * Its data list holds the video rows. The entry row is its header, so an adapter position
     * minus getHeaderLayoutCount gives a data index.
     */
    private VideoMainAdapter videoAdapter;
    /**
     * Holds the last author ranking response. Its place sets where the ups row goes, and
     * VideoFollowEvent edits its follow flags in place.
     */
    private AuthorQualityListBean authorQualityList;

    private LinearLayoutManager layoutManager;

    private List<EntryModule> entryModules;     // 分类入口
    /**
     * Counts the video items received since the last refresh. It is sent as the next page's offset
     * and passed to loadMainStatus.
     */
    private int loadOffset;                     // 视频列表的起始位置

    /**
     * Zero means no timing is running. reportDotTimer sends a report only while this is positive
     * and then resets it, so overlapping hide and stop calls report once.
     */
    private long dotStartTime;                  // 页面埋点开始的时间
    private ImageView guideView;                // 引导图
    /**
     * Load-more sends a request only while this is true and clears it when it starts.
     * loadVideoList's onComplete sets it true again, and a page shorter than 10 items sets it
     * false.
     */
    private boolean canLoadMore = true;         // 是否可以加载更多

    /**
     * refreshData clears these flags, except authorLoaded, which loadAuthorQualityList clears
     * itself; guideShown is never reset. The response callbacks set them, and the insertion and
     * guide steps check them so that the steps wait for their inputs whatever order the responses
     * arrive in.
     */
    private boolean upsInserted = false;        // 作者插入的标识
    private boolean videoListLoaded = false;     // 视频列表数据是否加载完成
    private boolean authorLoaded;               // 作者列表数据是否加载完成
    private boolean entryLoaded;                // 入口列表数据是否加载完成
    private boolean guideShown;                 // 新手引导展示标识

    /**
     * showErrorView sets this from the current connectivity. true selects the connected texts and
     * the diagnosis page; false selects the no-network texts and the help page.
     */
    private boolean networkIs114 = true;        // 错误页是否显示114提示
    /**
     * The horizontal entry list inside the video list's header. setupEntryModule creates it; it is
     * not injected.
     */
    RecyclerView entryRecyclerView;
    private EntryMoudleAdapter entryAdapter;

    public VideoMainFragment() {
    }

    public static VideoMainFragment newInstance() {
        return new VideoMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes the layout id to the base class's overload instead of inflating the view here.
        return onCreateView(inflater, container, null, R.layout.fragment_video_main);
    }

    /**
     * The lazy base class calls this for the first load, which shows the full-page loading view.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        refreshData(true);
    }

    /**
     * 被设置为可见状态
     */
    @Override
    protected void onVisible() {
        // Restarts the stay timer each time the page becomes visible. reportDotTimer ends it.
        super.onVisible();
        startDotTimer();
    }

    /**
     * 处理当前界面不可见（离开当前fragment）的问题
     *
     * @param isVisibleToUser 用户当前界面是不是还处于可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page ends the stay measurement and stops any inline video, so playback does
        // not continue on a page that is hidden.
        if (!isVisibleToUser) {
            reportDotTimer();
            stopVodPlayback();
        }
    }

    /**
     * fragment开始处于可见状态
     */
    @Override
    public void onStart() {
        super.onStart();
        // When the page returns while a list video is in full screen, the immersive system UI
        // flags are applied again.
        if (vodController != null && vodController.isFullScreen()) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Backgrounding also ends the measurement. If setUserVisibleHint already reported,
        // dotStartTime is 0 and nothing is sent a second time.
        reportDotTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /** 页面埋点开始*/
    public void startDotTimer() {
        dotStartTime = System.currentTimeMillis();
        MasterLog.debug("VisiableDot", "startDotTime=" + dotStartTime);
    }

    /** 页面埋点结束-页面停留时长*/
    public void reportDotTimer() {
        // Example: a start at 10,000 ms and a report at 25,500 ms send dur "15500".
        if (dotStartTime > 0) {
            long time = System.currentTimeMillis() - dotStartTime;
            dotStartTime = 0;
            MasterLog.debug("VisiableDot", "time=" + time);
            Map<String, String> map = new HashMap<>();
            map.put("dur", String.valueOf(time));
            PointManager.getInstance().addPoint("endup_page_home_video|page_home_video", DotUtil.mapToJson(map));
        }
    }

    @Override
    protected void initView() {

        tv_empty.setText(R.string.empty_none_video);

        // Registration happens only after the views are bound, so the onEventMainThread handlers
        // never run against unbound fields.
        EventBus.getDefault().register(this);

        // The adapter starts with no data. The class name is the event tag here, and the same name
        // serves as the source in follow calls and in the praise-event check.
        videoAdapter = new VideoMainAdapter(getActivity(), null);
        videoAdapter.setEventTag(VideoMainFragment.class.getName());
        videoAdapter.setOnClickFollowListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, replacing data and inserting the ups row happen without
        // animation.
        mRecyclerView.setItemAnimator(null);
        // VideoMainDecoration is an inner class of the adapter, so it is created through the
        // adapter instance.
        mRecyclerView.addItemDecoration(videoAdapter.new VideoMainDecoration());
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseAdapter adapter, View view, int position) {
                // Only rows of main type 2 (topics) respond in this listener; other row types do
                // nothing here. The topic id opens the topic page and is also reported.
                VideoMainBean mainBean = (VideoMainBean) adapter.getData().get(position);
                if (mainBean.getMainType() == 2) { // 专题列表item的点击事件
                    String topicId = mainBean.getTopicBean().getTopicId();
                    OperationTopicActivity.show(getActivity(), topicId);

                    Map<String, String> map = new HashMap<>();
                    map.put("topic", topicId);
                    // pos is reported 1-based, so position 0 is sent as "1".
                    map.put("pos", String.valueOf(position + 1));
                    map.put("rpos", mainBean.getTopicBean().getRpos());
                    map.put("rt", mainBean.getTopicBean().getRt());
                    map.put("sub_rt", mainBean.getTopicBean().getSubRt());
                    PointManager.getInstance().addPoint("click_recommend_topic_recom|page_home_video", DotUtil.mapToJson(map));
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll step. Rows that were already reported carry isAddDot,
                // so repeated calls report only new rows and also stop playback once the playing
                // row leaves the screen.
                reportVisibleItems();
            }
        });

        // The controller needs the RecyclerView already set up and takes the page code for its own
        // reporting.
        vodController = new VodListController(getActivity(), mRecyclerView);
        vodController.setPageCode2(getPageCode());

        // setupEntryModule must run after videoAdapter exists, because it attaches the entry row
        // as that adapter's header.
        setupEntryModule();
        setupRefreshLayout();
    }

    /***
     * （增加列表的第一个view）分类入口
     */
    private void setupEntryModule() {
        // The header is inflated without a parent because the adapter adds it as a header view.
        View headerLayout = View.inflate(getContext(), R.layout.layout_video_main_entrymoudle, null);
        entryRecyclerView = (RecyclerView) headerLayout.findViewById(R.id.rv_entryModule);
        LinearLayoutManager entryLayoutManager = new LinearLayoutManager(getActivity());
        entryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter starts empty; updateEntryModules fills it after the entry request returns.
        entryAdapter = new EntryMoudleAdapter(getActivity(), new ArrayList<EntryModule>());
        entryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view, BaseViewHolder holder) {
                final EntryModule entryModule = entryAdapter.getItem(pos);
                onEntryModuleClick(pos, entryModule);
            }
        });
        entryRecyclerView.setAdapter(entryAdapter);
        // The decoration sets each entry's side spacing from the screen width and the entry count.
        entryRecyclerView.addItemDecoration(new HorizontalEntryItemDecoration());
        entryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        entryRecyclerView.setLayoutManager(entryLayoutManager);

        // The header is added only when none exists, so calling this again does not stack a second
        // entry row.
        if (videoAdapter != null && videoAdapter.getHeaderLayoutCount() == 0) {
            videoAdapter.removeAllHeaderViews();
            videoAdapter.addHeaderView(headerLayout);
        }
    }

    /** 停止播放视频*/
    public void stopVodPlayback() {
        if (vodController != null) {
            vodController.stopPlayback();
        }
    }

    /**
     * 下拉刷新和上拉加载的逻辑
     */
    private void setupRefreshLayout() {

        // Without a network, the refresh shows a toast and ends at once so the spinner stops.
        // Otherwise it reloads without the full-page loading view, so the list stays visible.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 网络可用时才进行数据请求
                if (!NetUtil.isConnected(getContext())) {
                    ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
                    mRefreshLayout.finishRefresh();
                } else {
                    refreshData(false);
                }
            }
        });
        // finishLoadMore(1000, false, false) ends the footer after 1 second as a failed load
        // without marking the end of data.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 网络可用且可以加载更多时，才进行数据请求
                if (!NetUtil.isConnected(getContext())) {
                    ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
                    mRefreshLayout.finishLoadMore(1000, false, false);
                } else if (canLoadMore) {
                    // While a page request is in flight, canLoadMore is false, so a second pull
                    // sends nothing and the footer waits for the first request. Each load-more
                    // also reloads the entry row and requests the page at loadOffset with
                    // refreshType 2 (append).
                    loadEntryModules();
                    loadVideoList(loadOffset, 2);
                    canLoadMore = false;
                }
            }
        });
    }

    /**
     * 错误界面重试
     */
    @OnClick(R.id.buttonError)
    public void clickRetryBtn() {
        // Retry reloads everything with the full-page loading view shown.
        refreshData(true);
    }

    @OnClick(R.id.buttonMore)
    public void clickButtonMore() {
        Bundle bundle = new Bundle();
        // pluginState is "1" when the nettool plugin is installed and "0" otherwise; it is sent
        // with the route to the hybrid page.
        bundle.putString("pluginState", DYPluginManager.getInstance().isPluginInstalled("nettool") ? "1" : "0");
        // showErrorView last set networkIs114, so the page opened matches the error text shown.
        if (networkIs114) {
            HybridActivity.start(getContext(), "/#/nav/n4/network-diagnosis", bundle);
        } else {
            HybridActivity.start(getContext(), "/#/nav/n4/network-anomaly-help", bundle);
        }
    }

    /***
     * 刷新列表数据
     * @param isHttp 是否显示加载页面
     */
    private void refreshData(boolean isHttp) {
        // isHttp true (first load and retry) covers the screen with the loading view.
        // Pull-to-refresh and event-driven reloads pass false, so the current list stays visible.
        if (isHttp)
            showLoadingView();

        // 停止播放
        stopVodPlayback();
        // 初始均为0
        loadOffset = 0;
        // 重置加载状态
        videoListLoaded = upsInserted = entryLoaded = canLoadMore = false;
        // Before this point, playback stops because the rows are about to be replaced, the offset
        // resets to 0, and the flags are cleared so insertion and the guide wait for fresh data.
        // canLoadMore false blocks load-more until the first page's onComplete. The three requests
        // run independently and can finish in any order.
        loadVideoList(loadOffset, 1);
        loadAuthorQualityList();
        loadEntryModules();
    }

    /** 点播列表为空，显示空页面*/
    private void showEmptyView() {
        // Each show*View method sets all four containers, so afterwards exactly one of empty,
        // error, loading or content is visible.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    /** 点播列表加载失败，显示错误页面*/
    private void showErrorView() {
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);

        // The error text is chosen at display time from the current connectivity, not from the
        // failure code.
        networkIs114 = NetUtil.isConnected(getContext());
        if (mErrorTipTv != null) {
            mErrorTipTv.setText(networkIs114 ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
        }
        if (mErrorMoreTv != null) {
            mErrorMoreTv.setText(networkIs114 ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
        }
    }

    /** 点播列表加载成功*/
    private void showContentView() {
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    /** 显示正在加载的页面*/
    private void showLoadingView() {
        // The frame animation is set again before start, so it begins from its first frame each
        // time the loading page appears.
        ImageView loadingImage = ButterKnife.findById(mLoadingLayout, R.id.imageViewLoading);
        loadingImage.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) loadingImage.getDrawable()).start();

        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * 登录成功后停止播放，并延时重新加载列表
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // Playback stops and full screen ends at once; the list reload follows 400 ms later on a
        // Handler for the main thread this handler runs on.
        if (vodController != null) {
            vodController.stopPlayback();
            vodController.exitFullScreen2();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData(false);
            }
        }, 400);
    }

    public void onEventMainThread(LogoutMsgEvent event) {
        // Logout reloads right away, keeping the current list visible until new data arrives.
        refreshData(false);
    }

    /**
     * @desc:赞和收藏消息，在点播列表和详情页中是共享的
     */
    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events whose source is this class are skipped. Events from any other source go to the
        // status manager so the list rows match their praise and collect state.
        if (!TextUtils.equals(event.getSource(), VideoMainFragment.class.getName())) {
            if (vodController != null) {
                VodStatusManager statusManager = vodController.getStatusManager();
                if (statusManager != null) {
                    statusManager.onPraiseAndCollectEvent(event);
                }
            }
        }
    }

    /**
     * 关注状态变化，同步作者百强列表
     * @param event
     */
    public void onEventMainThread(VideoFollowEvent event) {
        // If no ranking is loaded, there is nothing to update. Otherwise each author whose id
        // equals the event's uid gets isFollow "1" or "0", and then notifyUpsChanged runs.
        if (authorQualityList == null || authorQualityList.getList() == null || authorQualityList.getList().size() <= 0)
            return;
        for (AuthorQualityBean authorQuality : authorQualityList.getList()) {
            if (TextUtils.equals(event.getAuthorUid(), authorQuality.getAuthorId())) {
                authorQuality.setIsFollow(event.isFollowed() ? "1" : "0");
            }
        }
        if (videoAdapter != null) {
            videoAdapter.notifyUpsChanged();
        }
    }

    /**
     * 列表重新加载的通知
     */
    public void onEventMainThread(ListReloadEvent event) {
        // The event is ignored while a pull or load-more is in progress, so a reload cannot start
        // a second request on top of a running one.
        if (!mRefreshLayout.isLoading() && !mRefreshLayout.isRefreshing()) {
            autoRefresh();
        }
    }

    /**
     * 当前页面可见时，自动刷新界面
     */
    public void autoRefresh() {
        // Refreshes only when this fragment is visible and its parent, if it has one, is visible
        // too. The hook scrolls the list to the top and stops playback before the auto refresh
        // starts.
        Fragment topFragment = getParentFragment();
        // 父fragment和自己都处于可见状态时才刷新
        if (topFragment == null || topFragment.getUserVisibleHint()) {
            if (getUserVisibleHint() && mRefreshLayout != null) {
                mRefreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                    @Override
                    public void onBeforeAutoRefresh() {
                        mRecyclerView.scrollToPosition(0);
                        stopVodPlayback();
                    }
                });
            }
        }
    }

    /***
     * 获取视频列表数据
     */
    private void loadVideoList(final int offset, final int refreshType) {
        // Requests 10 items from the given offset. refreshType 1 replaces the list and 2 appends
        // to it. The page size of 10 must match the size check below, which decides whether more
        // pages exist.
        APIHelper.getInstance().getVideoMainList(10, offset, new DefaultCallback<VideoMainListBean>() {
            @Override
            public void onSuccess(VideoMainListBean videoMainListBean) {
                handleVideoList(videoMainListBean);
            }

            @Override
            public void onComplete() {
                // Re-enables load-more once the request has finished.
                canLoadMore = true;
            }

            public void handleVideoList(VideoMainListBean lists) {
                // 下拉刷新
                if (refreshType == 1) {
                    // Ends the indicator that belongs to the request type, pull or load-more.
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                List<VideoMainBean> videoNomalLists = lists.getList();
                if (refreshType == 1) {
                    // On a refresh, the old rows are dropped whether or not the new page has any
                    // items.
                    videoAdapter.getData().clear();
                    // 数据等于0，显示没有数据的空页面
                    if (videoNomalLists == null || videoNomalLists.size() <= 0) {
                        // An empty first page returns before videoListLoaded is set, so the ups
                        // row and the guide are not shown for this refresh.
                        showEmptyView();

                        return;
                    } else {
                        showContentView();
                        // This is set before showGuideIfNeeded, which requires it.
                        videoListLoaded = true;
                        showGuideIfNeeded();
                    }
                }
               // 数据少于10，则显示没有更多数据
                if (videoNomalLists == null || videoNomalLists.size() < 10) {
                    // Example: a page of 7 items means the end was reached, so load-more stops and
                    // the footer shows no more data. A page of 10 keeps paging open. A null list
                    // counts as an empty page.
                    canLoadMore = false;
                    mRefreshLayout.setNoMoreDataDelayed();
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                if (videoNomalLists != null && videoNomalLists.size() > 0) {
                    stopVodPlayback();
                    videoAdapter.addData(videoNomalLists);
                    // No scroll event has fired yet after a refresh, so the rows now on screen are
                    // reported here. Rows from later pages are reported as they scroll into view.
                    if (refreshType == 1) {
                        //首次加载完成的时候，上报一下列表打点
                        reportVisibleItems();
                    }
                    // 插入作者百强
                    insertAuthorQualityItem();
                    // Receives the new page, the offset it started at (loadOffset before the
                    // increment below) and the ups place, or -1 when no ranking has loaded.
                    VodStatusManager statusManager = vodController.getStatusManager();
                    if (statusManager != null) {
                        statusManager.loadMainStatus(videoNomalLists, loadOffset, authorQualityList == null ? -1 : authorQualityList.getPlace());
                    }
                    // Only items from the response are counted, not the inserted ups row. Example:
                    // after pages of 10 and 10, the next request starts at 20.
                    loadOffset = videoNomalLists.size() + loadOffset;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed refresh replaces everything with the error page. A failed load-more
                // keeps the list and marks the footer as failed after 1 second.
                if (refreshType == 1) {
                    showErrorView();
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore(1000, false, false);
                }
            }
        });
    }

    /**
     * 获取作者百强
     */
    private void loadAuthorQualityList() {
        // Cleared before the request so that insertion waits for the new response. On failure it
        // stays false and no ups row is added for this refresh.
        authorLoaded = false;
        APIHelper.getInstance().getAuthorQualityList(new DefaultCallback<AuthorQualityListBean>() {
            @Override
            public void onSuccess(AuthorQualityListBean bean) {
                handleAuthorQualityList(bean);
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onComplete() {

            }

            public void handleAuthorQualityList(AuthorQualityListBean lists) {
                // The ranking is stored before the insertion attempt, which reads it. If the video
                // page is not ready yet, the attempt returns and the page handler retries it.
                authorQualityList = lists;
                authorLoaded = true;
                insertAuthorQualityItem();
            }
        });
    }

    /***
     * 获取分类入口model
     */
    public void loadEntryModules() {
        APIHelper.getInstance().getEntryModules(new DefaultListCallback<EntryModule>() {
            @Override
            public void onSuccess(List<EntryModule> entryModuleListBean) {
                super.onSuccess(entryModuleListBean);
                // Both success and failure mark the entries as loaded, so the guide check is not
                // left waiting. A failure stores null, which keeps the previous row.
                entryModules = entryModuleListBean;
                entryLoaded = true;
                updateEntryModules();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                entryModules = null;
                entryLoaded = true;
                updateEntryModules();
            }
        });
    }

    /**
     * 更新分类入口model
     */
    private void updateEntryModules() {
        // 入口个数大于1时才刷新，否则在没有旧数据时隐藏入口
        if (entryModules != null && entryModules.size() > 1) {
            // With two or more entries, the row is replaced and shown.
            entryAdapter.getData().clear();
            entryAdapter.addData(entryModules);
            entryRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // With one entry or none, the previous items stay. The row is hidden only if it has
            // never had any items.
            if (entryAdapter.getData().size() == 0) {
                entryRecyclerView.setVisibility(View.GONE);
            }
        }
        // Checked after every entry update, because entryLoaded may be the last flag the guide
        // needs.
        showGuideIfNeeded();
    }

    //======================================= 新手引导 =================================================

    /**
     * 显示新手引导
     */
    private void showGuideIfNeeded() {

        // 如果未引导过，且列表数据和入口moudle已加载成功的话才需要显示引导页
        if (!guideShown && videoListLoaded && entryLoaded && entryModules != null && entryModules.size() != 0) {
            // Each value is true once that guide has been dismissed, since dismissGuide sets the
            // flag. A false value means its guide is still pending.
            boolean showShortVideo = AppConfig.getInstance().isFlagSet(AppConfig.GuideType.SHORT_VIDEO);
            boolean showGodEdit = AppConfig.getInstance().isFlagSet(AppConfig.GuideType.GOD_EDIT);

            // Nothing shows when both guides are done. Otherwise the pending short-video guide
            // comes first: it searches for the short-video entry, and once that guide is done it
            // searches for the god-edit entry.
            if (!showShortVideo || !showGodEdit) {
                int index = findGuideEntryIndex(!showShortVideo);
                // Only entries at index 2 or 3 get a guide. A missing entry (-1) or any other
                // index leaves guideShown false, so a later entry update can try again.
                if (index > 3 || index < 2) {
                    return; // 只显示2或3位置的引导
                }
                int entrySize = entryModules.size();
                int spacing;
                // Uses the same slot width as HorizontalEntryItemDecoration. Example on a 1080 px
                // screen: 4 entries give 270 px slots, and 6 entries give 1080/4.5 = 240 px.
                if (entrySize < 5) {
                    spacing = DYWindowUtils.getScreenWidth() / entrySize;
                } else {
                    spacing = (int) (DYWindowUtils.getScreenWidth() / 4.5);
                }
                guideView = new ImageView(getContext());
                // The tag records which guide this is, so dismissGuide knows which flag to set.
                guideView.setTag(showShortVideo);
                Drawable drawable = getContext().getResources().getDrawable(!showShortVideo ? R.drawable.guide_vod_mini : R.drawable.guide_vod_godedit);
                guideView.setImageDrawable(drawable);
                mFrameRoot.addView(guideView);
                // Set as soon as the overlay is added, so this fragment instance shows at most one
                // guide.
                guideShown = true;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = drawable.getIntrinsicWidth();
                // The image's right edge lands 32dp to the right of the entry's centre. Example:
                // spacing 240, index 2, drawable width 200 and 32dp = 96 px give 120 + 480 - 200 +
                // 96 = 496.
                params.leftMargin = spacing / 2 + index * spacing - drawable.getIntrinsicWidth() + DYDensityUtils.dip2px(32);
                params.topMargin = DYDensityUtils.dip2px(72);
                guideView.setLayoutParams(params);
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleGuideClick(showShortVideo);
                    }
                });
            }
        }
    }

    /**
     * 找到引导的view在入口的位置
     *
     * @param shortVideo 是否为小视频的引导
     * @return 入口位置，找不到时为-1
     */
    private int findGuideEntryIndex(boolean shortVideo) {
        // These are the same literals as shortVideoListKey and psycheClipKey. Only internal-link
        // entries match, and the first match wins.
        String listKey = shortVideo ? "short_video_list" : "psyche_clip";
        for (EntryModule module : entryModules) {
            if (TextUtils.equals(LINK_TYPE_INTERNAL, module.getLinkType())
                    && TextUtils.equals(listKey, module.getLinkValue())) {
                return entryModules.indexOf(module);
            }
        }
        return -1;
    }


    /**
     * 处理引导按钮的点击
     */
    private void handleGuideClick(boolean upShortVideo) {
        // Dismissing first saves the flag and removes the overlay before navigation. upShortVideo
        // false marks the short-video guide, which opens the portrait list.
        dismissGuide();
        if (!upShortVideo) {
            VideoPortraitListActivity.show(getActivity(), null, null);
        } else {
            VideoGodEditActivity.show(getContext());
        }
    }

    /**
     * 关闭引导并记录为已显示
     */
    private void dismissGuide() {
        if (guideView != null) {
            // The tag is always the Boolean stored in showGuideIfNeeded, so it unboxes here.
            boolean upShortVideo = (boolean) guideView.getTag();
            // A false tag sets the short-video flag; a true tag sets the god-edit flag.
            AppConfig.getInstance().setFlagTrue(!upShortVideo ? AppConfig.GuideType.SHORT_VIDEO : AppConfig.GuideType.GOD_EDIT);
            mFrameRoot.removeView(guideView);
            guideView = null;
        }
    }

    /**
     * 插入作者百强，在数据都加载完成后
     * 比如，list.size()>=5 在第5个位置插入 如果数据不够5，就放在最后
     */
    private void insertAuthorQualityItem() {
        // 如果已经插入过 或者 还没有加载完成视频 或者 作者 直接返回
        if (upsInserted || !videoListLoaded || !authorLoaded) return;
        // With no ranking, or an empty one, no ups row is inserted.
        if (authorQualityList == null || authorQualityList.getList() == null || authorQualityList.getList().size() == 0) return;
        int listSize = videoAdapter.getData().size();
        int place = authorQualityList.getPlace();
        // Example with place 5: if only 3 rows are loaded and more pages may still come, the row
        // waits for the next page's handler to call this again. Otherwise, once paging has ended,
        // place becomes min(5, 3) = 3, which puts the row last.
        if (listSize < place && canLoadMore) {
            // 数据不足且还能加载更多时，等待后续数据
        } else {
            VideoMainBean videoMainBean = new VideoMainBean();
            videoMainBean.setType("ups");
            videoAdapter.setAuthorQualityList(authorQualityList);
            if (!canLoadMore) {
                place = Math.min(place, listSize);
            }
            // The ups row goes in at that data index, and upsInserted stops any further insertion
            // until the next refresh.
            videoAdapter.updateItem(place, videoMainBean);
            upsInserted = true;
        }
    }

    /**
     * 关注作者回调
     */
    @Override
    public void onFollowClick(AuthorQualityBean authorQuality) {
        // Each click toggles the follow state through the status manager, with this class's name
        // as the source.
        if (vodController != null) {
            VodStatusManager statusManager = vodController.getStatusManager();
            if (statusManager != null) {
                if (authorQuality.getIsFollowed()) {
                    statusManager.unfollow(authorQuality.getAuthorId(), VideoMainFragment.class.getName());
                } else {
                    statusManager.follow(authorQuality.getAuthorId(), VideoMainFragment.class.getName());
                }
            }
        }
    }

    /** 上报出现的数据*/
    private void reportVisibleItems() {
        if (videoAdapter != null && videoAdapter.getData() != null && layoutManager != null && vodController != null) {
            // Reporting uses only fully visible rows.
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();


            // Playback stops only when the playing row is completely outside the partly visible
            // range, and never while in full screen.
            if (!vodController.isFullScreen() && vodController.getCurrentBean() != null) {
                int firstPlayingItem = layoutManager.findFirstVisibleItemPosition();
                int lastPlayingItem = layoutManager.findLastVisibleItemPosition();
                int currentPlayPosition = vodController.getCurrentPosition();

                // 正在播放的item滑出屏幕时停止播放
                if (currentPlayPosition < firstPlayingItem || currentPlayPosition > lastPlayingItem) {
                    stopVodPlayback();
                }
            }
            // Adapter positions include the header, so subtracting getHeaderLayoutCount gives the
            // data index. Example: with one header, position 3 maps to data item 2, and pos is
            // sent as "3".
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {

                // 先过滤掉入口列表的位置。
                if (i >= videoAdapter.getHeaderLayoutCount()) {

                    // 超出列表数据范围时结束
                    if (videoAdapter.getData().size() <= i - videoAdapter.getHeaderLayoutCount()) {
                        // Positions past the data, such as a footer, end the loop.
                        break;
                    }

                    final VideoMainBean bean = (VideoMainBean) videoAdapter.getData().get(i - videoAdapter.getHeaderLayoutCount());
                    // The bean is marked before the switch, so each row is reported once until a
                    // refresh replaces the beans, including row types the switch does not handle.
                    if (!bean.isAddDot()) {
                        bean.setAddDot(true);
                        Map<String, String> map = new HashMap<>();

                        switch (bean.getMainType()) {
                            case 0:
                                map.put("vid", bean.getVodDetaiBean().getPointId());
                                map.put("pos", String.valueOf(i));
                                map.put("rpos", bean.getVodDetaiBean().getRpos());
                                map.put("rt", bean.getVodDetaiBean().getRanktype());
                                map.put("sub_rt", bean.getVodDetaiBean().getSubRt());
                                PointManager.getInstance().addPoint("show_recommend_video|page_home_video", DotUtil.mapToJson(map));
                                break;
                            case 1:
                                map.put("omn_id", bean.getFeatureVideoBean().getId());
                                map.put("pos", String.valueOf(i));
                                map.put("rpos", bean.getFeatureVideoBean().getRpos());
                                map.put("rt", bean.getFeatureVideoBean().getRt());
                                map.put("sub_rt", bean.getFeatureVideoBean().getSubRt());
                                PointManager.getInstance().addPoint("show_recommend_video_best_recom|page_home_video", DotUtil.mapToJson(map));
                                break;
                            case 2:
                                map.put("topic", bean.getTopicBean().getTopicId());
                                map.put("pos", String.valueOf(i));
                                map.put("rpos", bean.getTopicBean().getRpos());
                                map.put("rt", bean.getTopicBean().getRt());
                                map.put("sub_rt", bean.getTopicBean().getSubRt());
                                PointManager.getInstance().addPoint("show_recommend_topic_recom|page_home_video", DotUtil.mapToJson(map));
                                break;
                            case 3:
                                // The ups row hands its reporting to the adapter.
                                videoAdapter.reportVisibleUps();
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取页面编号
     * @return 页面编号
     */
    @Override
    protected String getPageCode() {
        // This page code is given to the playback controller and appears in the reported event
        // names.
        return "page_home_video";
    }

    /***
     * 分类入口moudle列表的点击事件
     */
    public void onEntryModuleClick(int entryPosition, EntryModule entryModule) {
        // A null entry does nothing and is not reported.
        if (entryModule != null) {
            // After the switch, each non-null click is reported with a 1-based pos, the link type
            // and the link value, whichever branch ran.
            switch (entryModule.getLinkType()) {
                // 内部链接
                case LINK_TYPE_INTERNAL:
                    switch (entryModule.getLinkValue()) {
                        // 今日热门
                        case hotListKey:
                            TodayHotActivity.show(getContext(), null);
                            break;
                        // 分区
                        case cateListKey:
                            VideoHomeActivity.show(getContext());
                            break;
                        // 精彩视频
                        case omnibusListKey:
                            FeaturedListActivity.show(getContext());
                            break;
                        // 专题
                        case topicListKey:
                            HotTopicActivity.show(getContext());
                            break;
                        // 小视频
                        case shortVideoListKey:
                            dismissGuide();
                            VideoPortraitListActivity.show(getActivity(), null, null);
                            break;
                        // 心灵剪辑
                        case psycheClipKey:
                            dismissGuide();
                            VideoGodEditActivity.show(getContext());
                            break;
                        // 不认识该内链地址
                        default:
                            // An internal link value not known here opens the update dialog.
                            showUpdateAppDialog();
                            break;
                    }
                    break;
                // 点播
                case LINK_TYPE_VOD:
                    // Vertical videos pass the vertical cover, and others pass the normal cover.
                    if (entryModule.getIsVertical()) {
                        DYVodActivity.show(getContext(), entryModule.getLinkValue(), entryModule.getVideoVerticalCover(), entryModule.getIsVertical(), null);
                    } else {
                        DYVodActivity.show(getContext(), entryModule.getLinkValue(), entryModule.getVideoCover(), entryModule.getIsVertical(), null);
                    }
                    break;
                // 作者主页
                case LINK_TYPE_AUTHOR:
                    VideoAuthorCenterActivity.show(getContext(), entryModule.getLinkValue());
                    break;
                // 精彩视频详情页
                case LINK_TYPE_FEATURED:
                    FeaturedVideoActivity.show(getContext(), entryModule.getLinkValue());
                    break;
                // H5页面
                case LINK_TYPE_H5:
                    H5WebActivity.start(getContext(), entryModule.getEntryName(), entryModule.getLinkValue());
                    break;
                // 专辑
                case LINK_TYPE_ALBUM:
                    FMDetailActivity.showAlbumDetail(entryModule.getLinkValue(), getContext());
                    break;
                // 专题
                case LINK_TYPE_TOPIC:
                    OperationTopicActivity.show(getContext(), entryModule.getLinkValue());
                    break;
                // 二级分类
                case LINK_TYPE_SECOND_CATE:
                    VideoSecondCateActivity.show(getContext(), entryModule.getLinkValue(), entryModule.getEntryName());
                    break;
                default:
                    // 不认识的链接类型
                    showUpdateAppDialog();
                    break;
            }

            // 打点
            PointManager.getInstance().addPoint("click_video_classify|page_home_video",
                    DotUtil.toJsonPairs("e_name", entryModule.getEntryName(),
                            "pos", String.valueOf(entryPosition + 1),
                            "l_type", entryModule.getLinkType(),
                            "l_value", entryModule.getLinkValue())
            );
        }
    }

    /**
     * 未知的链接，版本过低会弹出该update窗口
     */
    private void showUpdateAppDialog() {
        // Opened for any link type or internal value this code does not handle.
        new VodUpdateAppDialog(getActivity()).show();
    }

    /**
     * 分类入口颗粒的分割线
     */
    private class HorizontalEntryItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * spacing and itemWidth are recomputed on every call. Screen width and the 66dp view width
         * are read once, when the decoration is created.
         */
        private int spacing;
        private int screenWidth = DYWindowUtils.getScreenWidth();
        private int viewWidth = DYDensityUtils.dip2px(66);
        private int itemWidth;


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With zero entries, the method returns without computing, which avoids a division by
            // zero, and outRect is left as it was.
            int entryCount = parent.getAdapter().getItemCount();
            if (entryCount != 0) {
                if (entryCount < 5) {
                    itemWidth = screenWidth / entryCount;
                } else {
                    itemWidth = (int) (screenWidth / 4.5);
                }
                // Centres each 66dp view in its slot. Fewer than 5 entries share the screen
                // evenly; otherwise slots are screen/4.5 wide. Example: 1080 px at 3x density
                // (66dp = 198 px) with 4 entries gives a 270 px slot and (270 - 198) / 2 = 36 px
                // on each side.
                spacing = (itemWidth - viewWidth) / 2;
                MasterLog.debug("screenWidth=" + screenWidth + "  viewWidth=" + viewWidth + "; itemWidth= " + itemWidth + "; spacing=" + spacing);
                outRect.set(spacing, 0, spacing, 0);
            }
        }

        public HorizontalEntryItemDecoration() {
        }
    }
}
