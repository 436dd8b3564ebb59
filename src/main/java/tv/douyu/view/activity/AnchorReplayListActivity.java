/*
 * Shows a paged, auto-playing list of one author's replay videos, in one of three modes set by the
 * "replay_type" extra: 1 and 2 show the passed title and a follow button, and 3 shows a
 * slice-count title and a guide link instead. onCreate reads the intent, builds the views and
 * requests the first page. Pages of 20 follow as the list is scrolled to its bottom, with
 * loadedCount as the offset and the loading and reachedEnd flags deciding whether a request may
 * start. VodListController drives playback from scroll events, and its status manager receives
 * each new page and the EventBus follow, login and praise events. Loading, empty and error layouts
 * replace the list while a request that showed the loading view is pending, comes back empty or
 * fails.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.CommonPlayListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.VodBaseActivity;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;

/**
 * Implements PtrHandler so the pull-to-refresh frame set up in initPullRefresh can ask this
 * activity whether to refresh and can call it back to refresh.
 */
public class AnchorReplayListActivity extends VodBaseActivity implements PtrHandler {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.txt_title)
    TextView mTitleTv;
    @InjectView(R.id.btn_follow)
    ImageView mFollowBtn;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tv_record_guide_entra)
    TextView mRecordGuideEntraTv;
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadLayout;

    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    /**
     * Starts with an empty list in initViews; loadReplays clears it on refresh and appends each
     * fetched page.
     */
    private CommonPlayListAdapter adapter;

    private String authorId;
    private String showId;
    private String title;
    /**
     * 1 and 2 come from the five-argument show(), 3 from the slice show(); a missing extra reads
     * as 1. Any value other than 1 or 2 is treated like 3 for the page code and dot names.
     */
    private int replayType;
    private int sliceNum;

    /**
     * True from the moment a request is sent until its onComplete runs; loadReplays sends nothing
     * while it is set, so scroll events cannot stack requests.
     */
    private boolean loading;
    /**
     * Set when a page returns fewer than 20 items or none; the scroll listener stops asking for
     * more, and only onRefreshBegin clears it.
     */
    private boolean reachedEnd;
    /**
     * Doubles as the offset of the next request and as the index of the first new item passed to
     * the status manager.
     */
    private int loadedCount;
    private VodListController listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_replay_list);
        setStatusBarPadding();
        initFromIntent();
        initViews();
        // The first load shows the loading view and replaces the list contents.
        loadReplays(true, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so playback resumes after another screen such as
        // a live room stopped it.
        startAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initFromIntent, so the onEventMainThread handlers stop
        // receiving events once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //分享
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void addToolBar(int i) {
    }

    /**
     * From KitKat on, pads the toolbar's top by the status bar height so its content sits below
     * the status bar.
     */
    public void setStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DYStatusBarUtil.getStatusBarHeight(getContext());
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Resetting the offset and end flag before the load makes the refresh fetch page one
        // again, and refresh=true makes the result replace the list.
        loadedCount = 0;
        reachedEnd = false;
        loadReplays(false, true);
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        authorId = intent.getStringExtra("author_id");
        showId = intent.getStringExtra("show_id");
        replayType = intent.getIntExtra("replay_type", 1);
        sliceNum = intent.getIntExtra("slice_num", 0);
        // Registration happens here, before the views exist; onDestroy undoes it.
        EventBus.getDefault().register(this);

        if (replayType == 1) {
            PointManager.getInstance().dot("init_page_videotape|page_videotape");
        } else if (replayType == 2) {
            PointManager.getInstance().dot("init_page_mwm|page_mwm");
        } else {
            PointManager.getInstance().dot("init_page_livepart|page_livepart");
        }
    }

    private void updateTitle() {
        if (replayType == 3) {
            // Counts above 666 show a fixed string resource instead of the number, e.g. 700 shows
            // that resource and 42 shows "42".
            String sliceNumStr = sliceNum > 666 ? getString(R.string.comment_more_than_666) : String.valueOf(sliceNum);
            mTitleTv.setText(getString(R.string.live_slice_title, sliceNumStr));
            // Slice mode never shows the follow button, and checkFollowStatus is skipped for it in
            // initViews.
            mFollowBtn.setVisibility(View.GONE);
            mRecordGuideEntraTv.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setText(title);
            mFollowBtn.setVisibility(View.VISIBLE);
            mRecordGuideEntraTv.setVisibility(View.GONE);
        }
    }

    private void initPullRefresh() {
        NewDYPullRefreshHeader pullRefreshHeader = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(pullRefreshHeader);
        mPtrFrameLayout.addPtrUIHandler(pullRefreshHeader);
        mPtrFrameLayout.setPtrHandler(this);
        // Keeps a sideways swipe on the list from starting a pull gesture.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    private void initViews() {
        updateTitle();
        initPullRefresh();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CommonPlayListAdapter(getContext(), new ArrayList<VodDetailBean>());
        adapter.setEventTag(AnchorReplayListActivity.class.getName());
        mRecyclerView.setAdapter(adapter);

        // Built after the adapter is attached because it works on the same RecyclerView; later
        // code reaches playback and the status manager through it.
        listController = new VodListController(getActivity(), mRecyclerView);
        listController.setPageCode2(getPageCode());
        if (replayType != 3) {
            checkFollowStatus();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listController.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                listController.onScrolled(dx, dy);

                // Extent plus offset reaches the full range only when the list is scrolled to its
                // end, e.g. range 3000, extent 1200, offset 1800 gives 3000 >= 3000 and loads the
                // next page quietly without the loading view.
                if ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange() &&
                        !reachedEnd &&
                        !loading) {
                    loadReplays(false, false);
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void clickBackBtn() {
        onBackPressed();
    }

    @OnClick(R.id.tv_record_guide_entra)
    public void clickRecordGuide() {
        H5WebActivity.start(this, WebPageType.FRIEND_CUT, true, false);
    }

    @OnClick(R.id.btn_follow)
    public void clickFollowBtn() {
        // Logged-in users get the author id attached to the dot; slice mode sends no dot, since
        // its button is hidden.
        if (UserInfoManger.getInstance().isLogin()) {
            Map<String, String> mapStr = new HashMap<>();
            mapStr.put("aid", authorId);
            if (replayType == 1) {
                PointManager.getInstance().dot("click_videotape_order|page_videotape", DotUtil.mapToJson(mapStr));
            } else if (replayType == 2) {
                PointManager.getInstance().dot("click_mwm_order|page_mwm", DotUtil.mapToJson(mapStr));
            }
        } else {
            if (replayType == 1) {
                PointManager.getInstance().dot("click_videotape_order|page_videotape");
            } else if (replayType == 2) {
                PointManager.getInstance().dot("click_mwm_order|page_mwm");
            }
        }

        VodStatusManager vodStatusManager = listController.getStatusManager();
        if (vodStatusManager != null) {
            // Called whether or not the user is logged in; the status manager handles the follow,
            // and the resulting VideoFollowEvent updates the button.
            vodStatusManager.follow(authorId, null);
        }
    }

    public void startAutoPlay() {
        if (listController != null) {
            listController.resumePlay();
        }
    }

    public void stopCurrentPlay() {
        if (listController != null) {
            listController.stopPlayback();
        }
    }

    private void checkFollowStatus() {
        // Logged-out users keep the visible button set by updateTitle.
        if (UserInfoManger.getInstance().isLogin()) {
            APIHelper.getInstance().getVideoFollowStatus(authorId, new DefaultStringCallback() {
                @Override
                public void onSuccess(String s) {
                    // Routes success into onText so both callbacks share one parser.
                    onText(s);
                }

                @Override
                public void onText(String s) {
                    // Only a "status" of exactly "1" counts as followed; any other value or a
                    // missing field leaves the button visible.
                    boolean followed = TextUtils.equals("1", JSON.parseObject(s).getString("status"));
                    if (followed) {
                        mFollowBtn.setVisibility(View.GONE);
                    } else {
                        mFollowBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void loadReplays(final boolean showLoading, final boolean refresh) {
        // The loading view is shown even when a request is already in flight; that request's
        // onComplete hides it again.
        if (showLoading) {
            showLoading();
        }
        if (!loading) {
            loading = true;
            // Requests 20 items starting at loadedCount; e.g. after one full page the offset is
            // 20, and a following page of 7 items sets reachedEnd and leaves loadedCount at 27.
            APIHelper.getInstance().getAuthorReplayList(authorId, showId, replayType, loadedCount, 20, new DefaultListCallback<VodDetailBean>() {
                @Override
                public void onComplete() {
                    // Clears the flag and ends any running pull refresh, then shows the list and
                    // hides the status layouts.
                    loading = false;
                    mPtrFrameLayout.refreshComplete();
                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                    hideStatusViews();
                }

                @Override
                public void onSuccess(List<VodDetailBean> vodDetailBeans) {
                    if (vodDetailBeans != null && !vodDetailBeans.isEmpty()) {
                        // The list is cleared only here, inside the non-empty branch, so the old
                        // items are replaced only once new items arrive.
                        if (refresh) {
                            adapter.getData().clear();
                        }
                        adapter.addData(vodDetailBeans);

                        VodStatusManager manager = listController.getStatusManager();
                        if (manager != null) {
                            // loadedCount is still the old value here, so it marks where this
                            // batch begins in the adapter, e.g. 20 for the second page.
                            manager.loadStatus(vodDetailBeans, loadedCount);
                        }

                        if (refresh) {
                            // Only a replacing load restarts playback; appended pages leave the
                            // current video playing.
                            startAutoPlay();
                        }

                        if (vodDetailBeans.size() < 20) {
                            reachedEnd = true;
                        }
                        loadedCount += vodDetailBeans.size();
                    } else {
                        reachedEnd = true;
                        // The empty view is shown only for loads that showed the loading view, so
                        // a quiet scroll load that finds nothing just stops paging.
                        if (showLoading) {
                            showEmpty();
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    if (showLoading) {
                        // Quiet scroll loads fail without any visible change, and loading is reset
                        // for the next scroll attempt.
                        showError();
                    }
                }
            });
        }
    }


    private void showLoading() {
        // Hides any earlier error or empty view first so only the loading view remains.
        hideStatusViews();
        mLoadLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        // The cast relies on load_anim being an animation drawable; the animation must be started
        // explicitly to run.
        AnimationDrawable anim = (AnimationDrawable) imageViewLoading.getDrawable();
        anim.start();
        textViewMessage.setText("正在加载中");
    }

    private void showEmpty() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    private void showError() {
        mPtrFrameLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Listeners are set again on each error; retry reloads with the loading view and replaces
        // the list, and after a first-load failure loadedCount is still 0, so page one is
        // refetched.
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReplays(true, true);
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button opens the network help web page instead of retrying.
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    private void hideStatusViews() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Sent after a follow changes, here or on another screen.
     */
    public void onEventMainThread(VideoFollowEvent event) {
        if (replayType != 3) {
            // isFollowed() true means followed, which hides the button. Type 3 keeps it hidden either way.
            mFollowBtn.setVisibility(event.isFollowed() ? View.GONE : View.VISIBLE);
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        //登录回调之后，检测视频的关注点赞收藏状态
        VodStatusManager manager = listController.getStatusManager();
        if (manager != null) {
            // Offset 0 reloads the status of every item already in the list, not just the last
            // page.
            manager.loadStatus(adapter.getData(), 0);
        }
    }

    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Skips events whose getSource() is this class name and applies only those from other screens.
        if (!TextUtils.equals(event.getSource(), AnchorReplayListActivity.class.getName())) {
            VodStatusManager manager = listController.getStatusManager();
            if (manager != null) {
                manager.onPraiseAndCollectEvent(event);
            }
        }
    }

    @Override
    protected String getPageCode() {
        // Maps the type to the page code used by the list controller and the click dots; types
        // other than 1 and 2 get "page_livepart".
        return replayType == 1 ? "page_videotape" : replayType == 2 ? "page_mwm" : "page_livepart";
    }

    public void gotoLiveRoom(VodDetailBean vodDetailBean) {
        //结束播放
        stopCurrentPlay();
        EventBus.getDefault().post(new BaseEvent(19));
        //进入直播播放器
        if (vodDetailBean.isVertical()) {
            MobilePlayerActivity.show(this, vodDetailBean.getRoomId(), vodDetailBean.getLiveVerticalSrc());
        } else {
            PlayerActivity.show(this, vodDetailBean.getRoomId());
        }
        //统计
        Map<String, String> mapStr = new HashMap<>();
        mapStr.put("aid", vodDetailBean.getAuthorUid());
        mapStr.put("stat", vodDetailBean.getRoomShowStatus());
        mapStr.put("rid", vodDetailBean.getRoomId());
        mapStr.put("tid", vodDetailBean.getCid2());
        String eventKey = "click_video_room|" + getPageCode();
        PointManager.getInstance().dot(eventKey, DotUtil.mapToJson(mapStr));
    }

    /**
     * Opens the list for replay types 1 or 2 with a title; no slice count is passed, so it stays
     * 0.
     */
    public static void show(Context context, String authorId, String showId, int replayType, String title) {
        Intent intent = new Intent(context, AnchorReplayListActivity.class);
        intent.putExtra("author_id", authorId);
        intent.putExtra("show_id", showId);
        intent.putExtra("replay_type", replayType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Opens slice mode (type 3); no title is passed because updateTitle builds it from sliceNum.
     */
    public static void show(Context context, String authorId, String showId, int sliceNum) {
        Intent intent = new Intent(context, AnchorReplayListActivity.class);
        intent.putExtra("author_id", authorId);
        intent.putExtra("show_id", showId);
        intent.putExtra("replay_type", 3);
        intent.putExtra("slice_num", sliceNum);
        context.startActivity(intent);
    }

    /**
     * Adds the spacing as a top offset to every item except the first, so gaps appear only between
     * items.
     */
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildLayoutPosition(view);
            if (pos == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, spacing, 0, 0);
            }
        }
    }
}
