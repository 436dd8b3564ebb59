/*
 * Shows a ranked video list for one channel id in a pull-to-refresh RecyclerView, with loading,
 * empty and error status pages around it. initView reads the id, builds the list and a
 * VodListController, then requests the rank. A successful response replaces the adapter data,
 * loads praise and collect status, and resumes auto-play. Auto-play is gated by the visible flag
 * that setUserVisibleHint keeps. Playback stops when the page is hidden, before new data is
 * applied and before a player opens. EventBus handlers refresh status after login and apply praise
 * or collect events that came from other lists.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.DYSoraFragment;
import tv.douyu.control.adapter.CommonPlayListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.TodayHotBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;

public class VideoRankFragment extends DYSoraFragment implements PtrHandler {
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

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
     * Holds the list from the last successful response. It is null before any response and after
     * one that carried no list. The login handler reuses it as held.
     */
    private List<VodDetailBean> vodList;
    private CommonPlayListAdapter adapter;

    /**
     * The default "0" is replaced in initArguments by the "cid1" argument. The id also suffixes
     * the log tags and the adapter's event tag.
     */
    private String cid = "0";//栏目频道

    /**
     * Created in initList. It drives auto-play for the RecyclerView and supplies the
     * VodStatusManager used for praise and collect state.
     */
    private VodListController listController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Stores the channel id under "cid1", which is the key initArguments reads back.
     */
    public static VideoRankFragment newInstance(String cid) {
        VideoRankFragment f = new VideoRankFragment();
        Bundle b = new Bundle();
        b.putString("cid1", cid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MasterLog.debug("fragment_zc" + cid, "onCreateView");
        return onCreateView(inflater, container, null, R.layout.fragment_video_rank);
    }

    /**
     * The order matters: cid must be set before initList builds the event tag. initList must also
     * run before loadData, whose callback uses both adapter and listController.
     */
    @Override
    protected void initView() {
        initArguments();
        initList();
        loadData(true);
        MasterLog.debug("fragment_zc" + cid, "initView");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MasterLog.debug("fragment_zc" + cid, "onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterLog.debug("fragment_zc" + cid, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the controller reports full screen, the immersive system UI flags are reapplied to
        // the activity window. startPlayback then resumes only if the page is visible.
        if (listController.isFullScreen()) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        MasterLog.debug("fragment_zc" + cid, "onStart");
        startPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        MasterLog.debug("fragment_zc" + cid, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initArguments, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    /**
     * This is the last value passed to setUserVisibleHint. startPlayback needs it to be true, so a
     * page never marked visible never auto-plays.
     */
    private boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MasterLog.debug("fragment_zc" + cid, "========" + isVisibleToUser);
        // In a pager, being swiped in calls this with true and resumes play, while being swiped
        // away passes false and stops it.
        if (isVisibleToUser) {
            visible = true;
            startPlayback();
        } else {
            visible = false;
            stopPlayback();
        }
    }

    /**
     * 返回顶部
     */
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, so share flows started from this page get
        // their results.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling to refresh is blocked while a video is full screen. Otherwise the default rule
        // applies, which allows a pull only when the content cannot scroll up any further.
        if (listController.isFullScreen()) {
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Passes false, so the list stays on screen. A failed or empty response then leaves the
        // current list in place instead of switching to a status page.
        loadData(false);
    }

    private void initArguments() {
        // If the arguments lack "cid1", cid becomes null and the event tag ends in "null".
        cid = getArguments().getString("cid1");
        EventBus.getDefault().register(this);
    }

    //设置刷新ui配置
    private void setupRefreshHeader() {
        NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        // Horizontal drags do not start a pull, so sideways swipes are not taken as refresh
        // gestures.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    protected void initList() {
        setupRefreshHeader();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new CommonPlayListAdapter(getContext(), new ArrayList<VodDetailBean>());
        // The tag is the class name plus cid, for example "...VideoRankFragment0". The praise and
        // collect handler compares event sources against this same string.
        adapter.setEventTag(VideoRankFragment.class.getName() + cid);
        mRecyclerView.setAdapter(adapter);
        // The listener reads listController when a scroll happens, so assigning the controller a
        // few lines below is enough.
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
            }
        });

        listController = new VodListController(getActivity(), mRecyclerView);
        listController.setPageCode2(getPageCode());
    }

    @Override
    protected String getPageCode() {
        return "page_vranklist";
    }


    /**
     * Stays true from the moment a request is sent until its onComplete runs. This keeps a pull
     * refresh and a retry from starting a second request.
     */
    private boolean loading;

    private void loadData(final boolean showLoadingView) {
        // The loading page is shown before the guard is checked. A repeated call while a request
        // is pending therefore shows the loading page without sending a new request.
        if (showLoadingView) {
            showLoading();
        }
        if (loading) {
            return;
        }
        loading = true;
        APIHelper.getInstance().requestVideoRank(cid, new DefaultCallback<TodayHotBean>() {
            @Override
            public void onSuccess(TodayHotBean data) {
                applyHotData(data);
            }

            @Override
            public void onComplete() {
                loading = false;
                // Ends the pull header animation, reveals the list and hides the loading, error
                // and empty pages.
                mPtrFrameLayout.refreshComplete();
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                hideStatusViews();
            }

            public void applyHotData(TodayHotBean hotBean) {
                // Stops playback before the data changes, so the controller is not left playing an
                // item that is about to be replaced.
                stopPlayback();
                vodList = null;
                if (hotBean != null) {
                    vodList = hotBean.getVodList();
                }
                // A null bean, a null list or an empty list shows the empty page only for loads
                // that display the loading page. On a pull refresh, the adapter keeps its old
                // items.
                if (vodList == null || vodList.isEmpty()) {
                    if (showLoadingView) {
                        showEmpty();
                    }
                } else {
                    // The adapter's items are cleared before the new ones are added, so a refresh
                    // replaces the items instead of appending to them.
                    adapter.getData().clear();
                    adapter.addData(vodList);

                    VodStatusManager statusManager = listController.getStatusManager();
                    if (statusManager != null) {
                        // Starting at index 0 loads status for the whole new list.
                        statusManager.loadStatus(vodList, 0);
                    }

                    startPlayback();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed pull refresh shows nothing extra, and onComplete only restores the list
                // view.
                if (showLoadingView) {
                    showError();
                }
            }
        });
    }

    /*******************************************************************************************************
     * 状态页
     */

    private void showLoading() {
        // Hides the list and the other status pages, then starts the loading frame animation. The
        // cast requires load_anim to resolve to an AnimationDrawable.
        hideStatusViews();
        mLoadLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);

        imageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewLoading.getDrawable();
        animationDrawable.start();
        textViewMessage.setText("正在加载中");
    }

    private void showEmpty() {
        mLoadLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);

        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void showError() {
        mLoadLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);

        mErrorLayout.setVisibility(View.VISIBLE);
        // The listeners are set again each time the error page is shown. Retry calls
        // loadData(true), which shows the loading page again.
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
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
     * Leaves the list's own visibility unchanged. Callers set that themselves.
     */
    private void hideStatusViews() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }


    /**
     * 登录状态更新
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // Reloads status for the whole current list from index 0 after login. vodList is passed as
        // held, which is null until a response with videos arrives.
        VodStatusManager statusManager = listController.getStatusManager();
        if (statusManager != null) {
            statusManager.loadStatus(vodList, 0);
        }
    }

    /**
     * 视频点赞，收藏事件
     */
    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events whose source equals the tag given to the adapter in initList are skipped. All
        // other events go to the status manager.
        if (TextUtils.equals(event.getSource(), VideoRankFragment.class.getName() + cid)) {
            return;
        }
        VodStatusManager statusManager = listController.getStatusManager();
        if (statusManager != null) {
            statusManager.onPraiseAndCollectEvent(event);
        }
    }

    public void openVideoRoom(VodDetailBean vodDetailBean, int position) {
        // Stops list playback before posting the bus event and opening a player activity.
        stopPlayback();
        EventBus.getDefault().post(new BaseEvent(19));
        // Vertical videos open MobilePlayerActivity with the room id and vertical source. All
        // other videos open PlayerActivity with the room id.
        if (vodDetailBean.isVertical()) {
            MobilePlayerActivity.show(getActivity(), vodDetailBean.getRoomId(), vodDetailBean.getLiveVerticalSrc());
        } else {
            PlayerActivity.show(getActivity(), vodDetailBean.getRoomId());
        }
        Map<String, String> kv = new HashMap<>();
        kv.put("fid1", vodDetailBean.getCid1());
        kv.put("stat", vodDetailBean.getRoomShowStatus());
        kv.put("aid", vodDetailBean.getAuthorUid());
        kv.put("rid", vodDetailBean.getRoomId());
        kv.put("tid", vodDetailBean.getCid2());
        // The reported position is 1-based, so the first row, at position 0, is sent as "1".
        kv.put("pos", String.valueOf(position + 1));
        PointManager.getInstance().addDot("click_video_room|page_vranklist", DotUtil.mapToJson(kv));
    }

    /*********************************************************************************************************
     * 列表视频自动播放
     */

    /**
     * 页面可见时开始播放
     */
    public void startPlayback() {
        // Both the visible flag and a created controller are required. A call from
        // setUserVisibleHint before initList therefore does nothing.
        if (visible && listController != null) {
            listController.resumePlay();
        }

    }

    /**
     * 停止视频播放
     */
    public void stopPlayback() {
        if (listController != null) {
            listController.stopPlayback();
        }
    }

    /**
     * Adds a fixed gap below every item. The left, top and right offsets are zero.
     */
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The spacing is resolved through the enclosing fragment's resources when the decoration
         * is constructed, so the fragment must be attached at that point.
         */
        private int spacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, spacing);
        }
    }
}
