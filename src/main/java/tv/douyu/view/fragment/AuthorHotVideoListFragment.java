/*
 * Shows an author's videos in two RecyclerViews that hold the same data: a two-column staggered
 * grid and a vertical list whose inline playback is driven by a VodListController. Only one list
 * is visible at a time. Pages of 20 come from APIHelper, first on lazy load and then whenever the
 * visible list is scrolled to its bottom, and each page is appended to both adapters. A sequence
 * number lets only the latest request's callback act, while requesting and reachedEnd gate further
 * page loads. EventBus registration in initView is paired with unregistration in onDestroyView.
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
 * 主播的-热门播放
 */
public class AuthorHotVideoListFragment extends AuthorVideoBaseFragment {

    // 列表状态下
    private CommonPlayListAdapter playListAdapter; // 列表的Adapter
    /**
     * Created in initListView on mListRv. refreshData and pauseLoading resume or stop playback
     * through it, and it receives the list's scroll events.
     */
    private VodListController vodListController;

    // 网格状态下
    private AuthorVideoListAdapter videoAdapter;  // 视频列表的数据源

    /**
     * Identifies the latest request; responses of earlier requests are ignored.
     */
    private int requestSeq;
    /**
     * Set by each current successful response: true when the page was null or held fewer than 20
     * items. While true, scrolling to the bottom no longer loads more.
     */
    private boolean reachedEnd;
    /**
     * Blocks page loads while a request is in flight; a refresh supersedes it. Cleared in onComplete.
     */
    private boolean requesting;

    /**
     * Filled from the layout by the injector. The grid and list share one data set, and
     * switchLayout decides which is shown.
     */
    @InjectView(R.id.rv_grid)
    RecyclerView mGridRv;

    @InjectView(R.id.rv_list)
    RecyclerView mListRv;

    /**
     * Loading, error and empty overlays. hideStatusViews hides all three, and showLoading and
     * showError each reveal one.
     */
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;

    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Puts the author id and style into the arguments bundle under "author_id" and "page". Nothing
     * in this class reads the bundle back directly.
     */
    public static AuthorHotVideoListFragment newInstance(String authorId, int style) {
        AuthorHotVideoListFragment fragment = new AuthorHotVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("author_id", authorId);
        bundle.putInt("page", style);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to an inherited four-argument onCreateView with the author video layout,
        // passing null in place of the saved state.
        View mRoot = onCreateView(inflater, container, null, R.layout.fragment_author_video_list);
        return mRoot;
    }

    @Override
    protected void onLazyLoad() {
        // The first data load happens here as a refresh, which shows the loading overlay and
        // requests offset 0.
        super.onLazyLoad();
        loadVideos(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Balances the EventBus register call in initView, so events stop reaching a fragment
        // whose views are gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Registration comes before the lists are built. The fragment then starts in list mode
        // (style 1), so the grid stays hidden until switchLayout(2) is called.
        EventBus.getDefault().register(this);

        initGridView();
        initListView();
        switchLayout(1);
    }

    @Override
    public void refreshData() {
        // Also called after a refresh response when the fragment is visible and not stopped.
        if (vodListController != null) vodListController.resumePlay();
    }

    @Override
    public void pauseLoading() {
        // Used before reloading after login and after each appended page.
        if (vodListController != null) vodListController.stopPlayback();
    }

    // LoginSuccesMsgEvent
    public void onEventMainThread(final LoginSuccesMsgEvent event) {
        // Acts only on events tagged with this class name, the tag the list adapter receives in
        // initListView, and only when the list already has data. It then stops playback and
        // reloads from offset 0.
        if (!TextUtils.equals(event.getSource(), AuthorHotVideoListFragment.class.getName()))
            return;
        if (playListAdapter == null || playListAdapter.getData() == null || playListAdapter.getData().size() <= 0)
            return;
        pauseLoading();
        loadVideos(true);
    }

    /**
     * convert player page praise & collect status
     *
     * @param event
     */
    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events tagged with this class name are skipped. Others go to the controller's status
        // manager so praise and collect state matches the player page.
        if (!TextUtils.equals(event.getSource(), AuthorHotVideoListFragment.class.getName())) {
            VodStatusManager playerStatus = vodListController.getStatusManager();
            if (playerStatus != null)
                playerStatus.onPraiseAndCollectEvent(event);
        }
    }

    // 网格布局
    private void initGridView() {

        // Two vertical columns. The item animator is removed so that appending pages does not
        // animate grid cells.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mGridRv.setLayoutManager(staggeredGridLayoutManager);
        mGridRv.addItemDecoration(new GridItemDecoration());
        mGridRv.setItemAnimator(null);

        // 设置适配器
        videoAdapter = new AuthorVideoListAdapter(getContext(), new ArrayList<VodDetailBean>());
        mGridRv.setAdapter(videoAdapter);
        // 条目点击事件
        mGridRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Opens the player with the vertical cover for vertical videos and the regular
                // cover otherwise. It then sends a click dot whose pos is 1-based (position 0
                // gives "1"), and whose key depends on whether pageType is 2.
                VodDetailBean bean = videoAdapter.getItem(position);
                EventBus.getDefault().post(new BaseEvent(20));
                DYVodActivity.show(getActivity(),
                        bean.getHashId(),
                        bean.isVertical() ? bean.getVerPic() : bean.getVideoCover(),
                        bean.isVertical(),
                        Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource());
                Map<String, String> params = new HashMap<>();
                params.put("pos", String.valueOf(position + 1));
                params.put("vid", bean.getPointId());
                if (pageType == 2) {
                    PointManager.getInstance().sendDot("click_author_video|page_related", DotUtil.mapToJson(params));
                } else {
                    PointManager.getInstance().sendDot("click_author_video|page_author", DotUtil.mapToJson(params));
                }
            }

            @Override
            public void onItemLongClick(BaseAdapter adapter, View view, int position) {
            }
        });
        mGridRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The bottom is reached when extent plus offset meets the range; for example,
                // extent 800 plus offset 1200 is at least a range of 2000. A next page then loads
                // unless the last page was short or a request is pending.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
                        && !reachedEnd
                        && !requesting) {
                    loadVideos(false);
                }
            }
        });
    }

    private void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListRv.setItemAnimator(new DefaultItemAnimator());
        mListRv.setLayoutManager(layoutManager);
        // The list adapter's data size doubles as the paging offset in loadVideos, and its event
        // tag is what the login handler matches.
        playListAdapter = new CommonPlayListAdapter(getContext(), new ArrayList<VodDetailBean>());
        playListAdapter.setEventTag(AuthorHotVideoListFragment.class.getName());
        mListRv.setAdapter(playListAdapter);

        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state and offsets go to the controller first, so playback follows the
                // list. The bottom check below matches the grid's.
                vodListController.onScrollStateChanged(newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                vodListController.onScrolled(dx, dy);
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
                        && !reachedEnd
                        && !requesting) {
                    loadVideos(false);
                }
            }
        });
        vodListController = new VodListController(getActivity(), mListRv);
        // The host activity must implement OnAppBarExpandListener, or this cast fails.
        vodListController.setOnAppBarExpandListener((VodListController.OnAppBarExpandListener) getActivity());
        vodListController.setPageCode2(getPageCode());

    }

    // 2: 网格, 1: 列表
    public void switchLayout(int style) {
        // Any style other than 1 or 2 leaves both lists' visibility unchanged.
        if (style == 2) {
            mGridRv.setVisibility(View.VISIBLE);
            mListRv.setVisibility(View.GONE);

        } else if (style == 1) {
            mGridRv.setVisibility(View.GONE);
            mListRv.setVisibility(View.VISIBLE);
        }
    }

    private void loadVideos(boolean refresh) {

        // With no network it only shows a toast and returns, so requesting is left as it was.
        if (!NetUtil.isConnected(getContext())) { // 没网的时候toast提示
            ToastUtils.show(getString(R.string.network_disconnect));
            return;
        }
        if (refresh) {
            // 刷新时显示加载提示
            showLoading("正在加载中");
        }
        // A page load continues from the list's current size; for example, 40 items loaded asks
        // for items 40 to 59.
        int offset = refresh ? 0 : playListAdapter.getData().size();
        // A refresh goes through even while a request is in flight. createCallback then advances
        // requestSeq, so the older request's callbacks return early.
        if (requesting && !refresh) {
            return;
        }
        requesting = true;
        // pageType 1 uses the hot-video endpoint, and any other value uses the author video list
        // with an extra "1" argument. Both ask for 20 items, the same size reachedEnd compares
        // against.
        if (pageType == 1) {
            APIHelper.getInstance().getAuthorHotVideoList(authorId, offset, 20, createCallback(offset, refresh));
        } else {
            APIHelper.getInstance().getAuthorVideoList(authorId, offset, 20, "1", createCallback(offset, refresh));
        }
    }

    private DefaultListCallback<VodDetailBean> createCallback(final int position, final boolean refresh) {
        // Each callback compares its own seq with requestSeq before acting. Only the latest
        // request clears requesting, hides overlays, changes data or shows an error. The position
        // is the page's offset and is passed on to the status manager with that page.
        final int seq = ++requestSeq;
        return new DefaultListCallback<VodDetailBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // A superseded request leaves requesting alone, since the newer request now owns
                // that flag.
                if (seq != requestSeq) return;
                requesting = false;
                hideStatusViews();
            }

            @Override
            public void onSuccess(List<VodDetailBean> vodDetailBeen) {
                super.onSuccess(vodDetailBeen);
                if (seq != requestSeq) return;
                // On refresh both adapters are emptied and the list scrolls to the top, so the
                // first page replaces the old content instead of being appended. A null or empty
                // first page shows the empty layout.
                if (refresh) {

                    if (vodDetailBeen == null || vodDetailBeen.isEmpty()) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    playListAdapter.getData().clear(); // 使用append方法时，不会删除原来的元素
                    videoAdapter.getData().clear();  // 使用append方法时，不会删除原来的元素
                    playListAdapter.notifyDataSetChanged();
                    videoAdapter.notifyDataSetChanged();
                    mListRv.scrollToPosition(0);
                }
                if (vodDetailBeen != null && !vodDetailBeen.isEmpty()) {
                    // Both adapters get the same page, keeping grid and list in step. After a
                    // refresh, playback resumes only if the fragment is visible and not stopped.
                    // After an appended page, playback is stopped.
                    playListAdapter.addData(vodDetailBeen);  // 使用append方法时，不会删除原来的元素
                    videoAdapter.addData(vodDetailBeen);  // 使用append方法时，不会删除原来的元素
                    if (refresh) {
                        if (getUserVisibleHint() && !stopped)
                            refreshData();
                    } else {
                        pauseLoading();
                    }
                    VodStatusManager playerStatus = vodListController.getStatusManager();
                    if (playerStatus != null)
                        playerStatus.loadStatus(vodDetailBeen, position);
                }
                // A full page of 20 keeps paging on, while 19 or fewer items, or null, marks the
                // end. Each refresh recomputes this, so a new first page can reopen paging.
                reachedEnd = vodDetailBeen == null || vodDetailBeen.size() < 20;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (seq != requestSeq) return;
                // Only a failed refresh shows the error layout. A failed page load shows nothing
                // and leaves reachedEnd unchanged.
                if (refresh) {
                    showError();
                }
            }
        };
    }

    private void showLoading(String string) {
        // Hides the other overlays first, then starts the frame animation. The cast requires
        // load_anim to be an animation drawable.
        hideStatusViews();
        mLoadLayout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewLoading.getDrawable();
        animationDrawable.start();
        textViewMessage.setText(string);
    }

    // 显示加载失败
    protected void showError() {
        // The buttons either retry with a full refresh or open the DNS helper web page. Each call
        // sets new listeners, replacing the earlier ones.
        mErrorLayout.setVisibility(View.VISIBLE);
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos(true);
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    /**
     * Called from showLoading and from the current request's onComplete, so it also clears an
     * empty layout shown during that response.
     */
    protected void hideStatusViews() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

}
