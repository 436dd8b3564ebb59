/*
 * Shows a paged feed of posts and dynamics for one partition in a RecyclerView. Pages come from a
 * Retrofit endpoint; each item's text, media and vote data are normalized, then appended to the
 * FollowAdapter's data list, which every other method reads and changes by position. Adapter taps
 * arrive in onItemClick or onImageClick, which tell single from double taps by timing and post
 * delayed messages to a StaticHandler. onMessageListener then opens detail screens, sharing, menus
 * or votes, while a double tap plays a Lottie animation and likes the item. Likes, follows and
 * votes change the adapter items before or after their network calls, and broadcasts from other
 * screens patch counts in place.
 */
package com.evmeto.yuba.views.fragments;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evmeto.localbridge.widget.DyMobileBindDialog;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.adapter.FollowAdapter;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.reactnative.module.ShareModule;
import com.evmeto.yuba.receiver.NetBroadcastReceiver;
import com.evmeto.yuba.util.NetUtil;
import com.evmeto.yuba.util.SdkAlertDialog;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.views.DynamicCommentActivity;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.DynamicForwardActivity;
import com.evmeto.yuba.views.DynamicReportActivity;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evmeto.yuba.views.ThemePostActivity;
import com.evmeto.yuba.views.ZoneActivity;
import com.evmeto.yuba.widget.BasePopupWindow;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.SdkPageShareDialog;
import com.evmeto.yuba.widget.StaticHandler;
import com.evmeto.yuba.widget.ZonePageTopDialog;
import com.evmeto.yuba.widget.jcvideo.JCUtils;
import com.evmeto.yuba.widget.jcvideo.JCVideoPlayer;
import com.evmeto.yuba.widget.jcvideo.JCVideoPlayerStandard;
import com.evmeto.yuba.widget.listener.OnItemClickListener;
import com.evmeto.yuba.widget.listener.OnMessageListener;
import com.evmeto.yuba.widget.listener.OnVoteItemClickListener;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PartitionFollowFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        LoadMoreRecyclerView.OnLoadMoreListener,
        OnItemClickListener, OnMessageListener, OnVoteItemClickListener, PullToRefreshLayout.OnPullListener {

    /**
     * Listens for connectivity changes; created and registered on the host activity by
     * registerNetBroadcast during onCreate, and unregistered in onDestroy.
     */
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Receives the six feed actions registered in onCreate; reload does nothing while this is
     * still null.
     */
    private MyBroadcastReceiver mReceiver;

    private LoadMoreRecyclerView mRecyclerView;

    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Next page to request. It starts at 1, is reset to 1 by localReload, and grows by one after
     * each successful load, so after a response it points one past the page just received.
     */
    private int mPage = 1;

    /**
     * Loading, empty and no-connection panels; whenever getData's callbacks change them, they
     * leave at most one of the three visible.
     */
    private LinearLayout loading;
    /**
     * Frame animation of the loading image, started in onViewCreated and started again by the
     * reload button.
     */
    private AnimationDrawable animation;
    private LinearLayout noContent;
    private LinearLayout noConnect;
    /**
     * Share dialog, rebuilt by sharePost each time it opens; calling sharePost while it is showing
     * only closes it.
     */
    private SdkPageShareDialog mOprDialog;
    /**
     * More-menu dialog with the same toggle behaviour in showMoreMenu.
     */
    private ZonePageTopDialog mTopDialog;
    private FollowAdapter mAdapter;

    /**
     * Rich-text parser taken from ContentManager in onCreate; ToSpan uses it to fill the resTitle
     * and resContent fields the adapter displays.
     */
    private RichParser mParser;

    private static final String PARTITION_ID = "partition_id";
    private static final String PARTITION_NAME = "partition_name";
    /**
     * Both stay empty strings when the arguments lack them; the id is substituted into the feed
     * request path and sent with statistics events.
     */
    private String mPartitionId = "";
    private String mPartitionName = "";

    /**
     * Reused statistics map, cleared before each event so keys from an earlier event are not sent
     * again.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Player started by autoPlayVideo; set to null whenever all videos are released, and the
     * network handler uses it to show the player's dialog.
     */
    public JCVideoPlayerStandard VideoPlaying;
    /**
     * Kept current by onScrolled: adapter index of the first visible row, number of visible rows
     * and adapter item count; autoPlayVideo walks visibleCount child views.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;

    /**
     * Divider and post bar, shown after a successful load and hidden again when a fresh load
     * fails.
     */
    private ImageView line;
    private RelativeLayout postBar;
    /**
     * Popup offering to join the group before posting; its content is measured once in
     * onViewCreated so onClick can place it by its measured size.
     */
    private BasePopupWindow basePopupWindow;
    /**
     * Taken from the page 1 response; together with isFollowing it decides whether the post bar
     * opens the editor directly or shows the join popup.
     */
    private String groupId;
    private int isFollowing;
    /**
     * Layout manager kept so onScrolled can read the first and last visible positions.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Time of the previous tap; with mCurTime it lets onItemClick and onImageClick detect two taps
     * within 300 ms.
     */
    private long mLastTime = 0;

    /**
     * Time of the latest tap; both timestamps return to 0 once a double tap is recognized, so a
     * third quick tap starts a new pair instead of chaining.
     */
    private long mCurTime = 0;

    /**
     * Statistics map used only by the follow event in showMoreMenu.
     */
    private Map<String, String> dotParams = new HashMap<>();

    /**
     * Time of the last accepted like click; isRepeatClick changes it only when it accepts a click.
     */
    private long mLastOnClickTime;

    //双击弹出赞
    private StaticHandler mHandler;
    //双击点赞动画View
    private FrameLayout mGestureDetectorView;
    //监听
    private GestureDetector mGestureDetector;

    /**
     * Horizontal coordinate of the last touch-down, relative to the overlay view, used as the left
     * edge of the like animation.
     */
    private float mRawX;

    /**
     * Set from each response when the current page reaches totalPage; while true, load-more calls
     * end in getData without a request.
     */
    private boolean isEnd;

    /**
     * Optional listener told after a fresh load succeeds.
     */
    private OnRefreshListener onRefreshListener;

    /**
     * 刷新回调接口
     */
    public interface OnRefreshListener {
        /**
         * Called with true, and only after a type 1 load in getData has succeeded.
         */
        public void onRefresh(boolean isShow);
    }

    /**
     * Vertical coordinate of the last touch-down, relative to the overlay view; the animation box
     * ends at this height.
     */
    private float mRawY;

    /**
     * Puts the id and name into the fragment arguments, which the framework keeps across
     * recreation, so onAttach can read them back.
     */
    public static PartitionFollowFragment newInstance(String partitionId, String partitionName) {

        PartitionFollowFragment fragment = new PartitionFollowFragment();
        Bundle args = new Bundle();
        args.putString(PARTITION_ID, partitionId);
        args.putString(PARTITION_NAME, partitionName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Missing arguments or null values leave the empty-string defaults in place.
        if (getArguments() != null) {
            String cid = getArguments().getString(PARTITION_ID);
            String name = getArguments().getString(PARTITION_NAME);
            if (cid != null) {
                mPartitionId = cid;
            }
            if (name != null) {
                mPartitionName = name;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One receiver handles six actions sent by other screens; it is registered on the host
        // activity and removed from it in onDestroy, so both calls rely on the same activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evmeto.yuba.comment");
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.postDetailQuit");
        filter.addAction("com.douyusdk.logout");
        filter.addAction("com.evmeto.yuba.share");
        filter.addAction("com.douyusdk.dynamicDetailQuit");
        mReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, filter);
        registerNetBroadcast();
        // The parser must exist before any page arrives, since ToSpan calls it on every item;
        // loading starts only later, in onViewCreated.
        mParser = ContentManager.getInstance().getRichParser(getContext());
    }

    private void registerNetBroadcast() {
        IntentFilter netBroadcastFilter = new IntentFilter();
        // Standard platform connectivity broadcast; the handler below reads the current state on
        // each change.
        netBroadcastFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.netEventHandler = new NetBroadcastReceiver.NetEventHandler() {
            @Override
            public void onNetChange() {
                // A state of 2 makes the autoplayed player, if any, show its dialog with false; a
                // state of 1 saves the dialog status as true; other values do nothing.
                int netEventHandle = NetUtil.getNetworkState(YubaApplication.getInstance().getApplication());
                if (netEventHandle == 2) {
                    if (VideoPlaying != null) {
                        VideoPlaying.showWifiDialog(false);
                    }
                } else if (netEventHandle == 1) {
                    JCUtils.saveWifiDialogStatus(getContext(), true);
                }
            }
        };
        getActivity().registerReceiver(netBroadcastReceiver, netBroadcastFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view is not attached to the container here and
        // the framework adds it itself.
        return inflater.inflate(R.layout.yb_sdk_all_follow_partition, null);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.ls_dynamic);
        // Without an item animator, notifyItemChanged and range inserts redraw rows directly, with
        // no change animation on like or vote updates.
        mRecyclerView.setItemAnimator(null);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter owns the data list used by position everywhere in this class; it also
        // reports item, image and vote clicks back here.
        mAdapter = new FollowAdapter(getContext(), 1);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnVoteItemClickListener(this);
        mAdapter.setOnItemClickListener(this);

        // Scrolling to the list end calls onLoadMore, which asks getData for the next page.
        mRecyclerView.setOnLoadMoreListener(this);

        //加入按钮的悬浮窗
        basePopupWindow = new BasePopupWindow(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.yb_view_join_popup_window, null);
        basePopupWindow.setContentView(contentView);
        basePopupWindow.setOutsideTouchable(true);
        basePopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The join button sends the join request only when a group id is known, but in every case
        // marks the user as following, closes the popup and starts ThemePostActivity with request
        // code 1002, the code onActivityResult checks.
        basePopupWindow.getContentView().findViewById(R.id.iv_join_yb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(groupId)) {

                    joinYBGroup(groupId);

                }
                isFollowing = 1;
                basePopupWindow.dismiss();
                ThemePostActivity.startActivityForResult(PartitionFollowFragment.this, mPartitionId, 12, 1002);

            }
        });

        basePopupWindow.getContentView().findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                basePopupWindow.dismiss();

            }
        });

        postBar = view.findViewById(R.id.post);
        postBar.setOnClickListener(this);


        // Autoplay is checked only when scrolling comes to rest; onScrolled keeps the
        // visible-range fields that check depends on.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://当前滑动停止
                        autoPlayVideo(recyclerView);
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING://当前拖动滑动
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING://当前惯性滑动
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                firstVisible = firstVisibleItem;
                // Example: first visible position 3 and last visible 5 give visibleCount 3.
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
                totalCount = mAdapter.getItemCount();
            }
        });

        line = view.findViewById(R.id.bg);
        pullToRefreshLayout = view.findViewById(R.id.refresh_layout_message);
        pullToRefreshLayout.setOnPullListener(this);

        loading = view.findViewById(R.id.sdk_currency_first_loading);
        ImageView loadingImg = view.findViewById(R.id.sdk_currency_first_loading_img);
        // The image's background must be an AnimationDrawable, as the layout sets it; any other
        // drawable makes this cast throw.
        animation = (AnimationDrawable) loadingImg.getBackground();
        animation.start();

        noContent = view.findViewById(R.id.sdk_currency_no_content);
        TextView tv = view.findViewById(R.id.no_conn_des);
        // Empty-state text set here; the second description line is cleared.
        tv.setText("暂无动态数据");
        TextView tv2 = view.findViewById(R.id.no_conn_des2);
        tv2.setText("");

        noConnect = view.findViewById(R.id.sdk_currency_no_connect);
        TextView noConnectConfig = view.findViewById(R.id.sdk_currency_no_connect_config);
        TextView btnReload = view.findViewById(R.id.sdk_currency_btn_error_reload);

        noConnectConfig.setOnClickListener(this);
        btnReload.setOnClickListener(this);

        // First load asks for page 1 as type 1, which clears the adapter list before filling it.
        getData(mPage, 1);

        mGestureDetectorView = view.findViewById(R.id.gesture_detector_view);

        // The listener records touch-down coordinates that addAnimationView later uses.
        mGestureDetector = new GestureDetector(getContext(), new LearnGestureListener());

        mGestureDetectorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the overlay goes to the detector; because onDown returns false,
                // the down event is not consumed and the overlay receives no more of that gesture.
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // Handler that delivers the delayed tap messages back to onMessageListener; it is created
        // after getData starts, whose results arrive asynchronously.
        mHandler = new StaticHandler(getContext());
        mHandler.setOnMessageListener(this);
    }


    /**
     * Looks through the first visibleCount child views for a shown video_player and acts on the
     * first one that is fully on screen. If none is found, every video is released and
     * VideoPlaying is cleared.
     */
    void autoPlayVideo(RecyclerView view) {

        for (int i = 0; i < visibleCount; i++) {

            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.video_player) != null
                    && view.getChildAt(i).findViewById(R.id.video_player).getVisibility() == View.VISIBLE) {

                JCVideoPlayerStandard jcVideoPlayer =
                        view.getChildAt(i).findViewById(R.id.video_player);

                Rect rect = new Rect();
                jcVideoPlayer.getLocalVisibleRect(rect);
                int videoheight = jcVideoPlayer.getHeight();

                // Fully visible test: with a 400 px player, a visible rect of 0..400 passes, while
                // 120..400, top cut off, fails.
                if (rect.top == 0 && rect.bottom == videoheight) {
                    // Only a player in state 0 or 7 that reports isFromDY is started, and only
                    // when the network state is 1; a player in any other state is left as it is.
                    if ((jcVideoPlayer.currentState == 0
                            || jcVideoPlayer.currentState == 7)
                            && jcVideoPlayer.isFromDY()) {

                        //wifi条件下自动播放
                        if (1 == NetUtil.getNetworkState(getContext())) {
                            jcVideoPlayer.startButton.performClick();
                            VideoPlaying = jcVideoPlayer;
                        }

                    }
                    // The first fully visible player ends the search whether or not it was
                    // started, so later players are not considered and nothing is released.
                    return;
                }

            }

        }

        // Reached only when no fully visible player was found.
        JCVideoPlayer.releaseAllVideos();
        VideoPlaying = null;
    }

    /**
     * @param position 点击的位置
     * @param type     操作类型
     */
    @Override
    public void onItemClick(int position, int type) {

        // Clicks that arrive before any item is loaded are ignored.
        if (mAdapter.data.size() == 0) return;

        // Type 9 toggles the like at once, without the double-tap timing, after passing the 800 ms
        // repeat guard, the login check and the network check.
        if (type == 9) {
            if (!isRepeatClick()) {
                if (LoginUserManager.getInstance().isLogin()) {
                    if (SystemUtil.isNetworkConnected(getContext())) {
                        if (mAdapter.data.get(position).isLiked) {
                            requestDisLikeDynamic(position);
                        } else {
                            requestLikeDynamic(position);
                        }
                    } else {
                        ToastUtil.showMessage(getContext(), R.string.NoConnect, 0);
                    }
                } else {
                    Yuba.requestLogin();
                }
            }
            return;
        }


        // Type -2 requests the next page with load-more behaviour, the same call onLoadMore makes.
        if (type == -2) {
            getData(mPage, 2);
        } else {

            // While a like animation is still on the overlay, any tap only adds another animation.
            if (mGestureDetectorView.getChildCount() > 0) {

                addAnimationView();

            } else {

                // Example: a tap at 1000 ms posts a delayed single-tap message; a second tap at
                // 1200 ms gives 200 < 300 and is treated as a double tap.
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 300) {

                    // Resetting both times means a third tap at 1350 ms compares against 0 and
                    // counts as a new first tap.
                    mCurTime = 0;
                    mLastTime = 0;

                    Message message = new Message();
                    message.arg1 = position;
                    message.what = 2;
                    // Removes the single-tap message still pending from the first tap; its 310 ms
                    // delay is longer than the 300 ms window, so it has not yet run when the
                    // second tap qualifies.
                    mHandler.removeMessages(1);
                    // What 2 makes onMessageListener play the like animation at the last touch
                    // point.
                    mHandler.sendEmptyMessage(2);

                    BasePostNews.BasePostNew bpn = mAdapter.data.get(position);

                    if (LoginUserManager.getInstance().isLogin()) {

                        if (SystemUtil.isNetworkConnected(getContext())) {

                            // A double tap only likes; it never removes a like already given.
                            if (!bpn.isLiked) {

                                requestLikeDynamic(position);

                            }
                        } else {

                            ToastUtil.showMessage(getContext(), R.string.NoConnect, 0);

                        }
                    } else {

                        Yuba.requestLogin();

                    }

                } else {

                    Message message = new Message();
                    message.arg1 = position;
                    message.arg2 = type;
                    message.what = 1;

                    // The single-tap action waits 310 ms so a second tap can still cancel it;
                    // onMessageListener checks the position against the list size when it runs.
                    mHandler.sendMessageDelayed(message, 310);

                }

            }
        }

    }

    /**
     * 防止800毫秒内重复点击
     */
    private boolean isRepeatClick() {
        // Example: with a click accepted at 1000 ms, one at 1500 ms is rejected and leaves the
        // stored time at 1000, so a click at 1900 ms (900 ms later) is accepted.
        long current = System.currentTimeMillis();
        long timeD = current - mLastOnClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        mLastOnClickTime = current;
        return false;
    }

    /***
     * @param position 位置
     * @param type     关注状态，0 为未关注
     */
    private void showMoreMenu(final int position, final int type) {
        // A second call while the menu shows closes it instead of opening another.
        if (mTopDialog != null && mTopDialog.isShowing()) {
            mTopDialog.cancel();
        } else {
            mTopDialog = new ZonePageTopDialog(getContext(), R.style.yb_setting_dialog);
            mTopDialog.setType(type);
            // Unfollow confirmation, created each time the menu opens; its confirm button calls
            // followAuthor with false for this position.
            backDialog = new SdkAlertDialog(getContext(), R.style.yb_toast_dialog, new SdkAlertDialog.LeaveMeetingDialogListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.btn_cancel_send) {
                        backDialog.dismiss();
                    } else if (id == R.id.btn_submit_send) {
                        followAuthor(position, false);
                        backDialog.dismiss();
                    }
                }
            }, "确定不再关注此人?", "取消", "确定");
            mTopDialog.setOnSettingDialogItemClickListener(new ZonePageTopDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int v) {

                    if (LoginUserManager.getInstance().isLogin()) {

                        // Item 1 follows or unfollows. Type 0 follows at once and sends a
                        // statistics event with the 0-based position; any other type shows the
                        // confirmation first.
                        if (v == 1) {
                            if (SystemUtil.isNetworkConnected(getContext())) {

                                if (type == 0) {
                                    dotParams.clear();
                                    dotParams.put("class", mPartitionName);
                                    dotParams.put("pos", position + "");
                                    dotParams.put("tid", mPartitionId);
                                    dotParams.put("cid", mPartitionId);
                                    Yuba.onEventStatistics("click_tag_all_news_follow|page_live", dotParams);
                                    followAuthor(position, true);
                                } else {
                                    backDialog.show();
                                }
                            } else {
                                ToastUtil.showMessage(getContext(), R.string.NoConnect, 0);
                            }
                        } else if (v == 2) {
                            String result = "";
                            if (mAdapter.data.get(position).imglist != null && mAdapter.data.get(position).imglist.size() > 0) {
                                result = "[图片]";
                            }
                            DynamicReportActivity.start(getContext(), 2, mAdapter.data.get(position).avatar, mAdapter.data.get(position).nickName, mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.resTitle + result : mAdapter.data.get(position).resContent + result, "" + mAdapter.data.get(position).feedId);
                        }

                    } else {

                        Yuba.requestLogin();

                    }

                    // The menu closes after every choice, including when a login request was made
                    // instead.
                    mTopDialog.cancel();
                }
            });
            mTopDialog.setCanceledOnTouchOutside(true);
            mTopDialog.show();
        }
    }

    /**
     * 取消关注确认弹窗
     */
    private SdkAlertDialog backDialog;

    /**
     * 关注用户
     *
     * @param position
     * @param follow     关注或取消关注
     */
    private void followAuthor(final int position, final boolean follow) {
        // Type "1" follows and "-1" unfollows; the header map is built over the same path,
        // parameters and method as the request.
        final Map<String, String> map = new HashMap<>();
        map.put("toUid", mAdapter.data.get(position).uid + "");
        map.put("type", follow ? "1" : "-1");
        Map<String, String> header = new HeaderHelper().getHeaderMap("follow/user", map, "POST");

        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .followAuthor(header, map)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        mAdapter.data.get(position).isFollowed = follow ? 1 : 0;
                        // Every loaded item by the same uid gets the new state, so all rows of one
                        // author agree.
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (mAdapter.data.get(i).uid == mAdapter.data.get(position).uid) {
                                mAdapter.data.get(i).isFollowed = follow ? 1 : 0;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getContext(), follow ? "关注成功" : "取消关注成功", 0);
                    }

                    @Override
                    public void onFailure() {
                        // Failure sets only the clicked item to the opposite of the requested
                        // state; other items by that author are left unchanged.
                        mAdapter.data.get(position).isFollowed = follow ? 0 : 1;
                        ToastUtil.showMessage(getContext(), follow ? "关注失败" : "取消关注失败", 0);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onCommentSpanClick(int position, int type, HotComments.HotComment.SubReplies reply) {

    }


    /**
     * @param position 点击的位置
     * @param type     操作类型
     */
    @Override
    public void onImageClick(int position, int type) {

        // Uses the same double-tap scheme as onItemClick, but the delayed single-tap message is
        // what 3, which opens the image preview at the image index carried in arg2.
        if (mGestureDetectorView.getChildCount() > 0) {

            addAnimationView();

        } else {


            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < 300) {

                mCurTime = 0;
                mLastTime = 0;

                Message message = new Message();
                message.arg1 = position;
                message.what = 2;
                // Removes the pending preview message from the first tap before the like is
                // handled.
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessage(2);
                if (LoginUserManager.getInstance().isLogin()) {

                    if (SystemUtil.isNetworkConnected(getContext())) {

                        if (!mAdapter.data.get(position).isLiked) {

                            requestLikeDynamic(position);

                        }
                    } else {

                        ToastUtil.showMessage(getContext(), R.string.NoConnect, 0);

                    }
                } else {

                    Yuba.requestLogin();

                }

            } else {


                // First tap of a possible pair: the preview waits 310 ms and is removed if a
                // second tap comes within 300 ms.
                Message message = new Message();
                message.arg1 = position;
                message.arg2 = type;
                message.what = 3;

                mHandler.sendMessageDelayed(message, 310);


            }

        }
    }

    /**
     * 点赞
     *
     * @param position
     */
    private void requestLikeDynamic(final int position) {
        // The like is shown only after the server confirms it. The item object is captured, not
        // the position, so after a refresh indexOf finds its new row, or returns -1 and no row is
        // notified.
        Map<String, String> map = new HashMap<>();
        map.put("dst_id", "" + mAdapter.data.get(position).feedId);
        map.put("dst_type", "0");
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headerMap = headerHelper.getHeaderMap("wb/v3/like", map, "POST");
        final BasePostNews.BasePostNew likedItem = mAdapter.data.get(position);
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .requestLikeDynamic(headerMap, map)
                .enqueue(new DefaultCallback<String>() {
                    @Override
                    public void onResponse(String data) {
                        likedItem.isLiked = true;
                        // Example: likes 12 becomes 13 and the heart is set only in this success
                        // path.
                        likedItem.likes++;
                        int index = mAdapter.data.indexOf(likedItem);
                        if (index >= 0) {
                            mAdapter.notifyItemChanged(index);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // On failure the row is only redrawn; its like state and count were never
                        // changed.
                        int index = mAdapter.data.indexOf(likedItem);
                        if (index >= 0) {
                            mAdapter.notifyItemChanged(index);
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void requestDisLikeDynamic(final int position) {
        // Unlike is applied before the request: likes 10 shows as 9 at once and returns to 10,
        // liked, if the request fails; success needs no further change.
        final BasePostNews.BasePostNew unlikedItem = mAdapter.data.get(position);
        mAdapter.data.get(position).isLiked = false;
        mAdapter.data.get(position).likes--;
        mAdapter.notifyItemChanged(position);

        Map<String, String> map = new HashMap<>();
        map.put("dst_id", "" + mAdapter.data.get(position).feedId);
        map.put("dst_type", "0");
        // The feed id is sent both as dst_id and as feed_id.
        map.put("feed_id", "" + mAdapter.data.get(position).feedId);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headerMap = headerHelper.getHeaderMap("wb/v3/likeCancel", map, "POST");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .likeCancel(headerMap, map)
                .enqueue(new DefaultCallback<String>() {
                    @Override
                    public void onResponse(String data) {

                    }

                    @Override
                    public void onFailure() {
                        unlikedItem.isLiked = true;
                        unlikedItem.likes++;
                        int index = mAdapter.data.indexOf(unlikedItem);
                        if (index >= 0) {
                            mAdapter.notifyItemChanged(index);
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        // Leaving the foreground stops every player and forgets the autoplayed one, so
        // autoPlayVideo must find a player again after the next scroll.
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        VideoPlaying = null;
    }

    private void sharePost(final int position) {

        // Same toggle as the more menu: a call while the dialog shows only closes it.
        if (mOprDialog != null && mOprDialog.isShowing()) {

            mOprDialog.cancel();

        } else {

            mOprDialog = new SdkPageShareDialog(getContext(), R.style.yb_setting_dialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int v) {

                    // Dialog codes: 6 forwards, 5 copies the share link, 1 to 4 share to an
                    // outside target, and 0 only closes the dialog.
                    if (v == 6) {

                        if (LoginUserManager.getInstance().isLogin()) {

                            boolean isSource = mAdapter.data.get(position).sourceFeed == null ? false : true;


                            // Cover image order: first image thumbnail, else first video
                            // thumbnail, else the source author's avatar for a forwarded item,
                            // else the item's own avatar; imglist and video must not be null here.
                            String image = mAdapter.data.get(position).imglist.size() > 0 ?
                                    mAdapter.data.get(position).imglist.get(0).thumbUrl :
                                    mAdapter.data.get(position).video.size() > 0 ?
                                            mAdapter.data.get(position).video.get(0).thumb : (isSource) ?
                                            mAdapter.data.get(position).sourceFeed.avatar : mAdapter.data.get(position).avatar;


                            // Forwarding a forward passes the forwarder's nickname and text plus
                            // the source's name and text. The id is the post id when the item
                            // wraps a post, else the feed id, with "1" or "0" saying which.
                            if (isSource) {

                                String name = mAdapter.data.get(position).sourceFeed.nickName;
                                String content = (mAdapter.data.get(position).sourceFeed.post != null) ?
                                        mAdapter.data.get(position).sourceFeed.post.title :
                                        mAdapter.data.get(position).sourceFeed.content;

                                DynamicForwardActivity.start(getContext(),
                                        mAdapter.data.get(position).post != null ?
                                                mAdapter.data.get(position).post.postId :
                                                mAdapter.data.get(position).feedId,
                                        mAdapter.data.get(position).nickName,
                                        mAdapter.data.get(position).content,
                                        name, content,
                                        image, mAdapter.data.get(position).post != null ? "1" : "0");

                            } else {

                                String name = mAdapter.data.get(position).nickName;
                                String content = (mAdapter.data.get(position).post != null)
                                        ? mAdapter.data.get(position).post.title :
                                        mAdapter.data.get(position).content;

                                DynamicForwardActivity.start(getContext(),
                                        mAdapter.data.get(position).post != null ?
                                                mAdapter.data.get(position).post.postId : mAdapter.data.get(position).feedId,
                                        name, content, image, mAdapter.data.get(position).post != null ? "1" : "0");

                            }
                        } else {
                            Yuba.requestLogin();
                        }

                    } else if (v == 5) {
                        // Copies the item's share url to the clipboard and confirms with a toast.
                        SystemUtil.clipboardCopy(getContext(), mAdapter.data.get(position).shareUrl);
                        ToastUtil.showMessage(getContext(), "已复制", 0);
                    } else if (v != 0) {

                        ShareModule shareModule = new ShareModule(getActivity());
                        String title;
                        String content;
                        if (mAdapter.data.get(position).post == null) {
                            title = "@" + mAdapter.data.get(position).nickName;
                            content = mAdapter.data.get(position).content;
                        } else {
                            title = mAdapter.data.get(position).post.title;
                            content = mAdapter.data.get(position).post.content;
                        }
                        // Title and content are both run through SpannableParserHelper; content is
                        // also shortened by shareToSpan.
                        title = SpannableParserHelper.getInstance().parse(title);
                        content = shareToSpan(content);

                        shareModule.setTitle(title);
                        shareModule.setContent(content);
                        shareModule.setUrl(mAdapter.data.get(position).shareUrl);

                        String image;

                        // Image by subType: 2, 3 or 4 take the first video thumbnail and 1 the
                        // first full image url, with "" when that list is empty; any other subType
                        // uses the avatar.
                        if (mAdapter.data.get(position).subType == 2 || mAdapter.data.get(position).subType == 3 || mAdapter.data.get(position).subType == 4) {

                            image = mAdapter.data.get(position).video.size() > 0 ? mAdapter.data.get(position).video.get(0).thumb : "";

                        } else if (mAdapter.data.get(position).subType == 1) {

                            image = mAdapter.data.get(position).imglist.size() > 0 ? mAdapter.data.get(position).imglist.get(0).url : "";

                        } else {

                            image = mAdapter.data.get(position).avatar;

                        }

                        shareModule.setImageUrl(image);
                        shareModule.setShareFrom(1);
                        shareModule.setPostId("" + mAdapter.data.get(position).feedId);

                        // Codes 1 to 4 each pick the target string passed to performShare.
                        if (v == 1) {
                            shareModule.performShare("WEIXIN");
                        } else if (v == 2) {
                            shareModule.performShare("WEIXIN_CIRCLE");
                        } else if (v == 3) {
                            shareModule.performShare("SINA");
                        } else if (v == 4) {
                            shareModule.performShare("QQ");
                        }
                    }
                    mOprDialog.cancel();
                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }

    }

    /**
     * 转换为分享用的文本，超长时截断
     *
     * @param about
     * @return
     */
    private String shareToSpan(String about) {

        // Parsing runs before the length check, so the 150-character limit applies to the parsed
        // text, not the raw markup.
        String a = SpannableParserHelper.getInstance().parse(about);

        // Text of up to 150 characters is kept whole. Anything longer is cut to its first 150
        // characters: 200 characters become 150.
        if (a.length() > 150) {

            a = a.substring(0, 150);

        }
        return a;
    }

    @Override
    public void onLoadMore() {
        // Ignored until the first page has items, so the first load stays a type 1 load.
        if (mAdapter.data.size() == 0) return;
        getData(mPage, 2);
    }


    /**
     * Type 1 is a fresh load that clears the list when the response arrives; type 2 appends. Once
     * isEnd is set, a type 2 call only finishes the refresh layout with result 1 and sends
     * nothing.
     */
    private void getData(final int page, final int type) {
        if (isEnd && type == 2) {
            pullToRefreshLayout.refreshFinish(1);
        } else {

            // Footer state 1 while the request runs; the response sets 0 when no more pages
            // remain, and a failed load-more sets 2.
            mAdapter.setLoadState(1);

            Map<String, String> map = new HashMap<>();
            map.put("page", page + "");
            HeaderHelper headerHelper = new HeaderHelper();
            // The header map is built over the same path the call requests, with the partition id
            // substituted, plus the page parameter and GET.
            Map<String, String> headerMap = headerHelper.getHeaderMap("wb/v3/catefeed/{cate_id}".replace("{cate_id}", mPartitionId), map, "GET");

            RetrofitHelper.getRetrofit()
                    .create(APIHelper.class)
                    .partitionDynamic(mPartitionId, headerMap, map)
                    .enqueue(new DefaultCallback<BasePostNews>() {
                        @Override
                        public void onResponse(BasePostNews data) {
                            // Group id and follow state come only from page 1, so later pages
                            // cannot change them.
                            if (page == 1) {
                                groupId = data.groupId;
                                isFollowing = data.isFollowing;
                            }

                            // The old list is cleared only once new data has arrived, so it stays
                            // on screen during a refresh.
                            if (type == 1) {
                                mAdapter.data.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            // Compares the field mPage before it is increased: with totalPage 3,
                            // receiving page 3 sets isEnd and moves mPage to 4, and the next
                            // load-more stops at the top of getData.
                            isEnd = mPage >= data.totalPage;
                            // The footer goes to 0 when the server reports no pages or this page
                            // holds fewer than 20 items.
                            if (data.totalPage == 0 || data.list.size() < 20) {
                                mAdapter.setLoadState(0);
                            }
                            // Insert range starts at the old size: 20 rows plus a page of 20
                            // notifies positions 20 to 39.
                            int positionStart = mAdapter.data.size();
                            mAdapter.data.addAll(ToSpan(data.list));
                            if (mAdapter.data.size() == 0) {
                                noContent.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                                noConnect.setVisibility(View.GONE);
                            } else {
                                loading.setVisibility(View.GONE);
                                noContent.setVisibility(View.GONE);
                                noConnect.setVisibility(View.GONE);
                            }
                            mPage++;
                            pullToRefreshLayout.refreshFinish(0);
                            mAdapter.notifyItemRangeInserted(positionStart, data.list.size());
                            mRecyclerView.loadMoreFinish();
                            if (type == 1 && onRefreshListener != null) {
                                onRefreshListener.onRefresh(true);
                            }
                            postBar.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onFailure() {
                            // A failed fresh load empties the list and hides the post bar and
                            // divider; a failed load-more only sets the footer to 2, keeping the
                            // list and mPage, so a retry asks for the same page.
                            if (type == 1) {
                                mAdapter.data.clear();
                                mAdapter.notifyDataSetChanged();
                                postBar.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            }
                            if (type == 2) {
                                mAdapter.setLoadState(2);
                            } else {
                                loading.setVisibility(View.GONE);
                                noContent.setVisibility(View.GONE);
                                noConnect.setVisibility(View.VISIBLE);
                            }
                            pullToRefreshLayout.refreshFinish(1);
                        }
                    });
        }
    }

    /**
     * Changes each item in place and returns the same list. Post items take media from the nested
     * post, titles and contents are parsed by mParser, and options the user already voted for get
     * checkedState 3. A vote is kept only when its first entry has at least two options; forwarded
     * items then take subType and media from their source.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).post != null) {
                list.get(i).imglist = list.get(i).post.imglist;
                list.get(i).video = list.get(i).post.video;
                list.get(i).post.resTitle = mParser.parse(list.get(i).post.title);
                list.get(i).post.resContent = mParser.parse(list.get(i).post.content);
                // The guard requires a non-empty vote list whose first entry has an options list
                // with more than one option; otherwise the item's vote is set to null.
                if (list.get(i).post.vote != null && list.get(i).post.vote.size() > 0 && list.get(i).post.vote.get(0) != null && list.get(i).post.vote.get(0).options != null && list.get(i).post.vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote vote = list.get(i).post.vote.get(0);
                    // Example: userVoted holding "a" and "c" with options a, b, c marks a and c as
                    // 3 and leaves b unchanged.
                    for (int m = 0; m < vote.userVoted.size(); m++) {
                        for (int j = 0; j < vote.options.size(); j++) {
                            if (vote.userVoted.get(m).equals(vote.options.get(j).optionId)) {
                                vote.options.get(j).checkedState = 3;
                            }
                        }
                    }
                    // Copying the post's vote list up to the item lets the vote handlers read
                    // item.vote for posts and dynamics alike.
                    list.get(i).vote = list.get(i).post.vote;
                } else {
                    list.get(i).vote = null;
                }
            } else {
                list.get(i).resContent = mParser.parse(list.get(i).content);
                if (list.get(i).vote != null && list.get(i).vote.size() > 0 && list.get(i).vote.get(0) != null && list.get(i).vote.get(0).options != null && list.get(i).vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote vote = list.get(i).vote.get(0);
                    for (int m = 0; m < vote.userVoted.size(); m++) {
                        for (int j = 0; j < vote.options.size(); j++) {
                            if (vote.userVoted.get(m).equals(vote.options.get(j).optionId)) {
                                vote.options.get(j).checkedState = 3;
                            }
                        }
                    }
                } else {
                    list.get(i).vote = null;
                }
            }

            // This step runs after the post branch, so for a forwarded item the source's images,
            // video and subType replace those copied above.
            if (list.get(i).sourceFeed != null) {

                if (list.get(i).sourceFeed.post != null) {
                    list.get(i).subType = list.get(i).sourceFeed.subType;
                    list.get(i).imglist = list.get(i).sourceFeed.post.imglist;
                    list.get(i).video = list.get(i).sourceFeed.post.video;
                    list.get(i).sourceFeed.post.resTitle = mParser.parse(list.get(i).sourceFeed.post.title);
                    list.get(i).sourceFeed.post.resContent = mParser.parse(list.get(i).sourceFeed.post.content);
                    // The source's vote is copied from its nested post without the option-count
                    // check applied above.
                    list.get(i).sourceFeed.vote = list.get(i).sourceFeed.post.vote;
                } else {
                    list.get(i).subType = list.get(i).sourceFeed.subType;
                    list.get(i).imglist = list.get(i).sourceFeed.imglist;
                    list.get(i).video = list.get(i).sourceFeed.video;
                    list.get(i).sourceFeed.resContent = mParser.parse(list.get(i).sourceFeed.content);
                }
            }

        }
        return list;
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {

                switch (action) {

                    // Increases totalComments on the first item whose feed id, compared as a
                    // string, equals the broadcast id.
                    case "com.evmeto.yuba.comment":
                        String feedId = intent.getStringExtra("feed_id");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (("" + mAdapter.data.get(i).feedId).equals(feedId)) {
                                mAdapter.data.get(i).totalComments++;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;

                    // Login and logout both scroll to the top and refresh, since the feed can
                    // differ per user.
                    case "com.douyusdk.login":
                        reload();
                        break;

                    case "com.douyusdk.postDetailQuit":

                        // feed_type defaults to 1, so only an explicit 0 is handled. Items are
                        // matched by post id, and "" + isLike turns a missing extra into "null",
                        // which counts as not liked.
                        int dynamic = intent.getIntExtra("feed_type", 1);
                        if (dynamic == 0) {
                            //帖子
                            String postId = intent.getStringExtra("postId");
                            String isLike = intent.getStringExtra("isLike");
                            String likeNum = intent.getStringExtra("likeNum");
                            String replyNum = intent.getStringExtra("replyNum");
                            for (int i = 0; i < mAdapter.data.size(); i++) {
                                if (mAdapter.data.get(i).post != null && ("" + mAdapter.data.get(i).post.postId).equals(postId)) {
                                    mAdapter.data.get(i).isLiked = ("" + isLike).equals("1");
                                    mAdapter.data.get(i).likes = Util.parseInt(likeNum);
                                    mAdapter.data.get(i).totalComments = Util.parseInt(replyNum);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        break;

                    case "com.douyusdk.logout":
                        reload();
                        break;

                    case "com.evmeto.yuba.share":
                        // Increases the repost count of the first item whose feed id matches the
                        // shared feed.
                        String feed_id = intent.getStringExtra("feed_id");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (("" + mAdapter.data.get(i).feedId).equals(feed_id)) {
                                mAdapter.data.get(i).reposts++;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;

                    case "com.douyusdk.dynamicDetailQuit":
                        String feedid = intent.getStringExtra("feed_id");
                        String isLike = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String replyNum = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (("" + mAdapter.data.get(i).feedId).equals(feedid)) {
                                // Here the like flag is compared with "true", not "1"; the list is
                                // redrawn once after the loop even when no item matched.
                                mAdapter.data.get(i).isLiked = ("" + isLike).equals("true");
                                mAdapter.data.get(i).likes = Util.parseInt(likeNum);
                                mAdapter.data.get(i).totalComments = Util.parseInt(replyNum);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;

                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are removed from the activity they were registered on in onCreate.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        if (netBroadcastReceiver != null) {
            getActivity().unregisterReceiver(netBroadcastReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 回到顶部并自动下拉刷新
     */
    public void reload() {
        // Before onCreate has registered mReceiver this does nothing; otherwise it scrolls to the
        // top and asks the pull layout to refresh, and onRefresh below reloads page 1.
        if (mReceiver != null) {
            mRecyclerView.scrollToPosition(0);
            pullToRefreshLayout.autoRefresh();
        }
    }

    public void localReload() {
        // Resetting mPage to 1 and loading as type 1 also recomputes isEnd from the fresh
        // response.
        mPage = 1;
        getData(mPage, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            // Opens a web page with a fixed title and address.
            Yuba.requestWebViewActivity("公告", "https://www.portal.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            // Retry runs only when connected: it hides the error panel, shows the spinner again
            // and reloads page 1.
            if (SystemUtil.isNetworkConnected(getContext())) {
                noConnect.setVisibility(View.GONE);
                animation.start();
                loading.setVisibility(View.VISIBLE);
                localReload();
            }
        } else if (v.getId() == R.id.sdk_currency_btn_login) {
            Yuba.requestLogin();
        } else if (v.getId() == R.id.post) {
            // Posting requires login and a bound phone; without login it asks to log in, without a
            // phone it shows a binding dialog whose button opens the binding screen.
            if (LoginUserManager.getInstance().isLogin()) {
                if (LoginUserManager.getInstance().getPhoneState()) {
                    params.clear();
                    Yuba.onEventStatistics("click_news_tab_post|page_live", params);
                    // isFollowing 1 opens the post editor with request 1002; 0 with a known group
                    // id shows the join popup; any other combination does nothing.
                    if (isFollowing == 1) {
                        ThemePostActivity.startActivityForResult(this, mPartitionId, 12, 1002);
                    } else if ((isFollowing == 0) && !TextUtils.isEmpty(groupId)) {


                        int[] getLocation = new int[2];

                        postBar.getLocationOnScreen(getLocation);

                        // Example: screen width 1080, popup 300 by 200 and bar top at 1600 give x
                        // = 540 - 300 + 160 = 400 and y = 1600 - 200 - 18 = 1382.
                        basePopupWindow.showAtLocation(postBar, Gravity
                                .NO_GRAVITY, SystemUtil.getScreenWidth(getContext()) / 2 - basePopupWindow
                                .getContentView().getMeasuredWidth() + 160, getLocation[1] - basePopupWindow
                                .getContentView().getMeasuredHeight() - 18);

                    }
                } else {

                    DyMobileBindDialog dyMobileBindDialog = new DyMobileBindDialog(getActivity());
                    dyMobileBindDialog.setOnEventCallBack(new DyMobileBindDialog.OnEventCallBack() {
                        @Override
                        public void onBind() {
                            Yuba.requestMobileBindActivity();
                        }
                    });

                    dyMobileBindDialog.show();
                }
            } else {
                Yuba.requestLogin();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1002 returning result 1 with a true "published" extra triggers a reload.
        if (requestCode == 1002 && resultCode == 1) {
            if (null != data && data.getBooleanExtra("published", false)) {
                reload();
            }
        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets reported before the view exists are ignored.
        if (pullToRefreshLayout != null) {
            // AppBar 完全展开时才允许下拉刷新
            if (verticalOffset == 0) {
                pullToRefreshLayout.setPullDownEnable(true);
            } else {
                pullToRefreshLayout.setPullDownEnable(false);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull gesture always restarts from page 1 as a fresh load.
        localReload();
    }

    @Override
    public void onMessageListener(int what, int arg1, int arg2, Object obj) {

        // What 1 is a delayed single tap dispatched by action type in arg2, what 2 plays the like
        // animation, what 3 opens the image preview.
        switch (what) {

            case 1:

                // Position is checked again because the list may have been refreshed during the
                // 310 ms delay.
                if (mAdapter.data.size() > arg1) {

                    BasePostNews.BasePostNew bpn = mAdapter.data.get(arg1);


                    switch (arg2) {

                        // Type 1 opens the author's zone by uid.
                        case 1:

                            ZoneActivity.start(getContext(), bpn.uid + "");

                            break;

                        case 2:

                            params.clear();
                            params.put("class", mPartitionName);
                            // The statistics position is 1-based: row 0 sends "1".
                            params.put("pos", arg1 + 1 + "");
                            params.put("tid", mPartitionId);
                            Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                            Yuba.openPostDetail("" + bpn.post.postId);
                            break;

                        case 3:

                            params.clear();
                            params.put("class", mPartitionName);
                            params.put("pos", arg1 + 1 + "");
                            params.put("tid", mPartitionId);
                            Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                            DynamicDetailsActivity.start(getActivity(), bpn.feedId);

                            break;

                        case 4:

                            params.clear();
                            params.put("class", mPartitionName);
                            params.put("pos", arg1 + 1 + "");
                            params.put("tid", mPartitionId);
                            Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                            // Type 4 opens the source's post and expects sourceFeed and its post
                            // to be present.
                            Yuba.openPostDetail(bpn.sourceFeed.post.postId + "");
                            break;

                        case 5:

                            params.clear();
                            params.put("class", mPartitionName);
                            params.put("pos", arg1 + 1 + "");
                            params.put("tid", mPartitionId);
                            Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                            DynamicDetailsActivity.start(getContext(), bpn.sourceFeed.feedId);

                            break;

                        case 6:

                            params.clear();
                            params.put("class", mPartitionName);
                            params.put("pos", arg1 + 1 + "");
                            params.put("tid", mPartitionId);
                            Yuba.onEventStatistics("click_tag_all_news|page_live", params);

                            // Type 6 opens the source as a post when it has one, otherwise as a
                            // dynamic.
                            if (bpn.sourceFeed.post != null) {

                                Yuba.openPostDetail(bpn.sourceFeed.post.postId + "");

                            } else {

                                DynamicDetailsActivity.start(getContext(), bpn.sourceFeed.feedId);

                            }
                            break;

                        case 13:

                            // Type 13 opens the source author's zone.
                            ZoneActivity.start(getContext(), bpn.sourceFeed.uid + "");
                            break;

                        case 7:

                            if (LoginUserManager.getInstance().isLogin()) {
                                // With no comments yet, the comment editor opens; otherwise the
                                // post detail opens, or the dynamic detail with true for non-post
                                // items.
                                if (bpn.totalComments == 0) {
                                    DynamicCommentActivity.start(getActivity(), "" + bpn.feedId);
                                } else {

                                    if (bpn.post != null) {

                                        Yuba.openPostDetail("" + bpn.post.postId);

                                    } else {

                                        DynamicDetailsActivity.start(getContext(), bpn.feedId, true);
                                    }
                                }

                            } else {
                                Yuba.requestLogin();
                            }

                            break;

                        case 8:

                            sharePost(arg1);
                            break;

                        case 11:

                            // Passes isFollowed as the menu type; showMoreMenu treats 0 as not
                            // followed.
                            showMoreMenu(arg1, bpn.isFollowed);
                            break;

                        case 22:

                            // Type 22 opens the vote for display and redraws the list.
                            if (bpn.vote != null && bpn.vote.get(0) != null) {
                                bpn.vote.get(0).isOpen = true;
                                mAdapter.notifyDataSetChanged();
                            }

                            break;

                        case 23:

                            if (LoginUserManager.getInstance().isLogin()) {

                                MultiVote(arg1);

                            } else {
                                Yuba.requestLogin();
                            }

                            break;
                        case 24:

                            // Type 24 opens the item's group, passing whether ownGroupId differs
                            // from "0".
                            Yuba.openGroup(bpn.ownGroupId, !bpn.ownGroupId.equals("0"));
                            break;

                        case 26:

                            if (bpn.post != null) {

                                Yuba.openPostDetail("" + bpn.post.postId);

                            } else {

                                DynamicDetailsActivity.start(getContext(), bpn.feedId, true);
                            }

                            break;

                        case 27:

                            // Types 26 and 27 differ only in the flag passed to the dynamic detail
                            // screen for items without a post.
                            if (bpn.post != null) {

                                Yuba.openPostDetail("" + bpn.post.postId);

                            } else {

                                DynamicDetailsActivity.start(getContext(), bpn.feedId, false);

                            }

                            break;

                        case 28:

                            // Type 28 follows the share-content redirect of the source when the
                            // item is a forward, else its own; redirects starting with the fixed
                            // scheme prefix go to openUrl, others to linkJump.
                            if (bpn.sourceFeed != null) {

                                if (bpn.sourceFeed.shareContent != null) {

                                    if (bpn.sourceFeed.shareContent.redirect.startsWith("douyuapp")) {
                                        Yuba.openUrl(bpn.sourceFeed.shareContent.redirect);
                                    } else {
                                        Yuba.linkJump(bpn.sourceFeed.shareContent.redirect);
                                    }

                                }

                            } else {

                                if (bpn.shareContent != null) {

                                    if (bpn.shareContent.redirect.startsWith("douyuapp")) {
                                        Yuba.openUrl(bpn.shareContent.redirect);
                                    } else {
                                        Yuba.linkJump(bpn.shareContent.redirect);
                                    }

                                }
                            }

                            break;

                        default:

                            break;

                    }
                }

                break;

            case 2:
                addAnimationView();
                break;

            case 3:

                if (mAdapter.data.size() <= arg1) {
                    break;
                }

                // Collects the full-size url of every image in order; arg2 is the index the
                // preview opens at.
                String[] imgUrls = new String[mAdapter.data.get(arg1).imglist.size()];

                for (int j = 0; j < mAdapter.data.get(arg1).imglist.size(); j++) {
                    imgUrls[j] = mAdapter.data.get(arg1).imglist.get(j).url;
                }

                ImagePreviewActivity.start(getContext(), imgUrls, arg2);

                break;

            default:

                break;

        }
    }

    @Override
    public void onVoteItemClick(int position, int optionPosition) {
        if (LoginUserManager.getInstance().isLogin()) {

            // The item must hold a vote list; its first entry is the one acted on.
            BasePostNews.BasePostNew.Vote vote = mAdapter.data.get(position).vote.get(0);
            // Vote type "1" is single choice: only an option in state 0 reacts, and the post or
            // dynamic endpoint is picked by whether the item wraps a post.
            if (vote.type.equals("1")) {
                switch (vote.options.get(optionPosition).checkedState) {

                    case 0:

                        if (mAdapter.data.get(position).post != null) {
                            singleVote(position, optionPosition);
                        } else {
                            singleVoteDynamic(position, optionPosition);
                        }

                        break;
                    default:
                        break;
                }
            } else {
                // Any other type is parsed as the most options one ballot may select.
                int type = Util.parseInt(vote.type);

                switch (vote.options.get(optionPosition).checkedState) {

                    case 0:

                        // Example: with type "3" and two options in state 2, a third is selected;
                        // with three already selected, a tap shows the limit toast.
                        int temp = 0;
                        for (int k = 0; k < vote.options.size(); k++) {
                            if (vote.options.get(k).checkedState == 2) {
                                temp += 1;
                            }
                        }
                        if (temp >= type) {
                            ToastUtil.showMessage(getContext(), "已达到最大选项", 0);
                        } else {
                            mAdapter.data.get(position).vote.get(0).options.get(optionPosition).checkedState = 2;
                            mAdapter.notifyDataSetChanged();
                        }

                        break;
                    case 2:
                        // Tapping a selected option clears it; options in state 1 or 3 ignore
                        // taps.
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).checkedState = 0;
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

        } else {
            Yuba.requestLogin();
        }
    }

    /**
     * 帖子单项投票
     *
     * @param position
     * @param optionPosition
     */
    private void singleVote(final int position, final int optionPosition) {

        // State 1 marks the option as pending while the request runs.
        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).checkedState = 1;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("pid", mAdapter.data.get(position).post.postId);
        params.put("option_id", mAdapter.data.get(position).vote.get(0).options.get(optionPosition).optionId);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> head = headerHelper.getHeaderMap("post/vote/ballot", params, "POST");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .voteBallot(head, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        // Example: votedCount 7 stores oldCount 7, becomes 8, and the vote's total
                        // count rises by one.
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).checkedState = 3;
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).oldCount = mAdapter.data.get(position).vote.get(0).options.get(optionPosition).votedCount;
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).votedCount++;
                        mAdapter.data.get(position).vote.get(0).count++;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        // Failure returns the option to 0, which makes it selectable again, and
                        // shows a toast.
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).checkedState = 0;
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getContext(), "投票失败", 0);

                    }
                });
    }

    /**
     * 动态单项投票
     *
     * @param position
     * @param optionPosition
     */
    private void singleVoteDynamic(final int position, final int optionPosition) {

        // Same flow as singleVote, but sends the feed id to the dynamic vote endpoint.
        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).checkedState = 1;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mAdapter.data.get(position).feedId);
        params.put("option_id", mAdapter.data.get(position).vote.get(0).options.get(optionPosition).optionId);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> head = headerHelper.getHeaderMap("wb/v3/dovote", params, "POST");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .voteBallotDynamic(head, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).checkedState = 3;
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).oldCount = mAdapter.data.get(position).vote.get(0).options.get(optionPosition).votedCount;
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).votedCount++;
                        mAdapter.data.get(position).vote.get(0).count++;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        mAdapter.data.get(position).vote.get(0).options.get(optionPosition).checkedState = 0;
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getContext(), "投票失败", 0);

                    }
                });
    }

    /**
     * 多项投票
     *
     * @param position
     */
    private void MultiVote(int position) {
        // Builds a comma-separated list of selected option ids: options "11" and "14" give
        // "11,14,", trailing comma included; with none selected nothing is sent.
        String temp = "";
        if (mAdapter.data.get(position) != null && mAdapter.data.get(position).vote != null && mAdapter.data.get(position).vote.get(0).options.size() > 0) {
            for (int k = 0; k < mAdapter.data.get(position).vote.get(0).options.size(); k++) {
                if (mAdapter.data.get(position).vote.get(0).options.get(k).checkedState == 2) {
                    temp = temp + mAdapter.data.get(position).vote.get(0).options.get(k).optionId + ",";
                }
            }
        }
        if (!temp.equals("")) {
            if (mAdapter.data.get(position).post != null) {
                multiVote(position, temp);
            } else {
                multiVoteDynamic(position, temp);
            }
        }

    }

    /**
     * post多项投票
     *
     * @param position
     * @param option
     */
    private void multiVote(final int position, final String option) {

        // isVoting is true while the ballot request runs and false after either result.
        mAdapter.data.get(position).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("pid", mAdapter.data.get(position).post.postId);
        params.put("option_id", option);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> head = headerHelper.getHeaderMap("post/vote/ballot", params, "POST");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .voteBallot(head, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        // Each selected option becomes voted, keeps its old count, gains one vote
                        // and is added to userVoted.
                        for (int j = 0; j < mAdapter.data.get(position).vote.get(0).options.size(); j++) {
                            if (mAdapter.data.get(position).vote.get(0).options.get(j).checkedState == 2) {
                                mAdapter.data.get(position).vote.get(0).options.get(j).checkedState = 3;
                                mAdapter.data.get(position).vote.get(0).options.get(j).oldCount = mAdapter.data.get(position).vote.get(0).options.get(j).votedCount;
                                mAdapter.data.get(position).vote.get(0).options.get(j).votedCount++;
                                mAdapter.data.get(position).vote.get(0).userVoted.add(mAdapter.data.get(position).vote.get(0).options.get(j).optionId);
                            }
                        }
                        // The total count rises once per ballot: two options chosen give each
                        // option one more vote and the vote count one more.
                        mAdapter.data.get(position).vote.get(0).count++;
                        mAdapter.data.get(position).vote.get(0).isVoting = false;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        // Failure clears every selection, and the user must pick again.
                        for (int k = 0; k < mAdapter.data.get(position).vote.get(0).options.size(); k++) {
                            if (mAdapter.data.get(position).vote.get(0).options.get(k).checkedState == 2) {
                                mAdapter.data.get(position).vote.get(0).options.get(k).checkedState = 0;
                            }
                        }
                        mAdapter.data.get(position).vote.get(0).isVoting = false;
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getContext(), "投票失败", 0);

                    }
                });

    }

    /**
     * 动态多项投票
     *
     * @param position
     * @param option
     */
    private void multiVoteDynamic(final int position, final String option) {

        // Same flow as multiVote, but sends the feed id to the dynamic vote endpoint.
        mAdapter.data.get(position).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mAdapter.data.get(position).feedId);
        params.put("option_id", option);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> head = headerHelper.getHeaderMap("wb/v3/dovote", params, "POST");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .voteBallotDynamic(head, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        for (int j = 0; j < mAdapter.data.get(position).vote.get(0).options.size(); j++) {
                            if (mAdapter.data.get(position).vote.get(0).options.get(j).checkedState == 2) {
                                mAdapter.data.get(position).vote.get(0).options.get(j).checkedState = 3;
                                mAdapter.data.get(position).vote.get(0).options.get(j).oldCount = mAdapter.data.get(position).vote.get(0).options.get(j).votedCount;
                                mAdapter.data.get(position).vote.get(0).options.get(j).votedCount++;
                                mAdapter.data.get(position).vote.get(0).userVoted.add(mAdapter.data.get(position).vote.get(0).options.get(j).optionId);
                            }
                        }
                        mAdapter.data.get(position).vote.get(0).count++;
                        mAdapter.data.get(position).vote.get(0).isVoting = false;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {

                        for (int k = 0; k < mAdapter.data.get(position).vote.get(0).options.size(); k++) {
                            if (mAdapter.data.get(position).vote.get(0).options.get(k).checkedState == 2) {
                                mAdapter.data.get(position).vote.get(0).options.get(k).checkedState = 0;
                            }
                        }
                        mAdapter.data.get(position).vote.get(0).isVoting = false;
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getContext(), "投票失败", 0);

                    }
                });

    }

    /**
     * 加入鱼吧
     */
    private void joinYBGroup(String groupId) {

        Map<String, String> params = new HashMap<>();
        // Type "1" is sent to the topic follow endpoint; both callbacks ignore the result.
        params.put("topic_id", groupId);
        params.put("type", "1");
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> head = headerHelper.getHeaderMap("follow/topic", params, "POST");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .followYBGroup(head, params)
                .enqueue(new DefaultCallback<Object>() {
                    @Override
                    public void onResponse(Object data) {

                    }

                    @Override
                    public void onFailure() {

                    }

                });

    }

    /**
     * 在点击处加入点赞动画
     */
    public void addAnimationView() {

        final LottieAnimationView animationView = new LottieAnimationView(getContext());

        // Lottie loads this name from the app's assets and plays from progress 0.
        final String fileName = "666.json";
        animationView.setAnimation(fileName);
        animationView.setProgress(0);
        animationView.playAnimation();

        // Example: a touch at (300, 900) gives a box from x 300 to 700 and y 340 to 900, so the
        // animation sits above the finger with its bottom edge at the touch.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(400, 560);
        layoutParams.topMargin = (int) mRawY - 560;
        layoutParams.leftMargin = (int) mRawX;

        mGestureDetectorView.addView(animationView, layoutParams);

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed when the animation ends or is cancelled, unless the activity
                // is already finishing.
                if (!getActivity().isFinishing()) {
                    mGestureDetectorView.removeView(animationView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!getActivity().isFinishing()) {
                    mGestureDetectorView.removeView(animationView);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    //手势监听
    public class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

        //记录按下的位置
        @Override
        public boolean onDown(MotionEvent e) {
            // Coordinates come from getX and getY, so they are relative to the overlay, which also
            // holds the animation views.
            mRawX = e.getX();
            mRawY = e.getY();
            // Returning false leaves the touch unconsumed, so the detector only records where it
            // began.
            return false;
        }
    }
}
