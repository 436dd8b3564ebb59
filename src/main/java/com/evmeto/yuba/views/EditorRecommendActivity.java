/*
 * Shows a paged, pull-to-refresh feed of recommended posts and dynamics, and handles likes, votes,
 * follows, shares, reports and video autoplay for each item. getData fetches a page, ToSpan
 * reshapes each item for display, and the adapter's shared data list is the single state that
 * every click handler, network callback and broadcast receiver reads and mutates in place by
 * position. Taps are debounced through the handler: a single tap is posted with a 310 ms delay and
 * is cancelled if a second tap arrives within 300 ms, which becomes a double-tap like. onCreate
 * must register receivers and build the views before initData, because getData and ToSpan use the
 * adapter and the rich parser.
 */
package com.evmeto.yuba.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.adapter.FindEditorRecommendAdapter;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditorRecommendActivity extends BaseFragmentActivity implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener,
        OnItemClickListener, OnMessageListener, OnVoteItemClickListener, PullToRefreshLayout.OnPullListener {
    /**
     * Reusable map for the statistics event sent when an item's blank area is tapped; it is
     * cleared before each use so keys from an earlier tap never leak into the next event.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Scroll snapshot written by onScrolled: the adapter position of the first visible row.
     */
    public int firstVisible = 0;
    /**
     * Number of visible rows, from first to last visible position inclusive; autoPlayVideo uses it
     * as the upper bound when it walks the RecyclerView's children.
     */
    public int visibleCount = 0;
    /**
     * Adapter item count captured on each scroll callback.
     */
    public int totalCount = 0;
    /**
     * The player started by autoPlayVideo, kept so a network change can ask it to show its WiFi
     * dialog; it is set back to null when no fully visible video is found.
     */
    public JCVideoPlayerStandard VideoPlaying;
    private LoadMoreRecyclerView mRecyclerView;
    private PullToRefreshLayout mRefreshLayout;
    private FindEditorRecommendAdapter mAdapter;
    private LinearLayout mViewLoading;
    private LinearLayout mViewNoContent;
    private LinearLayout mViewNoConnect;
    private TextView mNoContentDes;
    private TextView mNoContentDes2;
    /**
     * Next page to request; reset to 1 on a full reload and incremented after every successful
     * response, including an empty one.
     */
    private int mPage = 1;
    /**
     * Set when a response's list is null or empty; it stops load-more requests (refreshType 2)
     * until a refresh replaces it with a fresh result.
     */
    private boolean mIsEnd;
    private SdkAlertDialog backDialog;
    private NetBroadcastReceiver netBroadcastReceiver;
    private MyBroadcastReceiver mReceiver;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Carries delayed single-tap messages and double-tap messages; this activity is registered as
     * its message listener in initView.
     */
    private StaticHandler mHandler;
    private GestureDetector mGestureDetector;
    private FrameLayout mGestureDetectorView;
    /**
     * Touch coordinates from the last down event on the gesture overlay, used to place the like
     * animation.
     */
    private float mRawX;
    private float mRawY;
    private RichParser mParser;
    private AnimationDrawable mAnimation;
    /**
     * Previous and current tap timestamps for double-tap detection; their gap is compared with 300
     * ms, and both are zeroed after a double-tap so a third quick tap starts a new pair.
     */
    private long mLastTime = 0;
    private long mCurTime = 0;
    private ZonePageTopDialog mTopDialog;
    private SdkPageShareDialog mOprDialog;
    /**
     * Timestamp of the last accepted like-button tap, used by isRepeatClick to drop taps within
     * 800 ms.
     */
    private long mLastOnClickTime;
    private Map<String, String> dotParams = new HashMap<>();

    /**
     * Order matters here: initFitter sets the rich parser that ToSpan needs, and initView creates
     * the adapter and empty-state views before initData starts the first request, whose callbacks
     * touch all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_active);
        initFitter();
        registerNetBroadcast();
        initView();
        initData();
    }

    /**
     * Does nothing for a null context; the custom enter and exit transition is applied only when
     * the caller is an Activity, since other contexts have no pending transition to override.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, EditorRecommendActivity.class));
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.yb_post_into_anim, R.anim.yb_post_out_anim);
            }
        }
    }


    /**
     * Registers one receiver for the comment, share and two detail-quit actions so counters in the
     * list stay in step with changes made on other screens.
     */
    private void initFitter() {
        IntentFilter if1 = new IntentFilter();
        if1.addAction("com.evmeto.yuba.comment");
        if1.addAction("com.douyusdk.postDetailQuit");
        if1.addAction("com.evmeto.yuba.share");
        if1.addAction("com.douyusdk.dynamicDetailQuit");
        // The parser is cached once here and reused by ToSpan for every title and content of every
        // page.
        mParser = ContentManager.getInstance().getRichParser(this);
        mReceiver = new MyBroadcastReceiver();
        // Unregistered in onDestroy; registering without that pairing would leak the activity
        // through the receiver.
        registerReceiver(mReceiver, if1);
    }

    /**
     * Watches connectivity changes so the WiFi handling of the current video player follows the
     * network state.
     */
    private void registerNetBroadcast() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.netEventHandler = new NetBroadcastReceiver.NetEventHandler() {
            @Override
            public void onNetChange() {
                // Network state 2 makes the currently tracked player, if any, show its WiFi dialog
                // with false; state 1 instead saves the dialog status as true. Other states change
                // nothing.
                if (NetUtil.getNetworkState(YubaApplication.getInstance().getApplication()) == 2) {
                    if (VideoPlaying != null) {
                        VideoPlaying.showWifiDialog(false);
                    }
                } else if (NetUtil.getNetworkState(YubaApplication.getInstance().getApplication()) == 1) {
                    JCUtils.saveWifiDialogStatus(EditorRecommendActivity.this, true);
                }
            }
        };
        // Also unregistered in onDestroy.
        registerReceiver(netBroadcastReceiver, mFilter);
    }

    /**
     * Wires the title, list, pull-to-refresh, empty and error states, the gesture overlay for the
     * like animation, and the tap handler; every listener points back to this activity.
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("小编推荐");
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.ls_dynamic);
        // With no item animator, the many notifyDataSetChanged and notifyItemChanged calls redraw
        // rows in place without change animations.
        mRecyclerView.setItemAnimator(null);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.find_recommend_refresh);
        mRefreshLayout.setOnPullListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FindEditorRecommendAdapter(EditorRecommendActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnVoteItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Image loading is paused while the list flings and resumed when it stops; autoplay is
        // only tried once scrolling is idle.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // On idle the pipeline resumes before autoPlayVideo so the chosen row's
                        // images load again.
                        Fresco.getImagePipeline().resume();
                        autoPlayVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Dragging deliberately leaves the pipeline running; only settling pauses
                        // it.
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }

            // Keeps firstVisible, visibleCount and totalCount current for autoPlayVideo, which
            // runs later on idle.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //最后一个条目
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                firstVisible = firstVisibleItemPosition;
                // Inclusive count of visible rows; for example first 3 and last 5 give 5 - 3 + 1 =
                // 3.
                visibleCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                totalCount = mAdapter.getItemCount();
            }
        });


        //空状态自定义
        mViewLoading = (LinearLayout) findViewById(R.id.sdk_currency_first_loading);
        // The loading animation starts immediately and keeps running while the loading view shows
        // until the first response hides it.
        mAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.sdk_currency_first_loading_img)).getBackground();
        mAnimation.start();
        mViewNoContent = (LinearLayout) findViewById(R.id.sdk_currency_no_content);
        mNoContentDes = (TextView) findViewById(R.id.no_conn_des);
        mNoContentDes.setText("暂无数据~");
        mNoContentDes2 = (TextView) findViewById(R.id.no_conn_des2);
        mNoContentDes2.setText("");
        mViewNoConnect = (LinearLayout) findViewById(R.id.sdk_currency_no_connect);
        TextView btn_config = (TextView) findViewById(R.id.sdk_currency_no_connect_config);
        TextView btn_reload = (TextView) findViewById(R.id.sdk_currency_btn_error_reload);
        btn_config.setOnClickListener(this);
        btn_reload.setOnClickListener(this);

        //点赞动画
        mGestureDetectorView = (FrameLayout) findViewById(R.id.gesture_detector_view);
        // The overlay's touch listener feeds a gesture detector whose only job is to record the
        // down coordinates for addAnimationView.
        mGestureDetector = new GestureDetector(this, new LearnGestureListener());
        mGestureDetectorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        //点击判断
        mHandler = new StaticHandler(this);
        // Delayed tap messages posted in onItemClick and onImageClick come back through
        // onMessageListener, where what 1 is an item action, 2 the like animation and 3 an image
        // preview.
        mHandler.setOnMessageListener(this);
    }

    /**
     * Starts the first load as a refresh (type 1), so any existing data is cleared when the
     * response arrives.
     */
    private void initData() {
        mPage = 1;
        getData(mPage, 1);
    }

    /**
     * Dispatches handler messages: what 1 carries an item position and an action code from the
     * adapter, what 2 plays the like animation, and what 3 opens the image viewer at the tapped
     * image index given in action.
     */
    @Override
    public void onMessageListener(int what, final int position, final int action, Object object) {
        switch (what) {
            case 1:
                // The position may be stale because the list can shrink between posting the
                // delayed message and handling it, so out-of-range positions are silently skipped.
                if (mAdapter.data.size() > position) {
                    BasePostNews.BasePostNew bpn = mAdapter.data.get(position);
                    switch (action) {
                        case 1:
                            //个人空间
                            ZoneActivity.start(this, bpn.uid + "");
                            break;
                        case 2:
                            //帖子详情
                            Yuba.openPostDetail(bpn.post.postId + "");
                            break;
                        case 3:
                            //动态详情
                            if (bpn.post != null) {
                                // Items carrying a post open the post detail; plain dynamics open
                                // the dynamic detail screen by feed id.
                                Yuba.openPostDetail(bpn.post.postId + "");
                            } else {
                                DynamicDetailsActivity.start(this, bpn.feedId);
                            }
                            break;
                        case 4:
                            //转发帖子帖子详情
                            Yuba.openPostDetail(bpn.sourceFeed.post.postId + "");
                            break;
                        case 5:
                            //转发动态详情
                            DynamicDetailsActivity.start(this, bpn.sourceFeed.feedId);
                            break;
                        case 6:
                            //转发帖子详情
                            if (bpn.sourceFeed.post != null) {
                                Yuba.openPostDetail(bpn.sourceFeed.post.postId + "");
                            } else {
                                DynamicDetailsActivity.start(this, bpn.sourceFeed.feedId);
                            }

                            break;
                        case 7:
                            //评论
                            if (LoginUserManager.getInstance().isLogin()) {
                                // With zero comments the comment composer opens directly;
                                // otherwise the detail screen is opened, with the dynamic detail
                                // asked to focus its comments.
                                if (bpn.comments == 0) {
                                    DynamicCommentActivity.start(this, bpn.feedId + "");
                                } else {
                                    if (bpn.post != null) {
                                        //评论帖子
                                        Yuba.openPostDetail(bpn.post.postId + "");
                                    } else {
                                        //评论动态
                                        DynamicDetailsActivity.start(this, bpn.feedId, true);
                                    }
                                }
                            } else {
                                Yuba.requestLogin();
                            }

                            break;
                        case 8:
                            //转发
                            sharePost(position);
                            break;
                        case 11:
                            //更多
                            showMoreMenu(position, bpn.isFollowed);
                            break;
                        case 13:
                            //个人空间
                            ZoneActivity.start(this, bpn.sourceFeed.uid + "");
                            break;
                        case 21:
                            //删除
                            mAdapter.data.remove(position);
                            mAdapter.notifyItemRemoved(position);
                            ToastUtil.showMessage(this, "删除成功", Toast.LENGTH_SHORT);
                            break;
                        case 22:
                            //显示结果
                            if (bpn.vote != null && bpn.vote.get(0) != null) {
                                bpn.vote.get(0).isOpen = true;
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 23:
                            //多选投票
                            if (LoginUserManager.getInstance().isLogin()) {
                                MultiVote(position);
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 24:
                            //圈子
                            Yuba.openGroup(bpn.post.groupId + "", bpn.post.groupType == 2 || bpn.post.groupType == 3);
                            break;
                        case 26:
                            //动态全文
                            if (bpn.post != null) {
                                Yuba.openPostDetail(bpn.post.postId + "");
                            } else {
                                DynamicDetailsActivity.start(this, bpn.feedId, true);
                            }
                            break;
                        case 27:
                            //空白处
                            params.clear();
                            // The statistics position is one-based, so adapter position 0 is
                            // reported as "1"; p_id is the post id for posts and the feed id for
                            // dynamics.
                            params.put("pos", (position + 1) + "");
                            if (bpn.post != null) {
                                params.put("p_id", bpn.post.postId + "");
                                Yuba.openPostDetail(bpn.post.postId + "");
                            } else {
                                params.put("p_id", bpn.feedId);
                                DynamicDetailsActivity.start(this, bpn.feedId, false);
                            }
                            // The event is sent after navigation has been started, with the params
                            // filled just above.
                            Yuba.onEventStatistics("click_square_editrecom_post|page_discovery", params);
                            break;
                        // Follows an item's share link; for reposts the source feed's share
                        // content is used instead of the item's own, and nothing happens if the
                        // chosen share content is null.
                        case 28:
                            if (bpn.sourceFeed != null) {
                                if (bpn.sourceFeed.shareContent != null) {
                                    // Redirects that start with the app scheme prefix are opened
                                    // as in-app URLs; anything else goes through the general link
                                    // jump.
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
            // Plays the like animation for a double-tap delivered through the handler.
            case 2:
                //点赞
                addAnimationView(position);
                break;
            case 3:
                //图片查看大图
                String[] list = new String[mAdapter.data.get(position).imglist.size()];
                // Copies every image URL of the item into an array, in order, for the full-screen
                // preview starting at index action.
                for (int i = 0; i < mAdapter.data.get(position).imglist.size(); i++) {
                    list[i] = mAdapter.data.get(position).imglist.get(i).url;
                }
                // The preview starts at the image whose index arrived in the message's action
                // field.
                ImagePreviewActivity.start(this, list, action);
                break;
        }
    }

    //item滚动到顶部
    public void scrollToTop() {
        // Safe to call before initView, since a null list is simply skipped.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 自动播放
     */
    void autoPlayVideo(RecyclerView view) {
        // Walks only the first visibleCount attached children, so indices are child indices, not
        // adapter positions; the first fully visible player decides the outcome.
        for (int i = 0; i < visibleCount; i++) {
            if (view != null
                    && view.getChildAt(i) != null
                    && view.getChildAt(i).findViewById(R.id.video_player) != null) {
                // A player whose view is not visible is skipped, so items without video never
                // trigger autoplay.
                if (view.getChildAt(i).findViewById(R.id.video_player).getVisibility() == View.VISIBLE) {
                    JCVideoPlayerStandard jcVideoPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.video_player);
                    Rect rect = new Rect();
                    jcVideoPlayer.getLocalVisibleRect(rect);
                    int videoheight = jcVideoPlayer.getHeight();
                    // Fully visible means the local visible rect starts at 0 and ends at the
                    // player's height; a player clipped by 10 pixels at either edge fails this
                    // test.
                    if (rect.top == 0 && rect.bottom == videoheight) {
                        // 第一个完整可见的视频：仅在空闲或出错状态、来源可播且为 WiFi 时自动播放
                        if ((jcVideoPlayer.currentState != 0 && jcVideoPlayer.currentState != 7)
                                || !jcVideoPlayer.isFromDY() || 1 != NetUtil.getNetworkState(this)) {
                            // Returning here also skips the release below, so a player already in
                            // another state keeps playing, and a non-WiFi network leaves playback
                            // untouched.
                            return;
                        }
                        // Starts playback by simulating a tap on the player's own start button,
                        // then remembers it for the network-change handler.
                        jcVideoPlayer.startButton.performClick();
                        VideoPlaying = jcVideoPlayer;
                        return;
                    }
                }
            }
        }
        // Reached only when no fully visible player exists among the walked children: every video
        // is stopped and the tracked player is cleared.
        JCVideoPlayer.releaseAllVideos();
        VideoPlaying = null;
    }

    /**
     * Handles a tap on an image inside an item; same single/double-tap scheme as onItemClick, but
     * the pending single tap is a what 3 preview message.
     */
    @Override
    public void onImageClick(int position, int action) {
        // While a like animation is still on screen, further taps only add more animations and
        // skip the tap timing altogether.
        if (mGestureDetectorView.getChildCount() > 0) {
            addAnimationView(position);
        } else {
            // Shifts the timestamps: a first tap at 1000 ms after a long pause gives a gap of 1000
            // (single), and a second at 1200 gives 200, under 300, so it counts as a double-tap.
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < 300) {
                //双击
                mCurTime = 0;
                mLastTime = 0;
                Message message = new Message();
                message.arg1 = position;
                message.what = 2;
                // Cancels the pending single-tap preview so a double-tap never also opens the
                // image viewer.
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessage(message.what);
                if (LoginUserManager.getInstance().isLogin()) {
                    if (SystemUtil.isNetworkConnected(this)) {
                        // A double-tap only likes; it never unlikes an item that is already liked.
                        if (!mAdapter.data.get(position).isLiked) {
                            requestLikeDynamic(position);
                        }
                    } else {
                        ToastUtil.showMessage(this, R.string.NoConnect, Toast.LENGTH_SHORT);
                    }
                } else {
                    Yuba.requestLogin();
                }
            } else {
                //单击
                Message message = new Message();
                message.arg1 = position;
                message.arg2 = action;
                message.what = 3;
                // The 310 ms delay is just over the 300 ms double-tap window, so a second tap can
                // still cancel this message before it runs.
                mHandler.sendMessageDelayed(message, 310);
            }
        }
    }
    /**
     * 点击判断
     */
    @Override
    public void onItemClick(int position, int action) {
        // An empty list or a negative position ends handling before any lookup.
        if (mAdapter.data.size() == 0 || position < 0) {
            return;
        } else if (action == -2) {
            // Action -2 retries the next page as a load-more request.
            getData(mPage, 2);
        } else if (action == 9) {
            // Action 9 is the like button, which toggles the like state and is throttled by
            // isRepeatClick rather than by double-tap timing.
            if (!isRepeatClick()) {
                if (LoginUserManager.getInstance().isLogin()) {
                    if (SystemUtil.isNetworkConnected(this)) {
                        BasePostNews.BasePostNew bpn = mAdapter.data.get(position);
                        // Likes or unlikes depending on the cached flag; the flag and counter only
                        // change when the request succeeds.
                        if (bpn.isLiked) {
                            requestDisLikeDynamic(position);
                        } else {
                            requestLikeDynamic(position);
                        }
                    } else {
                        ToastUtil.showMessage(this, R.string.NoConnect, Toast.LENGTH_SHORT);
                    }
                } else {
                    Yuba.requestLogin();
                }
            }
        } else {
            //点赞动画
            if (mGestureDetectorView.getChildCount() > 0) {
                // Taps during a running like animation add another animation instead of scheduling
                // an item action.
                addAnimationView(position);
            } else {
                //双击判断
                mLastTime = mCurTime;
                // Same timing as onImageClick: gaps under 300 ms between consecutive taps count as
                // a double-tap.
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 300) {
                    //双击
                    mCurTime = 0;
                    mLastTime = 0;
                    Message message = new Message();
                    message.arg1 = position;
                    message.what = 2;
                    // Removes the pending what 1 message so the first tap's navigation does not
                    // fire after a double-tap.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(message.what);
                    BasePostNews.BasePostNew bpn = mAdapter.data.get(position);
                    if (LoginUserManager.getInstance().isLogin()) {
                        if (SystemUtil.isNetworkConnected(this)) {
                            // The double-tap only likes an item that is not yet liked.
                            if (bpn.isLiked == false) {
                                requestLikeDynamic(position);
                            }
                        } else {
                            ToastUtil.showMessage(this, R.string.NoConnect, Toast.LENGTH_SHORT);
                        }
                    } else {
                        Yuba.requestLogin();
                    }
                } else {
                    //单击
                    Message message = new Message();
                    message.arg1 = position;
                    message.arg2 = action;
                    message.what = 1;
                    // Delays the item action just past the double-tap window so a second tap can
                    // cancel it.
                    mHandler.sendMessageDelayed(message, 310);
                }
            }
        }
    }

    /**
     * Returns true for taps within 800 ms of the last accepted one; rejected taps do not move the
     * timestamp, so a tap at 5000, one at 5500 (rejected) and one at 5900 (900 after 5000,
     * accepted) behave that way.
     */
    private boolean isRepeatClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastOnClickTime;
        // The lower bound also accepts a tap when the clock has moved backwards, since a gap of
        // zero or less is not treated as a repeat.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        mLastOnClickTime = time;
        return false;
    }
    /**
     * Sends a like for the item's feed id; the adapter row is updated only in the success
     * callback, and failure just redraws the row unchanged.
     */
    private void requestLikeDynamic(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", mAdapter.data.get(position).feedId + "");
        params.put("dst_type", "0");
        // The header helper builds request headers from the endpoint path, the same params and the
        // HTTP method, so the params must be complete before this call.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/like", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .requestLikeDynamic(headerMap, params)
                .enqueue(new DefaultCallback<String>() {
                    @Override
                    public void onResponse(String v) {
                        // The position is captured when the request starts; the callback writes to
                        // whatever item sits at that index when the response arrives.
                        mAdapter.data.get(position).isLiked = true;
                        mAdapter.data.get(position).likes++;
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure() {//点赞失败
                        // Refreshing on failure restores the row's original like state, since
                        // nothing was changed before the request.
                        mAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Cancels a like; it sends feed_id in addition to the fields sent for a like.
     */
    private void requestDisLikeDynamic(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", mAdapter.data.get(position).feedId + "");
        params.put("dst_type", "0");
        // Mirrors requestLikeDynamic but decrements the like count on success.
        params.put("feed_id", mAdapter.data.get(position).feedId + "");
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/likeCancel", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .likeCancel(headerMap, params)
                .enqueue(new DefaultCallback<String>() {
                    @Override
                    public void onResponse(String v) {
                        // Like count and flag change only after the server confirms.
                        mAdapter.data.get(position).isLiked = false;
                        mAdapter.data.get(position).likes--;
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure() {//取消点赞失败
                        mAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Comment span clicks are accepted and ignored on this screen.
     */
    @Override
    public void onCommentSpanClick(final int position, final int action, HotComments.HotComment.SubReplies subReplies) {

    }

    /**
     * 分享
     *
     * @param position
     */
    private void sharePost(final int position) {
        // A second call while the dialog is showing closes it instead of opening another.
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            // The dialog and its listener are recreated on each open, so the listener always
            // captures the current position.
            mOprDialog = new SdkPageShareDialog(this, R.style.yb_setting_dialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int action) {
                    // Dialog actions: 6 forwards inside the app, 5 copies the share URL, 1 to 4
                    // share to an external platform, and 0 only closes the dialog.
                    if (action == 6) {
                        //直接转发
                        if (LoginUserManager.getInstance().isLogin()) {
                            // For a repost, the forward screen gets both the reposter's text and
                            // the original author's name and title.
                            boolean haveSource = mAdapter.data.get(position).sourceFeed != null;
                            String avatar;
                            // Cover picks the first image thumbnail, then the first video
                            // thumbnail, then the source feed's avatar for reposts, then the
                            // item's own avatar.
                            if (mAdapter.data.get(position).imglist.size() > 0) {
                                avatar = mAdapter.data.get(position).imglist.get(0).thumbUrl;
                            } else if (mAdapter.data.get(position).video.size() > 0) {
                                avatar = mAdapter.data.get(position).video.get(0).thumb;
                            } else if (haveSource) {
                                avatar = mAdapter.data.get(position).sourceFeed.avatar;
                            } else {
                                avatar = mAdapter.data.get(position).avatar;
                            }
                            // Reposts use the longer forward overload; the last argument is "1"
                            // for post items and "0" for dynamics, and the id is the post id or
                            // the feed id to match.
                            if (haveSource) {
                                String nickName = mAdapter.data.get(position).sourceFeed.nickName;
                                String resTitle = mAdapter.data.get(position).sourceFeed.post != null ? mAdapter.data.get(position).sourceFeed.post.title : mAdapter.data.get(position).sourceFeed.content;
                                DynamicForwardActivity.start(EditorRecommendActivity.this, mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.postId : mAdapter.data.get(position).feedId,
                                        mAdapter.data.get(position).nickName, mAdapter.data.get(position).content, nickName, resTitle, avatar, mAdapter.data.get(position).post != null ? "1" : "0");
                            } else {
                                String nickName = mAdapter.data.get(position).nickName;
                                String resTitle = mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.title : mAdapter.data.get(position).content;
                                DynamicForwardActivity.start(EditorRecommendActivity.this, mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.postId : mAdapter.data.get(position).feedId,
                                        nickName, resTitle, avatar, mAdapter.data.get(position).post != null ? "1" : "0");
                            }
                        } else {
                            Yuba.requestLogin();
                        }
                    } else if (action == 5) {
                        //复制链接
                        SystemUtil.clipboardCopy(EditorRecommendActivity.this, mAdapter.data.get(position).shareUrl);
                        // The dialog is closed after every action, including a copy.
                        ToastUtil.showMessage(EditorRecommendActivity.this, "已复制", Toast.LENGTH_SHORT);
                    } else if (action != 0) {//分享
                        // Builds the external share: title is "@" plus the nickname for dynamics
                        // or the post title for posts, and the description is the parsed text cut
                        // to 150 characters.
                        ShareModule module = new ShareModule(EditorRecommendActivity.this);
                        String title, des;
                        if (mAdapter.data.get(position).post == null) {
                            title = "@" + mAdapter.data.get(position).nickName;
                            des = mAdapter.data.get(position).content;
                        } else {
                            title = mAdapter.data.get(position).post.title;
                            des = mAdapter.data.get(position).post.content;
                        }

                        // Both title and description go through the spannable parser so rich
                        // markup does not leak into the share card.
                        module.setTitle(SpannableParserHelper.getInstance().parse(title));
                        module.setContent(shareToSpan(des));
                        module.setUrl(mAdapter.data.get(position).shareUrl);
                        String avatar;
                        // Share image by sub type: 2, 3 and 4 use the first video thumbnail, 1
                        // uses the first image URL, each falling back to an empty string when the
                        // list is empty; any other sub type uses the avatar.
                        if (mAdapter.data.get(position).subType == 2
                                || mAdapter.data.get(position).subType == 3
                                || mAdapter.data.get(position).subType == 4) {
                            if (mAdapter.data.get(position).video.size() > 0) {
                                avatar = mAdapter.data.get(position).video.get(0).thumb;
                            } else {
                                avatar = "";
                            }
                        } else if (mAdapter.data.get(position).subType == 1) {
                            if (mAdapter.data.get(position).imglist.size() > 0) {
                                avatar = mAdapter.data.get(position).imglist.get(0).url;
                            } else {
                                avatar = "";
                            }
                        } else {
                            avatar = mAdapter.data.get(position).avatar;
                        }
                        module.setImageUrl(avatar);
                        module.setShareFrom(1);
                        module.setPostId(mAdapter.data.get(position).feedId + "");
                        // Only actions 1 to 4 map to a platform; other non-zero actions build the
                        // module and share nothing.
                        if (action == 1) {
                            module.performShare("WEIXIN");
                        } else if (action == 2) {
                            module.performShare("WEIXIN_CIRCLE");
                        } else if (action == 3) {
                            module.performShare("SINA");
                        } else if (action == 4) {
                            module.performShare("QQ");
                        }
                    }
                    // Runs for every dialog action, so the dialog always closes after a choice.
                    mOprDialog.cancel();
                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }

    /**
     * 关注与举报
     *
     * @param position
     * @param type
     */
    private void showMoreMenu(final int position, final int type) {

        // Toggles like sharePost: a second call while the menu is open closes it.
        if (mTopDialog != null && mTopDialog.isShowing()) {
            mTopDialog.cancel();
        } else {
            mTopDialog = new ZonePageTopDialog(EditorRecommendActivity.this, R.style.yb_setting_dialog);
            // The type is the item's follow flag, so the menu shows follow for 0 and unfollow
            // otherwise.
            mTopDialog.setType(type);
            // Confirmation shown before unfollowing; only its confirm button sends the request,
            // and both buttons dismiss it.
            backDialog = new SdkAlertDialog(EditorRecommendActivity.this, R.style.yb_toast_dialog, new SdkAlertDialog.LeaveMeetingDialogListener() {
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
            // Logged-out users are sent to login whatever they pick, and the menu closes in every
            // case.
            mTopDialog.setOnSettingDialogItemClickListener(new ZonePageTopDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int action) {
                    if (LoginUserManager.getInstance().isLogin()) {
                        if (action == 1) {
                            if (SystemUtil.isNetworkConnected(EditorRecommendActivity.this)) {
                                // Following happens at once for a flag of 0; any other value asks
                                // for confirmation before unfollowing.
                                if (type == 0) {
                                    followAuthor(position, true);
                                } else {
                                    backDialog.show();
                                }
                            } else {
                                ToastUtil.showMessage(EditorRecommendActivity.this, R.string.NoConnect, Toast.LENGTH_SHORT);
                            }
                        } else if (action == 2) {
                            // The report text is the post's parsed title or the dynamic's parsed
                            // content, with the image tag appended when the item has images.
                            String pic_tag = "";
                            if (mAdapter.data.get(position).imglist != null && mAdapter.data.get(position).imglist.size() > 0) {
                                pic_tag = "[图片]";
                            }
                            // Report type 2 is passed with the item's avatar, nickname, text and
                            // feed id.
                            DynamicReportActivity.start(EditorRecommendActivity.this, 2, mAdapter.data.get(position).avatar,
                                    mAdapter.data.get(position).nickName, (mAdapter.data.get(position).post != null ? (mAdapter.data.get(position).post.resTitle + pic_tag) : (mAdapter.data.get(position).resContent + pic_tag)), mAdapter.data.get(position).feedId + "");
                        }
                    } else {
                        Yuba.requestLogin();
                    }
                    mTopDialog.cancel();
                }
            });
            mTopDialog.setCanceledOnTouchOutside(true);
            mTopDialog.show();
        }
    }

    /**
     * Follows or unfollows the item's author; the server type is "1" to follow and "-1" to
     * unfollow.
     */
    private void followAuthor(final int position, final boolean isFollow) {
        Map<String, String> params = new HashMap<>();
        params.put("toUid", mAdapter.data.get(position).uid + "");
        params.put("type", isFollow ? "1" : "-1");
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("follow/user", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .followAuthor(headerMap, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void v) {
                        // On success, every item by the same uid gets the new flag, so all of that
                        // author's rows in the list switch together.
                        mAdapter.data.get(position).isFollowed = isFollow ? 1 : 0;
                        // The loop compares against the item at position, which already holds the
                        // new flag, so its uid is read after the update; uid itself is unchanged.
                        for (int i = 0; i < mAdapter.data.size(); i++) {//刷新所有的
                            if (mAdapter.data.get(i).uid == mAdapter.data.get(position).uid) {
                                mAdapter.data.get(i).isFollowed = isFollow ? 1 : 0;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(EditorRecommendActivity.this, isFollow ? "关注成功" : "取消关注成功", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure() {
                        // On failure only the tapped item is set to the opposite of the requested
                        // state; other items by the same author are left as they were.
                        mAdapter.data.get(position).isFollowed = isFollow ? 0 : 1;
                        ToastUtil.showMessage(EditorRecommendActivity.this, isFollow ? "关注失败" : "取消关注失败", Toast.LENGTH_SHORT);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // At the end of the list the footer state is set to 0 and no request is sent.
        if (mIsEnd) {
            mAdapter.setLoadState(0);
        } else {
            // An empty list means the first load has not filled it, so load-more waits for that
            // load instead of requesting page 1 twice.
            if (mAdapter.data.size() != 0) {
                getData(mPage, 2);
            }
        }
    }

    /**
     * refreshType 1 replaces the list when the response arrives, and 2 appends to it; both paths
     * share this request, keyed by the page number.
     */
    private void getData(final int currentPage, final int refreshType) {
        // Load-more stops once the end has been reached; a refresh still goes through and can
        // clear the end flag.
        if (mIsEnd && refreshType == 2) {
            return;
        }
        // Footer state 1 is set before the request; a successful response with no items later sets
        // 0, and a failed load-more sets 2.
        mAdapter.setLoadState(1);
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + currentPage);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/square/feedRecom", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .ybEditorRecommend(headerMap, params)
                .enqueue(new DefaultCallback<BasePostNews>() {
                    @Override
                    public void onResponse(BasePostNews v) {
                        // Clearing waits for the response, so during a pull-to-refresh the old
                        // rows stay visible until new ones arrive.
                        if (refreshType == 1) {
                            mAdapter.data.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mAdapter.getSize();
                        BasePostNews data = v;
                        // The end flag depends only on the list, not on ads: a null or empty list
                        // ends paging.
                        mIsEnd = data.list == null || data.list.size() == 0;
                        if (data.list != null) {
                            mAdapter.data.addAll(ToSpan(data.list));
                        }
                        // When the list is null the count is 0; otherwise it is the list size plus
                        // the ad count, so a page with 0 items and 2 ads gives 2 and leaves the
                        // footer state unchanged.
                        int len = (data.list == null ? 0 : data.list.size() + (data.ad == null ? 0 : data.ad.size()));
                        if (len == 0) {
                            mAdapter.setLoadState(0);
                        }
                        // The page advances after every successful response, even an empty one, so
                        // the next load-more asks for the following page.
                        mPage++;
                        mAdapter.notifyDataSetChanged();
                        // Clears the list's loading flag so further load-more callbacks can fire.
                        mRecyclerView.loadMoreFinish();

                        //没有内容 无网络 加载中 逻辑 | 加载中
                        if (mAdapter.data.size() == 0) {
                            // An empty adapter after the response shows the no-content view;
                            // otherwise all three state views are hidden.
                            mViewNoContent.setVisibility(View.VISIBLE);
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.GONE);
                        } else {
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoContent.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.GONE);
                        }
                        // Only refresh requests end the pull-to-refresh gesture, with result 0.
                        if (refreshType == 1) {
                            mRefreshLayout.refreshFinish(0);
                        }
                        // After the first page has laid out, autoplay is tried with a 500 ms
                        // delay, since at this moment the new rows may not be attached yet.
                        if (currentPage == 1) {
                            //刷新完成进行判断是否需要自动播放视频
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoPlayVideo(mRecyclerView);
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed refresh empties the list and ends the pull gesture with result
                        // 1.
                        if (refreshType == 1) {
                            mAdapter.data.clear();
                            mAdapter.notifyDataSetChanged();
                            mRefreshLayout.refreshFinish(1);
                        }
                        // A failed load-more only changes the footer state to 2; a failed refresh
                        // shows the no-connection view over the now empty list.
                        if (refreshType == 2) {
                            mAdapter.setLoadState(2);
                        } else {
                            //网络错误
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoContent.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Prepares raw items for the adapter in place and returns the same list: parses rich text into
     * the res fields, lifts media and votes from a nested post onto the item, and, for reposts,
     * shows the source's media and sub type.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> spans) {
        // A null input yields zero iterations and is returned as null.
        int len = spans == null ? 0 : spans.size();
        for (int i = 0; i < len; i++) {
            if (spans.get(i).post != null) {
                //转化帖子类型文本
                spans.get(i).imglist = spans.get(i).post.imglist;
                // Post items render their media from the item level, so the post's image and video
                // lists are copied up.
                spans.get(i).video = spans.get(i).post.video;
                // Parsed title and content are stored next to the raw text, which is kept
                // unchanged.
                spans.get(i).post.resTitle = mParser.parse(spans.get(i).post.title);
                spans.get(i).post.resContent = mParser.parse(spans.get(i).post.content);
                // A vote is kept only when the first vote exists with an option list of at least
                // two entries; otherwise the item's vote is set to null, which later vote handlers
                // rely on.
                if (spans.get(i).post.vote != null && spans.get(i).post.vote.size() > 0 && spans.get(i).post.vote.get(0) != null && spans.get(i).post.vote.get(0).options != null && spans.get(i).post.vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote vote = spans.get(i).post.vote.get(0);
                    // Options the user already voted for are marked checkedState 3, the same value
                    // a successful vote sets, so they render as voted.
                    for (int j = 0; j < vote.userVoted.size(); j++) {
                        for (int k = 0; k < vote.options.size(); k++) {
                            if (vote.userVoted.get(j).equals(vote.options.get(k).optionId)) {
                                vote.options.get(k).checkedState = 3;
                            }
                        }
                    }
                    // The post's vote list becomes the item's vote, so vote handlers only need to
                    // look at the item level.
                    spans.get(i).vote = spans.get(i).post.vote;
                } else {
                    spans.get(i).vote = null;
                }
            } else {
                //动态文本
                spans.get(i).resContent = mParser.parse(spans.get(i).content);
                // Same vote rule for plain dynamics, applied to the item's own vote list.
                if (spans.get(i).vote != null && spans.get(i).vote.size() > 0 && spans.get(i).vote.get(0) != null && spans.get(i).vote.get(0).options != null && spans.get(i).vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote vote = spans.get(i).vote.get(0);
                    for (int j = 0; j < vote.userVoted.size(); j++) {
                        for (int k = 0; k < vote.options.size(); k++) {
                            if (vote.userVoted.get(j).equals(vote.options.get(k).optionId)) {
                                vote.options.get(k).checkedState = 3;
                            }
                        }
                    }
                } else {
                    // Dynamics whose vote fails the check lose it entirely.
                    spans.get(i).vote = null;
                }
            }
            // For reposts, the source's sub type and media replace the values set above, so the
            // row shows the original's images or video.
            if (spans.get(i).sourceFeed != null) {
                if (spans.get(i).sourceFeed.post != null) {
                    // A source that is a post contributes its post media and parsed text, and the
                    // source feed's vote is taken from its post without the voted-option marking
                    // done above.
                    spans.get(i).subType = spans.get(i).sourceFeed.subType;
                    spans.get(i).imglist = spans.get(i).sourceFeed.post.imglist;
                    spans.get(i).video = spans.get(i).sourceFeed.post.video;
                    spans.get(i).sourceFeed.post.resTitle = mParser.parse(spans.get(i).sourceFeed.post.title);
                    spans.get(i).sourceFeed.post.resContent = mParser.parse(spans.get(i).sourceFeed.post.content);
                    spans.get(i).sourceFeed.vote = spans.get(i).sourceFeed.post.vote;
                } else {
                    spans.get(i).subType = spans.get(i).sourceFeed.subType;
                    spans.get(i).imglist = spans.get(i).sourceFeed.imglist;
                    spans.get(i).video = spans.get(i).sourceFeed.video;
                    spans.get(i).sourceFeed.resContent = mParser.parse(spans.get(i).sourceFeed.content);
                }
            }
        }
        return spans;
    }

    /**
     * Converts the rich description into plain text through the shared parser before trimming it
     * for the share card.
     */
    private String shareToSpan(String des) {
        String d = SpannableParserHelper.getInstance().parse(des);
        // Parsed text longer than 150 characters is cut to its first 150; a 200-character text
        // becomes 150.
        if (d.length() > 150) {
            d = d.substring(0, 150);
        }
        return d;
    }

    /**
     * Leaving the screen stops every video so none keeps playing in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Both receivers registered in onCreate are released here; the null checks cover a creation
     * that failed before registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
    }

    /**
     * Every video is released first because the rows holding players are about to be replaced.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        JCVideoPlayer.releaseAllVideos();
        // With a connection the first page is reloaded; without one the list is cleared, the pull
        // ends with result 1 and the no-connection view is shown.
        if (SystemUtil.isNetworkConnected(this)) {
            localReload();
        } else {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.refreshFinish(1);
            //网络错误
            mViewLoading.setVisibility(View.GONE);
            mViewNoContent.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Jumps to the top and starts the pull-to-refresh animation programmatically.
     */
    public void reload() {
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Resets paging to page 1, clears the adapter's id list and requests the first page as a
     * refresh.
     */
    public void localReload() {
        mPage = 1;
        // The adapter's id list is cleared here so the refreshed page starts from an empty record.
        mAdapter.idList.clear();
        getData(mPage, 1);
    }

    @Override
    public void onClick(View v) {
        // The config button on the no-connection view opens a notice page in the web view screen.
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告","https://www.notice.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            // Retry only acts when a network is available; it swaps the error view for the loading
            // view, restarts its animation and triggers a refresh.
            if (SystemUtil.isNetworkConnected(this)) {
                mViewNoConnect.setVisibility(View.GONE);
                mAnimation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                reload();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 投票
     *
     * @param position
     * @param votePosition
     */
    @Override
    public void onVoteItemClick(int position, int votePosition) {
        // Handles a tap on one option of an item's first vote; logged-out users are sent to login.
        if (LoginUserManager.getInstance().isLogin()) {
            BasePostNews.BasePostNew.Vote vote = mAdapter.data.get(position).vote.get(0);
            // Type "1" is a single-choice vote, sent at once when the option is unselected (state
            // 0); taps in any other state are ignored.
            if (vote.type.equals("1")) {
                switch (vote.options.get(votePosition).checkedState) {
                    case 0://没选
                        if (mAdapter.data.get(position).post != null) {
                            singleVote(position, votePosition);
                        } else {
                            singleVoteDynamic(position, votePosition);
                        }
                        break;
                    default:
                        break;
                }
            } else {//多选
                // Any other type is a multi-choice vote whose type string is parsed as the maximum
                // number of choices.
                int maxChoice = Util.parseInt(vote.type);
                int choiceCount = 0;
                switch (vote.options.get(votePosition).checkedState) {
                    case 0://没选
                        // Counts options currently selected (state 2); with a maximum of 3 and two
                        // selected, a third tap selects, and a fourth is refused with a toast.
                        for (int i = 0; i < vote.options.size(); i++) {
                            if (vote.options.get(i).checkedState == 2) {
                                choiceCount++;
                            }
                        }
                        if (choiceCount >= maxChoice) {
                            ToastUtil.showMessage(this, "已达到最大选项", Toast.LENGTH_SHORT);
                        } else {
                            // Multi-choice taps only toggle local selection between 0 and 2; the
                            // ballot is sent later through MultiVote.
                            mAdapter.data.get(position).vote.get(0).options.get(votePosition).checkedState = 2;
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2://已选
                        // Tapping a selected option deselects it locally.
                        mAdapter.data.get(position).vote.get(0).options.get(votePosition).checkedState = 0;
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
     * 单选投票
     *
     * @param itemPosition
     * @param votePosition
     */
    private void singleVote(final int itemPosition, final int votePosition) {
        // Marks the option as pending (state 1) and redraws before the request, so the row shows
        // progress at once.
        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 1;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        // Post votes are sent by post id; the dynamic variant below sends the feed id to a
        // different endpoint.
        params.put("pid", mAdapter.data.get(itemPosition).post.postId);
        params.put("option_id", mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).optionId);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("post/vote/ballot", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .voteBallot(headerMap, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void v) {
                        // On success the option becomes voted (state 3), its previous count is
                        // saved in oldCount, then its count and the vote's total go up by one; for
                        // example 4 becomes oldCount 4 and votedCount 5.
                        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 3;
                        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).oldCount = mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).votedCount;
                        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).votedCount++;
                        mAdapter.data.get(itemPosition).vote.get(0).count++;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        // On failure the option returns to unselected and a toast reports the
                        // failure.
                        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 0;
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(EditorRecommendActivity.this, "投票失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 动态单选投票
     *
     * @param itemPosition
     * @param votePosition
     */
    private void singleVoteDynamic(final int itemPosition, final int votePosition) {
        // Same flow as singleVote for dynamics, with the feed id as key.
        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 1;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        // The dynamic ballot is keyed by feed id rather than post id.
        params.put("feed_id", mAdapter.data.get(itemPosition).feedId);
        params.put("option_id", mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).optionId);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/dovote", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .voteBallotDynamic(headerMap, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void v) {
                        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 3;
                        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).oldCount = mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).votedCount;
                        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).votedCount++;
                        mAdapter.data.get(itemPosition).vote.get(0).count++;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        mAdapter.data.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 0;
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(EditorRecommendActivity.this, "投票失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 多选投票
     *
     * @param itemPosition
     */
    private void MultiVote(final int itemPosition) {
        // Collects every option in state 2 into a comma-joined string with a trailing comma;
        // options a and b give "a,b,".
        String optionIds = "";
        if (mAdapter.data.get(itemPosition) != null && mAdapter.data.get(itemPosition).vote != null && mAdapter.data.get(itemPosition).vote.get(0).options.size() > 0) {
            for (int i = 0; i < mAdapter.data.get(itemPosition).vote.get(0).options.size(); i++) {
                if (mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState == 2) {
                    // Checks the item and its vote list for null but reads the first vote
                    // directly.
                    optionIds += mAdapter.data.get(itemPosition).vote.get(0).options.get(i).optionId + ",";
                }
            }
        }
        // When no option is selected nothing is sent; otherwise posts and dynamics go to their own
        // ballot endpoints.
        if (!optionIds.equals("")) {
            if (mAdapter.data.get(itemPosition).post != null) {
                //论坛多选
                multiVote(itemPosition, optionIds);
            } else {
                //动态多选
                multiVoteDynamic(itemPosition, optionIds);
            }
        }
    }

    private void multiVote(final int itemPosition, String optionIds) {
        // The voting flag is set and drawn before the request and cleared in both callbacks.
        mAdapter.data.get(itemPosition).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("pid", mAdapter.data.get(itemPosition).post.postId);
        params.put("option_id", optionIds);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("post/vote/ballot", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .voteBallot(headerMap, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void v) {
                        // On success each selected option becomes voted, its old count is saved,
                        // its count is incremented and its id is appended to the user's voted
                        // list.
                        for (int i = 0; i < mAdapter.data.get(itemPosition).vote.get(0).options.size(); i++) {
                            if (mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState == 2) {
                                mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState = 3;
                                mAdapter.data.get(itemPosition).vote.get(0).options.get(i).oldCount = mAdapter.data.get(itemPosition).vote.get(0).options.get(i).votedCount;
                                mAdapter.data.get(itemPosition).vote.get(0).options.get(i).votedCount++;
                                // Recording the id in userVoted keeps it consistent with how
                                // ToSpan marks voted options.
                                mAdapter.data.get(itemPosition).vote.get(0).userVoted.add(mAdapter.data.get(itemPosition).vote.get(0).options.get(i).optionId);
                            }
                        }
                        // The vote's total grows by one per ballot, however many options were
                        // chosen.
                        mAdapter.data.get(itemPosition).vote.get(0).count++;
                        mAdapter.data.get(itemPosition).vote.get(0).isVoting = false;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        // On failure selected options go back to 0, so the user must pick them
                        // again.
                        for (int i = 0; i < mAdapter.data.get(itemPosition).vote.get(0).options.size(); i++) {
                            if (mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState == 2) {
                                mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState = 0;
                            }
                        }
                        mAdapter.data.get(itemPosition).vote.get(0).isVoting = false;
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(EditorRecommendActivity.this, "投票失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    private void multiVoteDynamic(final int itemPosition, String optionIds) {
        // Same flow as multiVote, keyed by feed id and sent to the dynamic ballot endpoint.
        mAdapter.data.get(itemPosition).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mAdapter.data.get(itemPosition).feedId);
        params.put("option_id", optionIds);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/dovote", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .voteBallotDynamic(headerMap, params)
                .enqueue(new DefaultCallback<Void>() {
                    @Override
                    public void onResponse(Void v) {
                        for (int i = 0; i < mAdapter.data.get(itemPosition).vote.get(0).options.size(); i++) {
                            if (mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState == 2) {
                                mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState = 3;
                                mAdapter.data.get(itemPosition).vote.get(0).options.get(i).oldCount = mAdapter.data.get(itemPosition).vote.get(0).options.get(i).votedCount;
                                mAdapter.data.get(itemPosition).vote.get(0).options.get(i).votedCount++;
                                mAdapter.data.get(itemPosition).vote.get(0).userVoted.add(mAdapter.data.get(itemPosition).vote.get(0).options.get(i).optionId);
                            }
                        }
                        mAdapter.data.get(itemPosition).vote.get(0).count++;
                        mAdapter.data.get(itemPosition).vote.get(0).isVoting = false;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        for (int i = 0; i < mAdapter.data.get(itemPosition).vote.get(0).options.size(); i++) {
                            if (mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState == 2) {
                                mAdapter.data.get(itemPosition).vote.get(0).options.get(i).checkedState = 0;
                            }
                        }
                        mAdapter.data.get(itemPosition).vote.get(0).isVoting = false;
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage(EditorRecommendActivity.this, "投票失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 添加点赞控件
     */
    public void addAnimationView(int position) {
        // Adds a fresh animation view per call, so rapid taps stack several animations on the
        // overlay.
        final LottieAnimationView animationView = new LottieAnimationView(this);
        animationView.setAnimation("666.json");
        animationView.setProgress(0);
        animationView.playAnimation();
        // The view is fixed at 400 by 560 pixels and its bottom sits at the last down point.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 560);
        // A down event at y 800 gives a top margin of 240, so the view spans 240 to 800; a touch
        // near the top makes the margin negative.
        lp.topMargin = (int) mRawY - 560;
        lp.leftMargin = (int) mRawX;
        // While this view is attached the overlay has children, which makes tap handlers route
        // further taps to new animations.
        mGestureDetectorView.addView(animationView, lp);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each animation removes itself when it ends or is cancelled, except while the
                // activity is finishing.
                if (!isFinishing()) {
                    mGestureDetectorView.removeView(animationView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!isFinishing()) {
                    mGestureDetectorView.removeView(animationView);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Only records where a touch went down on the overlay; returning false leaves the rest of the
     * gesture unhandled by the detector.
     */
    public class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Coordinates are relative to the overlay, matching the frame layout margins used in
            // addAnimationView.
            mRawX = e.getX();
            mRawY = e.getY();
            return false;
        }
    }

    /**
     * Applies counter changes broadcast from other screens to the matching items in the list.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                // A new comment on a feed increments its comment total; only the first item with
                // that feed id is updated.
                case "com.evmeto.yuba.comment":
                    String topic_id = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mAdapter.data.size(); i++) {
                        if ((mAdapter.data.get(i).feedId + "").equals(topic_id)) {
                            mAdapter.data.get(i).totalComments++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.douyusdk.postDetailQuit":
                    //论坛详情点赞回退
                    if (intent.getIntExtra("feed_type", 1) == 0) {
                        // Only broadcasts whose feed_type is 0 are handled; a missing extra
                        // defaults to 1 and is ignored.
                        String postId = intent.getStringExtra("postId");
                        String isLike = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String replyNum = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (mAdapter.data.get(i).post != null && (mAdapter.data.get(i).post.postId + "").equals(postId)) {
                                // The like flag is true only for the string "1"; like and reply
                                // counts are parsed from strings.
                                mAdapter.data.get(i).isLiked = (isLike + "").equals("1");
                                mAdapter.data.get(i).likes = Util.parseInt(likeNum);
                                mAdapter.data.get(i).totalComments = Util.parseInt(replyNum);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                // A share of a feed adds one repost to the first matching item.
                case "com.evmeto.yuba.share":
                    //分享
                    String topicId = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mAdapter.data.size(); i++) {
                        if ((mAdapter.data.get(i).feedId + "").equals(topicId)) {
                            mAdapter.data.get(i).reposts++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                // Returning from a dynamic detail syncs like state and counters; here the like
                // flag is true only for the string "true".
                case "com.douyusdk.dynamicDetailQuit":
                    //动态详情点赞回退
                    String topicId2 = intent.getStringExtra("feed_id");
                    String isLike = intent.getStringExtra("isLike");
                    String likeNum = intent.getStringExtra("likeNum");
                    String replyNum = intent.getStringExtra("replyNum");
                    for (int i = 0; i < mAdapter.data.size(); i++) {
                        if ((mAdapter.data.get(i).feedId + "").equals(topicId2)) {
                            mAdapter.data.get(i).isLiked = (isLike + "").equals("true");
                            mAdapter.data.get(i).likes = Util.parseInt(likeNum);
                            mAdapter.data.get(i).totalComments = Util.parseInt(replyNum);
                            break;
                        }
                    }
                    // The whole list is redrawn once after the loop, whether or not a matching
                    // item was found.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
