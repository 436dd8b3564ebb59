/*
 * Shows recommendations on a follow page: a horizontal row of recommended authors inside a header
 * view, above a vertical list of recommended videos that play inline through VodListController.
 * Loading starts lazily or on pull-to-refresh with the author request, and its success or error
 * then starts the video request, so the two load in sequence. The full-page error view appears
 * only when both have failed. Scroll listeners on both lists pause playback once the playing item
 * leaves view and send show events for visible items, and the reported-position lists are reset on
 * each successful bind so reloaded data is reported again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.CommonPlayListAdapter;
import tv.douyu.control.adapter.FollowRecUpAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.RoomShowDotUtils;
import tv.douyu.model.bean.AuthorQualityBean;
import tv.douyu.model.bean.AuthorQualityListBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.vod.VodListController;

/**
 * 关注页推荐
 */
public class FollowVideoRecFragment extends BaseLazyFragment implements AppBarLayout.OnOffsetChangedListener, PtrHandler,
        DYStatusView.ErrorEventListener {

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.rec_video_recycler_view)
    RecyclerView mRecVideoRecyclerView;
    @InjectView(R.id.dy_status_view_video)
    DYStatusView mStatusView;

    /**
     * These four header views are all assigned together in initEmptyHeader; the header is added to
     * playListAdapter, so the author row and both titles scroll with the video list.
     */
    LinearLayout emptyHeaderView;       // 列表头部 View
    LinearLayout upRecTitleLayout;      // UP推荐 标题
    RecyclerView upRecRecyclerView;     // UP 推荐列表
    TextView videoRecTitle;             // 视频推荐 标题

    /**
     * Assigned in onViewCreated; pausePlayback checks it for null because it can be called from
     * public or refresh paths at other times.
     */
    private VodListController vodListController;
    private boolean[] upItemShown;      // UP 推荐列表各 item 的展现标记
    private boolean[] videoItemShown;   // 视屏推荐各 item 的展现标记
    /**
     * Updated by onOffsetChanged; checkCanDoRefresh allows a pull only while it is 0, which is the
     * fully expanded app bar.
     */
    private int appBarOffset;   // AppBarLayout 的偏移量
    /**
     * The same instance is given to playListAdapter in onViewCreated, so bindVideoList clears and
     * refills it instead of assigning a new list.
     */
    List<VodDetailBean> videoList = new ArrayList(); //视屏列表
    CommonPlayListAdapter playListAdapter;      // 视屏推荐adapter
    FollowRecUpAdapter upAdapter;       // UP 推荐adapter

    /** 数据上报*/
    private List<Integer> videoShownPositions; // 视频推荐已上报位置
    /**
     * This field and videoShownPositions are passed to RoomShowDotUtils as the record of reported
     * positions; each bind replaces the list with an empty one so the new data is reported again.
     */
    private List<Integer> upShownPositions; // up推荐已上报位置
    private int index = 0;
    /**
     * Both flags must be true before showErrorIfFailed shows the error view, so one list failing
     * alone still leaves the other on screen.
     */
    private boolean upLoadFailed = false;
    private boolean videoLoadFailed = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_follow_video_empty);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept final so the scroll listener below can read the first and last visible positions
        // from it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        playListAdapter = new CommonPlayListAdapter(getContext(),videoList);
        mRecVideoRecyclerView.setLayoutManager(layoutManager);
        mRecVideoRecyclerView.setAdapter(playListAdapter);
        initEmptyHeader();
        mStatusView.setErrorListener(this);
        mRecVideoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (playListAdapter != null && playListAdapter.getData() != null) {
                    // 判定滑动出界范围
                    if (!vodListController.isFullScreen() && vodListController.getCurrentBean() != null) {
                        // Example: with rows 3 to 6 visible and the playing item at 2, pos < first
                        // holds and playback stops; in full screen, or with nothing playing,
                        // positions are not checked.
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        int pos = vodListController.getCurrentPosition();
                        if (pos < first || pos > last) {
                            pausePlayback();
                        }
                    }
                    // 上报视屏推荐条目展现
                    reportVideoShow();
                }
            }
        });
        vodListController = new VodListController(getActivity(), mRecVideoRecyclerView);
        vodListController.setPageCode2(getPageCode());

        setupRefreshHeader();
    }

    private void setupRefreshHeader() {
        // The header both draws inside the frame and receives its pull and refresh state changes,
        // so it is set as header view and also added as a UI handler; this fragment decides when a
        // pull may start and what it loads.
        final NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        // Sideways swipes, such as on the author row inside the header, do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    /**
     * 可见时暂停播放并执行自动刷新
     */
    public void autoRefreshIfVisible() {
        // Returns early while the parent fragment or this one is hidden from the user, or before
        // the views are bound, so a hidden page neither refreshes nor stops playback.
        final Fragment parentFragment = getParentFragment();
        if (parentFragment != null && !parentFragment.getUserVisibleHint()) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (mPtrFrameLayout == null) {
            return;
        }
        pausePlayback();
        mPtrFrameLayout.autoRefresh();
    }

    @Override
    protected String getPageCode() {
        return "page_unfollow_video";
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadContent();
    }

    private void loadContent() {
        // The loading view is dismissed by whichever bind succeeds first, or replaced by the error
        // view if both requests fail.
        mStatusView.showLoadingView();
        loadUpRecommend();
    }

    /**
     * 获取UP推荐列表数据
     */
    private void loadUpRecommend() {
        APIHelper.getInstance().getRecommendAuthors(new DefaultCallback<AuthorQualityListBean>() {
            @Override
            public void onSuccess(AuthorQualityListBean o) {
                handleUpListSuccess(o);
            }

            public void handleUpListSuccess(AuthorQualityListBean list) {
                // The video request starts before binding, so videos load whether the author data
                // binds or turns out empty.
                super.onSuccess(list);
                loadVideoList();
                upLoadFailed = false;
                bindUpList(list);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Videos are still requested after an author failure; the error view waits for the
                // video result through showErrorIfFailed.
                loadVideoList();
                upLoadFailed = true;
                showErrorIfFailed();
            }

        });
    }

    /**
     * 绑定UP推荐列表数据
     */
    private void bindUpList(AuthorQualityListBean list) {

        // A missing body counts as failure just like a network error.
        if (null == list || null == list.getList()) {
            upLoadFailed = true;
            showErrorIfFailed();
            return;
        }
        upLoadFailed = false;
        upRecTitleLayout.setVisibility(View.VISIBLE);
        mStatusView.dismissLoadindView();
        upRecRecyclerView.setVisibility(View.VISIBLE);
        upAdapter = new FollowRecUpAdapter(list.getList());
        upRecRecyclerView.setAdapter(upAdapter);
        upItemShown = new boolean[list.getList().size()];
        upAdapter.setOnRecUpListener(new FollowRecUpAdapter.OnRecUpListener() {
            @Override
            public void onItemClick(int position, AuthorQualityBean authorQualityBean) {
                VideoAuthorCenterActivity.show(getContext(), authorQualityBean.getAuthorId(), authorQualityBean.getNickName());
                // Positions are reported 1-based, so a click on the first author card sends pos 1.
                PointManager.getInstance().reportEvent("click_recommend_author|page_follow_video", DotUtil.toJsonPairs(
                        "pos", String.valueOf(position + 1),
                        "aid", authorQualityBean.getAuthorId(),
                        "rpos", authorQualityBean.getRpos(),
                        "rt", authorQualityBean.getRt(),
                        "sub_rt", authorQualityBean.getSubRt()));
            }
        });
        // Reset before reporting so every author in the fresh data can be reported.
        upShownPositions = new ArrayList<>();
        // 上报展示
        reportUpShow();
    }

    /**
     * 构造列表header
     */
    private void initEmptyHeader() {

        emptyHeaderView = (LinearLayout) LayoutInflater
                .from(getContext()).inflate(R.layout.follow_video_empty_header_layout, mRecVideoRecyclerView, false);
        upRecRecyclerView = (RecyclerView) emptyHeaderView.findViewById(R.id.follow_rec_up_recycler_view);

        // The header holds both section titles and the author row; it is added here to
        // playListAdapter, where it scrolls with the videos.
        playListAdapter.addHeaderView(emptyHeaderView);
        upRecTitleLayout = (LinearLayout) emptyHeaderView.findViewById(R.id.follow_up_rec_title);
        videoRecTitle = (TextView) emptyHeaderView.findViewById(R.id.follow_video_rec_title);
        upRecRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        upRecRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Horizontal layout with no overscroll glow; the decoration spaces the author cards.
        upRecRecyclerView.addItemDecoration(new RecUpHorizontalItemDecoration());
        upRecRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 上报UP推荐展现
                reportUpShow();
            }
        });
    }

    /**
     * 获取视频推荐列表数据
     */
    private void loadVideoList() {
        APIHelper.getInstance().getRecommendVideos(
                new DefaultListCallback<VodDetailBean>() {
                    @Override
                    public void onSuccess(List<VodDetailBean> list) {
                        super.onSuccess(list);
                        bindVideoList(list);
                        // Both author callbacks lead into loadVideoList, so the pull indicator is
                        // ended here, in the video callbacks, on success and on error.
                        mPtrFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mPtrFrameLayout.refreshComplete();
                        videoLoadFailed = true;
                        showErrorIfFailed();
                    }
                });
    }

    /**
     * 绑定视频推荐列表数据
     */
    private void bindVideoList(List<VodDetailBean> list) {
        // A null list is treated like a failed request.
        if (null == list) {
            videoLoadFailed = true;
            showErrorIfFailed();
            return;
        }
        videoLoadFailed = false;
        videoRecTitle.setVisibility(View.VISIBLE);
        mStatusView.dismissLoadindView();
        // Reset the shown flags and the reported positions to match the new list before reporting
        // visible items.
        videoList.clear();
        videoList.addAll(list);
        videoItemShown = new boolean[list.size()];
        playListAdapter.notifyDataSetChanged();
        videoShownPositions = new ArrayList<>();
        // 上报展示
        reportVideoShow();
    }

    private void showErrorIfFailed() {
        if (upLoadFailed && videoLoadFailed) {
            mStatusView.showErrorView();
        }
    }

    @Override
    public void onRetryClick() {
        loadContent();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the content is scrolled to its top and the app bar offset is
        // 0.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && appBarOffset == 0;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When offline, a toast is shown and the pull ends at once; no request is sent and
        // playback keeps going.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) (getResources().getString(R.string.nf_error_disconnected)));
            frame.refreshComplete();
            return;
        }
        pausePlayback();
        // A refresh restarts from the author request, which in turn reloads the videos.
        loadUpRecommend();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        appBarOffset = offset;
    }


    /**
     * Adds spacing below every item except the one at layout position 0.
     */
    private class RecVodItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpacing;

        public RecVodItemDecoration() {
            itemSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.nf_dp_10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.set(0, 0, 0, itemSpacing);
            }
        }
    }

    /**
     * With spacing s, item 0 gets offsets (s, 0, s, s) and every other item (0, 0, s, s); the row
     * starts with s of padding, the gap between cards is s, and each card has s below it.
     */
    private class RecUpHorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpacing;

        public RecUpHorizontalItemDecoration() {
            itemSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.nf_dp_8);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.set(itemSpacing, 0, itemSpacing, itemSpacing);
            } else {
                outRect.set(0, 0, itemSpacing, itemSpacing);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the full-screen system UI flags again on start while the player is in full
        // screen.
        if (vodListController.isFullScreen()) {
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void pausePlayback() {
        if (vodListController != null) {
            vodListController.stopPlayback();
        }
    }

    /**
     * 上报推荐视频可见条目
     */
    private void reportVideoShow() {
        // For each newly visible position, the bean is read from videoList and sent with pos, vid,
        // tid, rpos, rt and sub_rt; getShowOrder returns the position unchanged.
        RoomShowDotUtils.reportVisibleItemsLimited(videoShownPositions, mRecVideoRecyclerView, 1, Integer.MAX_VALUE, new RoomShowDotUtils.OnItemShowedListener() {
            @Override
            public int getShowOrder(int position) {
                return position;
            }

            @Override
            public void onItemShowed(int position, int showPos) {
                VodDetailBean item = videoList.get(position);

                Map<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(showPos));
                map.put("vid", item.getPointId());
                map.put("tid", item.getCid2());
                map.put("rpos", item.getRpos());
                map.put("rt", item.rt);
                map.put("sub_rt", item.sub_rt);
                PointManager.getInstance().reportEvent("show_recommend_video|page_follow_video", DotUtil.mapToJson(map));
            }
        });
    }

    /**
     * 上报推荐UP主可见条目
     */
    private void reportUpShow() {

        // Same reporting as reportVideoShow, but beans come from upAdapter and the event carries
        // the author id as aid.
        RoomShowDotUtils.reportVisibleItemsLimited(upShownPositions, upRecRecyclerView, 1, Integer.MAX_VALUE, new RoomShowDotUtils.OnItemShowedListener() {
            @Override
            public int getShowOrder(int position) {
                return position;
            }

            @Override
            public void onItemShowed(int position, int showPos) {
                AuthorQualityBean item = upAdapter.getItem(position);

                Map<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(showPos));
                map.put("aid", item.getAuthorId());
                map.put("rpos", item.getRpos());
                map.put("rt", item.getRt());
                map.put("sub_rt", item.getSubRt());
                PointManager.getInstance().reportEvent("show_recommend_author|page_follow_video", DotUtil.mapToJson(map));
            }
        });
    }
}
