/*
 * Shows one author's videos, or videos related to the author, in two RecyclerViews fed with the
 * same pages: a two-column staggered grid and a vertical list whose playback a VodListController
 * runs. loadVideos asks APIHelper for 20 items from an offset. The callback built by
 * createListCallback fills both adapters, marks the end when a page is short, and switches the
 * loading, error and empty views. The loading, refreshing and reachedEnd flags are shared by the
 * scroll listeners, EventBus handlers and callbacks, so that one request runs at a time and a
 * refresh can wait behind a page load. loadVideos and the callbacks rely on the adapters and the
 * controller that initView creates.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.Constants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.AuthorVideoListAdapter;
import tv.douyu.control.adapter.CommonPlayListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;

/**
 * @description 作者视频列表fragment
 */
public class AuthorNewVideoListFragment extends AuthorVideoBaseFragment {
    @InjectView(R.id.rv_grid)
    RecyclerView mGridRv;

    @InjectView(R.id.rv_list)
    RecyclerView mListRv;

    @InjectView(R.id.load_layout)
    RelativeLayout mLoadLayout;
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;

    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    /**
     * Both adapters receive the same pages, so the list adapter's size serves as the paging offset
     * for either layout.
     */
    private AuthorVideoListAdapter gridAdapter;
    private CommonPlayListAdapter listAdapter;

    /**
     * Created in setupListView; it drives playback in the list and keeps item status through its
     * status manager.
     */
    private VodListController vodListController;

    /**
     * True from sending a request until its callback's onComplete; while it is set, loadVideos
     * sends nothing.
     */
    private boolean loading;
    /**
     * Whether the next request starts from offset 0; a refresh asked for during a page load stays
     * set, so onComplete can send it.
     */
    private boolean refreshing;
    /**
     * Set when a page comes back null or with fewer than 20 items, which stops both scroll
     * listeners from asking for more; each successful load recomputes it.
     */
    private boolean reachedEnd;

    /**
     * The arguments are keyed author_id and page. In loadVideos a page type of 1 requests the
     * author's own videos and any other value requests the related list; a grid click with type 2
     * is dotted as page_related.
     */
    public static AuthorNewVideoListFragment newInstance(String authorId, int pageType) {
        AuthorNewVideoListFragment author = new AuthorNewVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("author_id", authorId);
        bundle.putInt("page", pageType);
        author.setArguments(bundle);
        return author;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_author_video_list);
    }

    /**
     * The first load is a refresh from offset 0, started only when the base class triggers the
     * lazy load.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadVideos(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The EventBus registration made here is undone in onDestroyView. Both views are built first,
     * and switchLayout(1) makes the list the default layout.
     */
    @Override
    protected void initView() {
        //LoginSuccesMsgEvent和VideoPraiseAndCollectEvent通知需要注册当前页面
        EventBus.getDefault().register(this);
        setupGridView();
        setupListView();
        switchLayout(1);
    }

    @Override
    public void refreshData() {
        if (vodListController != null)
            vodListController.resumePlay();
    }

    @Override
    public void pauseLoading() {
        if (vodListController != null)
            vodListController.stopPlayback();
    }

    /**
     * Acts only on logins whose source is this class name and only when the list already holds
     * items. Setting refreshing before the reload means that, if a page load is running, its
     * onComplete sends the refresh.
     */
    public void onEventMainThread(LoginSuccesMsgEvent loginSuccesMsgEvent) {
        if (TextUtils.equals(loginSuccesMsgEvent.getSource(), AuthorNewVideoListFragment.class.getName()) && listAdapter != null && listAdapter.getData() != null && listAdapter.getData().size() > 0) {
            refreshing = true;
            pauseLoading();

            loadVideos(true);
        }
    }

    /**
     * 点赞和收藏
     */
    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events whose source is this class name, the tag given to the list adapter, are skipped;
        // those from elsewhere go to the status manager.
        if (!TextUtils.equals(event.getSource(), AuthorNewVideoListFragment.class.getName())) {
            VodStatusManager statusManager = vodListController.getStatusManager();
            if (statusManager != null) {
                statusManager.onPraiseAndCollectEvent(event);
            }
        }
    }

    /**
     * 初始化网格视图
     */
    private void setupGridView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mGridRv.setLayoutManager(layoutManager);
        mGridRv.addItemDecoration(new GridItemDecoration());
        //取消Item动画效果
        mGridRv.setItemAnimator(null);
        gridAdapter = new AuthorVideoListAdapter(getContext(), new ArrayList());
        mGridRv.setAdapter(gridAdapter);
        mGridRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemLongClick(BaseAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // position indexes the grid adapter, which holds the same items in the same order
                // as the list.
                VodDetailBean bean = gridAdapter.getItem(position);
                EventBus.getDefault().post(new BaseEvent(20));
                DYVodActivity.show(getActivity(), bean.getHashId(), bean.isVertical() ? bean.getVerPic() : bean.getVideoCover(), bean.isVertical(), Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource());
                Map<String, String> data = new HashMap<String, String>();
                // Positions are reported 1-based: the third tile, at position 2, sends pos "3".
                data.put("pos", String.valueOf(position + 1));
                data.put("vid", bean.getPointId());
                if (pageType == 2) {
                    PointManager.getInstance().dot("click_author_video|page_related", DotUtil.mapToJson(data));
                } else {
                    PointManager.getInstance().dot("click_author_video|page_author", DotUtil.mapToJson(data));
                }
            }
        });
        mGridRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Bottom test: with range 2000, extent 800 and offset 1200 the sum reaches 2000,
                // so the next page is requested unless the end was reached or a request is
                // running.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView
                        .computeVerticalScrollOffset() >= recyclerView
                        .computeVerticalScrollRange()) {
                    if (!reachedEnd && !loading) {
                        loadVideos(false);
                    }
                }
            }
        });
    }

    /**
     * 初始化列表视图
     */
    private void setupListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mListRv.setItemAnimator(itemAnimator);
        mListRv.setLayoutManager(layoutManager);

        listAdapter = new CommonPlayListAdapter(getContext(), new ArrayList<VodDetailBean>());
        listAdapter.setEventTag(AuthorNewVideoListFragment.class.getName());
        mListRv.setAdapter(listAdapter);
        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state and each scroll delta are passed to the controller before the
                // paging check runs.
                vodListController.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                vodListController.onScrolled(dx, dy);
                // Same bottom test as the grid, so either layout pages in more items.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView
                        .computeVerticalScrollOffset() >= recyclerView
                        .computeVerticalScrollRange()) {
                    if (!reachedEnd && !loading) {
                        loadVideos(false);
                    }
                }
            }
        });

        // The hosting activity has to implement VodListController.OnAppBarExpandListener, or this
        // cast throws ClassCastException.
        vodListController = new VodListController(getActivity(), mListRv);
        vodListController.setOnAppBarExpandListener((VodListController.OnAppBarExpandListener) getActivity());
        vodListController.setPageCode2(getPageCode());
    }

    /**
     * 切换列表布局类型
     *
     * @param type 1列表、2网格
     */
    public void switchLayout(int type) {
        // Values other than 1 and 2 leave both views as they were.
        if (type == 2) {
            mGridRv.setVisibility(View.VISIBLE);
            mListRv.setVisibility(View.GONE);
        } else if (type == 1) {
            mGridRv.setVisibility(View.GONE);
            mListRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载数据
     *
     * @param refresh 是否是刷新数据
     */
    private void loadVideos(boolean refresh) {
        // A page load that arrives during a running request does not clear refreshing, so a
        // refresh queued meanwhile survives.
        if (refresh || !loading) {
            refreshing = refresh;
        }
        //判断当前网络状态
        if (!NetUtil.isConnected(getContext())) {
            // When offline, only a toast is shown: no request is sent and the loading view does
            // not appear.
            ToastUtils.show((CharSequence) getString(R.string.network_disconnect));
            return;
        }
        // Only a refresh covers the screen with the loading view; page loads add rows without it.
        if (refresh) {
            showLoading();
        }
        int offset;
        // The offset comes from the list adapter's size: with 40 items loaded, a page load asks
        // for 20 items starting at 40.
        if (refreshing) {
            offset = 0;
        } else {
            offset = listAdapter.getData().size();
        }
        // Only one request runs at a time; a call made while loading is not sent, and a refresh
        // asked for meanwhile is sent when the running request completes.
        if (!loading) {
            loading = true;
            if (pageType == 1) {
                APIHelper.getInstance().getAuthorVideos(authorId, offset, 20, createListCallback(offset));
            } else {
                APIHelper.getInstance().getRelatedVideos(authorId, offset, 20, "0", createListCallback(offset));
            }
        }
    }

    /**
     * 创建数据加载callback
     */
    private DefaultListCallback<VodDetailBean> createListCallback(final int offset) {
        // The refresh mode is fixed when the request is made. onComplete compares it with the live
        // refreshing field to find a refresh asked for during this page load.
        final boolean isRefresh = refreshing;
        return new DefaultListCallback<VodDetailBean>(getHandler()) {

            //加载成功回调
            @Override
            public void onSuccess(List<VodDetailBean> data) {
                super.onSuccess(data);
                // A refresh replaces the content: both adapters are emptied and the list scrolls
                // to the top. A null or empty first page shows the empty view.
                if (isRefresh) {
                    if (data == null || data.isEmpty()) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    listAdapter.getData().clear();
                    gridAdapter.getData().clear();
                    listAdapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                    mListRv.scrollToPosition(0);
                }
                if (data != null && !data.isEmpty()) {
                    listAdapter.addData(data);
                    gridAdapter.addData(data);
                    // After a refresh, playback resumes only if the fragment is visible to the
                    // user and stopped is false; after a page load the controller stops playback.
                    if (isRefresh) {
                        if (getUserVisibleHint() && !stopped) {
                            vodListController.resumePlay();
                        }
                    } else {
                        vodListController.stopPlayback();
                    }
                    VodStatusManager statusManager = vodListController.getStatusManager();
                    if (statusManager != null) {
                        // offset tells the status manager where in the list this page starts.
                        statusManager.loadStatus(data, offset);
                    }
                }
                // A full page is 20 items: if 13 come back, reachedEnd becomes true; if 20 come
                // back, it stays false. A failure leaves it unchanged.
                reachedEnd = data == null || data.size() < 20;
            }

            //加载失败回调
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failed page load shows nothing; only a failed refresh shows the error view.
                if (isRefresh) {
                    showError();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // loading is cleared before any queued refresh is sent; otherwise loadVideos(true)
                // would find a request still running and send nothing.
                loading = false;
                hideAllStates();
                // Example: a login event sets refreshing while a page load is running. That page's
                // isRefresh is false, so the refresh is sent here.
                if (refreshing && !isRefresh) {
                    loadVideos(true);
                }
            }
        };
    }

    /**
     * 加载中状态
     */
    private void showLoading() {
        // Clearing the other states first leaves only the loading view visible.
        hideAllStates();
        mLoadLayout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        // The cast needs load_anim to be a frame AnimationDrawable.
        AnimationDrawable aniDrawable = (AnimationDrawable) imageViewLoading.getDrawable();
        aniDrawable.start();
        textViewMessage.setText("正在加载中");
    }

    /**
     * 数据加载错误状态
     */
    protected void showError() {
        mErrorLayout.setVisibility(View.VISIBLE);
        // The listeners are set again on each call. Retry sends a refresh from offset 0, and the
        // second button opens the DNS_HELPER web page.
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos(true);
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    /**
     * 隐藏所有状态
     */
    protected void hideAllStates() {
        // Also called from every callback's onComplete, whether the request succeeded or failed.
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }
}
