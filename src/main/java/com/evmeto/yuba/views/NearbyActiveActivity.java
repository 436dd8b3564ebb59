/*
 * Shows a pull-to-refresh, load-more list of feed items fetched for the device's current location,
 * and handles the taps, likes, votes, shares, follows and reports raised from the list's adapter.
 * A page-1 load first asks LocationUtil for a location and caches it in mLocationInfoBean; later
 * pages reuse that cached location in getDataPartOne, which appends parsed items to mAdapter.data
 * and advances mPage. Taps go through a 300 ms double-tap check: a single tap is posted to
 * mHandler with a 310 ms delay, and a double tap cancels it, plays a like animation and likes the
 * item. Two broadcast receivers keep like, comment and repost counts in step with detail screens
 * and react to connectivity changes for video playback. Item actions index into mAdapter.data by
 * position, so they depend on that list not shifting between posting and handling.
 */
package com.evmeto.yuba.views;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.adapter.FindOverLocationAdapter;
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
import com.evmeto.yuba.util.location.LocationInfoBean;
import com.evmeto.yuba.util.location.LocationUtil;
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

public class NearbyActiveActivity extends BaseFragmentActivity implements
        View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener,
        OnItemClickListener, OnMessageListener,
        OnVoteItemClickListener, PullToRefreshLayout.OnPullListener{
    /**
     * Holds the row list `data` and `idList`; this class mutates mAdapter.data directly and then
     * calls a notify method itself, so each mutation here must be followed by a notify to keep
     * rows in step.
     */
    private FindOverLocationAdapter mAdapter;
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Full-screen state panels for loading, empty result, no connection and no location; each
     * state switch in this class sets one or none of them VISIBLE and hides the rest.
     */
    private LinearLayout mViewLoading, mViewNoContent, mViewNoConnect, mViewNoLocation;
    private TextView mNoContentDes, mNoContentDes2, mOpenLocation, mLocationTv;
    /**
     * Shared map for statistics events; it is cleared before each event so keys from an earlier
     * event are not sent again. Request methods declare their own local `params`, which shadows
     * this field.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * firstVisible, visibleCount and totalCount are rewritten on every scroll; visibleCount bounds
     * the child loop in autoPlayVideo.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;
    /**
     * The player most recently started by autoPlayVideo, or null after autoPlayVideo releases all
     * videos; the connectivity handler uses it to show the player's dialog.
     */
    public JCVideoPlayerStandard VideoPlaying;
    private GestureDetector mGestureDetector;
    /**
     * Written on every down touch of the gesture layer, in that layer's own coordinates, and used
     * by addAnimationView to place the like animation.
     */
    private float mRawX, mRawY;// 双击点的坐标
    /**
     * Slide animations for the location banner: mHiddenAction moves it down by its own height,
     * mShowAction brings it up from one height below.
     */
    private TranslateAnimation mHiddenAction, mShowAction;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Time of the last accepted like tap, read and updated only by isRepeatClick against the 800
     * ms SPACE_TIME window.
     */
    private long mLastOnClickTime;
    private static final long SPACE_TIME = 800;
    private AnimationDrawable mAnimation;
    /**
     * Set to true once initView has bound all views.
     */
    private boolean mIsViewPrepared;
    private boolean mIsLoad;
    private boolean mIsParentVisible;
    /**
     * Carries the delayed single-tap messages (what 1 and 3) and the double-tap message (what 2);
     * this activity is registered as its message listener in initView.
     */
    private StaticHandler mHandler;
    /**
     * Rich-text parser obtained in initFitter; ToSpan uses it to turn raw titles and contents into
     * the res* fields the rows display.
     */
    private RichParser mParser;
    private MyBroadcastReceiver mReceiver;
    /**
     * Next page to request; reset to 1 by initData and localReload and incremented after each
     * successful response, even an empty one.
     */
    private int mPage = 1;
    /**
     * Transparent overlay that feeds touches to mGestureDetector and hosts the like animation
     * views; a child count above zero means an animation is still running.
     */
    private FrameLayout mGestureDetectorView;
    private LinearLayout mOverLocation;
    private boolean isOpenLocation = false;
    /**
     * Previous and current tap times for double-tap detection, shared by onItemClick and
     * onImageClick, so taps on an item and then on its image within 300 ms also count as a double
     * tap.
     */
    private long mLastTime = 0;
    private long mCurTime = 0;
    /**
     * Becomes true when a response has a null or empty list; onLoadMore and getDataPartOne then
     * stop requesting further pages.
     */
    private boolean mIsEnd;
    private ZonePageTopDialog mTopDialog;
    private SdkAlertDialog backDialog;
    private SdkPageShareDialog mOprDialog;
    /**
     * Allows the location banner to slide in once after a page-1 load; the first showing clears it
     * and setNoGPS sets it again.
     */
    private boolean showAlert = true;
    /**
     * Separate statistics map used only for the follow event raised from the more menu.
     */
    private Map<String, String> dotParams;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Location from the last page-1 lookup that returned status 1000; pages after the first are
     * requested with it.
     */
    private LocationInfoBean mLocationInfoBean;
    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Only creates the map for follow statistics; the other maps are created at their
     * declarations.
     */
    public NearbyActiveActivity() {
        dotParams = new HashMap<>();
    }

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
     * the caller is an Activity, because overridePendingTransition exists only on Activity.
     */
    public static void start(Context mContext) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, NearbyActiveActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.overridePendingTransition(R.anim.yb_post_into_anim, R.anim.yb_post_out_anim);
            }
        }
    }

    /**
     * Registers MyBroadcastReceiver for four actions (comment, post detail quit, share, dynamic
     * detail quit) and creates the rich-text parser; onDestroy unregisters this receiver.
     */
    private void initFitter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.evmeto.yuba.comment");
        mFilter.addAction("com.douyusdk.postDetailQuit");
        mFilter.addAction("com.evmeto.yuba.share");
        mFilter.addAction("com.douyusdk.dynamicDetailQuit");
        mParser = ContentManager.getInstance().getRichParser(this);
        mReceiver = new MyBroadcastReceiver();
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * Listens for connectivity changes and reacts through NetBroadcastReceiver's handler callback;
     * onDestroy unregisters it.
     */
    private void registerNetBroadcast() {
        // 注册广播
        IntentFilter netintentFilter = new IntentFilter();
        netintentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.netEventHandler = new NetBroadcastReceiver.NetEventHandler() {

            @Override
            public void onNetChange() {
                // Reads the network state and compares it with two codes: for state 2 the current
                // player, if any, is told to show its dialog with false, and for state 1 a true
                // status is saved through JCUtils.
                if (NetUtil.getNetworkState(YubaApplication.getInstance().getApplication()) == 2) {
                    if (VideoPlaying != null) {
                        VideoPlaying.showWifiDialog(false);
                    }
                } else if (NetUtil.getNetworkState(YubaApplication.getInstance().getApplication()) == 1) {
                    JCUtils.saveWifiDialogStatus(NearbyActiveActivity.this, true);
                }
            }
        };

        registerReceiver(netBroadcastReceiver, netintentFilter);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("附近活跃");
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.ls_dynamic);
        // With no item animator, notifyItemChanged after a like or dislike redraws the row in
        // place instead of running a change animation.
        mRecyclerView.setItemAnimator(null);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.find_recommend_refresh);
        mRefreshLayout.setOnPullListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FindOverLocationAdapter(this);

        mOverLocation = (LinearLayout) findViewById(R.id.sdk_currency_over_location);
        // Both animations use fractions of the banner's own height: 0.0 to 1.0 on Y slides it
        // fully down, 1.0 to 0.0 slides it fully back up.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        // The adapter is attached before the listeners are set, so the item, vote and load-more
        // callbacks all go to this activity.
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnVoteItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑动停止
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // The RecyclerView is not currently scrolling.
                        // Image loading resumes when scrolling stops and pauses while the list
                        // settles after a fling; once idle, autoPlayVideo picks a fully visible
                        // video.
                        Fresco.getImagePipeline().resume();
                        //滑动播放视频
                        autoPlayVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // The RecyclerView is currently being dragged by outside input such as user touch input.
                        // Dragging leaves the image pipeline in whatever state the previous step
                        // set.
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: // The RecyclerView is currently animating to a final position while not under outside control.
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager m = linearLayoutManager;
                // Visible positions come from the layout manager. Example: first 3 and last 6 give
                // visibleCount 4.
                int lastPosition = m.findLastVisibleItemPosition();
                int firstPosition = m.findFirstVisibleItemPosition();
                firstVisible = firstPosition;
                visibleCount = lastPosition - firstPosition + 1;
                totalCount = mAdapter.getItemCount();
            }
        });
        mViewLoading = (LinearLayout) findViewById(R.id.sdk_currency_first_loading);
        mAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.sdk_currency_first_loading_img)).
                getBackground();
        // The loading animation starts here so it is running while the first page loads; onClick
        // restarts it before a manual reload.
        mAnimation.start();
        mViewNoContent = (LinearLayout) findViewById(R.id.sdk_currency_no_content);
        mNoContentDes = (TextView) findViewById(R.id.no_conn_des);
        mNoContentDes.setText("暂无数据~");
        mNoContentDes2 = (TextView) findViewById(R.id.no_conn_des2);
        mNoContentDes2.setText("");
        mViewNoConnect = (LinearLayout) findViewById(R.id.sdk_currency_no_connect);
        mViewNoLocation = (LinearLayout) findViewById(R.id.sdk_currency_no_location);
        mOpenLocation = (TextView) findViewById(R.id.sdk_currency_btn_open_location);
        mLocationTv = (TextView) findViewById(R.id.sdk_currency_over_location_tv);
        TextView errorConfig = (TextView) findViewById(R.id.sdk_currency_no_connect_config);
        TextView errorReload = (TextView) findViewById(R.id.sdk_currency_btn_error_reload);
        errorConfig.setOnClickListener(this);
        errorReload.setOnClickListener(this);
        mOpenLocation.setOnClickListener(this);
        mIsViewPrepared = true;
        mGestureDetectorView = (FrameLayout) findViewById(R.id.gesture_detector_view);
        mGestureDetector = new GestureDetector(this, new LearnGestureListener());
        // Every touch on the overlay goes to the gesture detector, whose listener records the down
        // position for the like animation.
        mGestureDetectorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // Created last so that delayed tap messages can only be posted after every view they touch
        // is bound.
        mHandler = new StaticHandler(this);
        mHandler.setOnMessageListener(this);
    }

    /**
     * With GPS on, page 1 is requested as a replace load (type 1); with GPS off, the no-location
     * panel is shown with its open button hidden.
     */
    private void initData() {
        if (SystemUtil.isGPSOpen(this)) {
            mPage = 1;
            getData(mPage, 1);
        } else {
            setNoGPS(true);
        }
    }

    /**
     * Receives the messages posted to mHandler: what 1 is a delayed single tap with arg1 as the
     * row and arg2 as the action code, what 2 is a double tap that plays the like animation, and
     * what 3 opens the image preview for row arg1 starting at image arg2.
     */
    @Override
    public void onMessageListener(int what, int arg1, int arg2, Object object) {
        //单击
        if (what == 1) {
            // The delayed message can arrive 310 ms after the tap, so the row index is checked
            // against the current list size before use.
            if (mAdapter.data.size() > arg1) {
                BasePostNews.BasePostNew bean = mAdapter.data.get(arg1);
                switch (arg2) {
                    case 1://点击头像
                        // Statistics positions here are the 0-based row index; case 27 sends the
                        // index plus one.
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        Yuba.onEventStatistics("click_cms_post_avatar|page_discovery", params);
                        ZoneActivity.start(NearbyActiveActivity.this, bean.uid + "");
                        break;
                    case 2://跳转详情
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                        Yuba.openPostDetail(bean.post.postId + "");
                        break;
                    // Opens the post detail when the item wraps a post, otherwise the feed detail
                    // by feedId.
                    case 3:
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                        if (bean.post != null) {
                            Yuba.openPostDetail(bean.post.postId + "");
                        } else {
                            DynamicDetailsActivity.start(NearbyActiveActivity.this, bean.feedId);
                        }
                        break;
                    // Cases 4 to 6 act on the forwarded source feed: 4 opens its post, 5 its feed
                    // detail, and 6 chooses between the two by whether the source has a post.
                    case 4://跳转原帖详情
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                        Yuba.openPostDetail(bean.sourceFeed.post.postId + "");
                        break;
                    case 5://跳转原动态详情
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                        DynamicDetailsActivity.start(NearbyActiveActivity.this, bean.sourceFeed.feedId);
                        break;
                    case 6:
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                        if (bean.sourceFeed.post != null) {
                            Yuba.openPostDetail(bean.sourceFeed.post.postId + "");
                        } else {
                            DynamicDetailsActivity.start(NearbyActiveActivity.this, bean.sourceFeed.feedId);
                        }
                        break;
                    // Logged-in users on an item with zero comments go straight to the comment
                    // composer; otherwise the post detail or the feed detail is opened, the latter
                    // with the true flag; logged-out users are asked to log in.
                    case 7://评论
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        Yuba.onEventStatistics("click_cms_post_comment|page_discovery", params);
                        if (LoginUserManager.getInstance().isLogin()) {
                            if (bean.comments == 0) {
                                DynamicCommentActivity.start(NearbyActiveActivity.this, bean.feedId + "");
                            } else {
                                if (bean.post != null) {
                                    Yuba.openPostDetail(bean.post.postId + "");
                                } else {
                                    DynamicDetailsActivity.start(NearbyActiveActivity.this, bean.feedId, true);
                                }
                            }
                        } else {
                            Yuba.requestLogin();
                        }
                        break;
                    case 8://分享
                        sharePost(arg1);
                        break;
                    // The item's isFollowed value is passed as the menu type; showMoreMenu treats
                    // 0 as not followed.
                    case 11:
                        showMoreMenu(arg1, bean.isFollowed);
                        break;
                    case 13:
                        //跳转原动态用户主页
                        ZoneActivity.start(NearbyActiveActivity.this, bean.sourceFeed.uid + "");
                        break;
                    // Removes the row locally and notifies its removal; rows after it shift down
                    // by one index.
                    case 21://删除feed
                        mAdapter.data.remove(arg1);
                        mAdapter.notifyItemRemoved(arg1);
                        ToastUtil.showMessage(NearbyActiveActivity.this, "删除成功", Toast.LENGTH_SHORT);
                        break;
                    // Marks the first vote as opened so the adapter redraws the row with its vote
                    // expanded.
                    case 22://帖子展开投票
                        if (bean.vote != null && bean.vote.get(0) != null) {
                            bean.vote.get(0).isOpen = true;
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Submits the options selected so far in a multiple-choice vote, and requires
                    // login first.
                    case 23:
                        if (LoginUserManager.getInstance().isLogin()) {
                            MultiVote(arg1);
                        } else {
                            Yuba.requestLogin();
                        }
                        break;
                    case 24:
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        params.put("t_id", bean.post.groupId + "");
                        Yuba.onEventStatistics("click_cms_post_team|page_discovery", params);
                        // The group is opened with the flag set to true when groupType is 2 or 3.
                        Yuba.openGroup(bean.post.groupId + "", bean.post.groupType == 2 || bean.post.groupType == 3);
                        break;
                    case 26:
                        params.clear();
                        params.put("pos", arg1 + "");
                        params.put("type", "near");
                        Yuba.onEventStatistics("click_cms_post_comment_area|page_discovery", params);
                        if (bean.post != null) {
                            Yuba.openPostDetail(bean.post.postId + "");
                        } else {
                            DynamicDetailsActivity.start(NearbyActiveActivity.this, bean.feedId, true);
                        }
                        break;
                    case 27:
                        // Sends a 1-based position and the post id, or the feed id for plain
                        // feeds, and opens the matching detail screen; the event is logged after
                        // navigation.
                        params.clear();
                        params.put("pos", (arg1 + 1) + "");
                        if (bean.post != null) {
                            params.put("p_id", bean.post.postId + "");
                            Yuba.openPostDetail(bean.post.postId + "");
                        } else {
                            params.put("p_id", bean.feedId);
                            DynamicDetailsActivity.start(NearbyActiveActivity.this, bean.feedId, false);
                        }
                        Yuba.onEventStatistics("click_square_near_post|page_discovery", params);
                        break;
                    case 28:
                        // Uses the forwarded source feed's share content when there is one,
                        // otherwise the item's own; a redirect starting with the fixed scheme
                        // prefix is opened with openUrl, any other with linkJump. Nothing happens
                        // when the chosen share content is null.
                        if (bean.sourceFeed != null) {
                            if (bean.sourceFeed.shareContent != null) {
                                if (bean.sourceFeed.shareContent.redirect.startsWith("douyuapp")) {
                                    Yuba.openUrl(bean.sourceFeed.shareContent.redirect);
                                } else {
                                    Yuba.linkJump(bean.sourceFeed.shareContent.redirect);
                                }
                            }
                        } else {
                            if (bean.shareContent != null) {
                                if (bean.shareContent.redirect.startsWith("douyuapp")) {
                                    Yuba.openUrl(bean.shareContent.redirect);
                                } else {
                                    Yuba.linkJump(bean.shareContent.redirect);
                                }
                            }
                        }
                        break;
                }
            }
        } else if (what == 2) {//双击
            addAnimationView(arg1);
        } else if (what == 3) {
            String[] imgUrls = new String[mAdapter.data.get(arg1).imglist.size()];
            for (int i = 0; i < mAdapter.data.get(arg1).imglist.size(); i++) {
                imgUrls[i] = mAdapter.data.get(arg1).imglist.get(i).url;
            }
            ImagePreviewActivity.start(NearbyActiveActivity.this, imgUrls, arg2);
        }
    }

    /**
     * Only scrolls when the list view has been bound.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * isClose true means GPS is off: the message points to the phone settings and the open button
     * is hidden. false means the location lookup failed: the button is shown so the user can
     * request the permissions. Either way the banner is allowed to show again after the next
     * successful page-1 load.
     */
    public void setNoGPS(boolean isClose) {
        params.clear();
        Yuba.onEventStatistics("shw_near_no_position|page_discovery", params);
        mViewNoContent.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mViewNoConnect.setVisibility(View.GONE);
        mViewNoLocation.setVisibility(View.VISIBLE);
        mOpenLocation.setVisibility(isClose ? View.GONE : View.VISIBLE);
        showAlert = true;
        mLocationTv.setText(isClose ? "GPS定位未开启，请在手机设置中打开" : "定位服务未开启");
    }

    /**
     * 自动播放视频
     *
     * @param mRecyclerView
     */
    void autoPlayVideo(RecyclerView mRecyclerView) {
        // Walks the first visibleCount child views, which are indexed by child order and not by
        // adapter position, and stops at the first child whose video player is visible and fully
        // on screen.
        for (int i = 0; i < visibleCount; i++) {
            if (mRecyclerView != null && mRecyclerView.getChildAt(i) != null && mRecyclerView.getChildAt(i).findViewById(R.id.video_player) != null) {
                if (mRecyclerView.getChildAt(i).findViewById(R.id.video_player).getVisibility() == View.VISIBLE) {
                    JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) mRecyclerView.getChildAt(i).findViewById(R.id.video_player);
                    Rect rect = new Rect();
                    jcVideoPlayerStandard.getLocalVisibleRect(rect);
                    int videoheight = jcVideoPlayerStandard.getHeight();
                    // A player counts as fully visible when its local visible rectangle spans its
                    // whole height. Example: a 300 px player with rect 0..300 qualifies; with rect
                    // 50..300 it is partly scrolled off and the loop moves on.
                    if (rect.top == 0 && rect.bottom == videoheight) {
                        // A qualifying player is started only when its state is 0 or 7, isFromDY
                        // returns true and the network state is 1; a player in any other state
                        // keeps playing as it is.
                        if (jcVideoPlayerStandard.currentState == 0 ||
                                jcVideoPlayerStandard.currentState == 7) {
                            if (jcVideoPlayerStandard.isFromDY() && 1 == NetUtil.getNetworkState(this)) {
                                jcVideoPlayerStandard.startButton.performClick();
                                VideoPlaying = jcVideoPlayerStandard;
                            }
                        }
                        // Returning here also covers a player that was not started, so the release
                        // below runs only when no child has a fully visible player.
                        return;
                    }
                }
            }
        }
        // No fully visible player was found, so every video is released and the current player
        // reference is cleared.
        JCVideoPlayer.releaseAllVideos();
        VideoPlaying = null;
    }

    @Override
    public void onImageClick(int arg1, int arg2) {
        // While a like animation is still on the overlay, each tap starts another animation at
        // once and skips double-tap timing.
        if(mGestureDetectorView.getChildCount() > 0){
            addAnimationView(arg1);
        }else{
        mLastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        // Example: taps at 1000 ms and 1250 ms differ by 250, below 300, so this is a double tap.
        // Both times are reset to 0, so a third tap gives a huge difference and starts a fresh
        // single tap.
        if (mCurTime - mLastTime < 300) {//双击事件
            mLastTime = mCurTime = 0;
            Message message = new Message();
            message.arg1 = arg1;
            message.what = 2;
            //去除点击事件
            mHandler.removeMessages(3);
            mHandler.sendMessage(message);
            if (LoginUserManager.getInstance().isLogin()) {
                if (SystemUtil.isNetworkConnected(this)) {
                    // A double tap only ever likes; an already liked item is left as it is.
                    if (!mAdapter.data.get(arg1).isLiked) {
                        requestLikeDynamic(arg1);
                    }
                } else {
                    ToastUtil.showMessage(NearbyActiveActivity.this, R.string.NoConnect, Toast.LENGTH_SHORT);
                }
            } else {
                Yuba.requestLogin();
            }
        } else {//单击查看大图
            //延迟310毫秒
            Message messageDelay = new Message();
            messageDelay.arg1 = arg1;
            messageDelay.arg2 = arg2;
            messageDelay.what = 3;
            // The 310 ms delay is just past the 300 ms double-tap window, so a second tap can
            // still cancel this message.
            mHandler.sendMessageDelayed(messageDelay, 310);
        }
    }
    }

    @Override
    public void onItemClick(int arg1, int arg2) {
        if (mAdapter.data.size() != 0) {
            if (arg1 < 0) return;
            if (arg2 == -2) {//重新加载帖子
                getData(mPage, 2);
            } else if (arg2 == 9) {//点赞
                if(!isRepeatClick() ) {
                    if (LoginUserManager.getInstance().isLogin()) {
                        if (SystemUtil.isNetworkConnected(this)) {
                            if (mAdapter.data.get(arg1).isLiked) {
                                requestDisLikeDynamic(arg1);
                            } else {
                                requestLikeDynamic(arg1);
                            }
                        } else {
                            ToastUtil.showMessage(NearbyActiveActivity.this, R.string.NoConnect, Toast.LENGTH_SHORT);
                        }
                    } else {
                        Yuba.requestLogin();
                    }
                }
            } else {
                // While a like animation is still showing, any further tap adds another animation
                // instead of counting toward a double tap.
                if(mGestureDetectorView.getChildCount() > 0){
                    addAnimationView(arg1);
                }else{
                //因为onItemClick = 9时与其他不可能同时出现，所以处理的时候不用考虑event的问题，只需要考虑双击即可。
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 300) {//双击事件
                    mLastTime = mCurTime = 0;
                    Message message = new Message();
                    message.arg1 = arg1;
                    message.what = 2;
                    //去除点击事件
                    mHandler.removeMessages(1);
                    mHandler.sendMessage(message);
                    BasePostNews.BasePostNew bean = mAdapter.data.get(arg1);
                    if (LoginUserManager.getInstance().isLogin()) {
                        if (SystemUtil.isNetworkConnected(this)) {
                            if (!bean.isLiked) {
                                requestLikeDynamic(arg1);
                            }
                        } else {
                            ToastUtil.showMessage(NearbyActiveActivity.this, R.string.NoConnect, Toast.LENGTH_SHORT);
                        }
                    } else {
                        Yuba.requestLogin();
                    }
                } else {
                    //延迟310毫秒
                    Message messageDelay = new Message();
                    messageDelay.arg1 = arg1;
                    messageDelay.arg2 = arg2;
                    messageDelay.what = 1;
                    // The action code in arg2 is carried into the message so onMessageListener can
                    // route it once the delay passes.
                    mHandler.sendMessageDelayed(messageDelay, 310);
                }
            }
        }
        }
    }
    /**
     * Returns true for a click inside SPACE_TIME of the last accepted click, without moving the
     * timestamp, so the window always counts from the last accepted click. Example: accepted at
     * 10000, click at 10500 gives 500 and is rejected; click at 10900 gives 900, is accepted and
     * becomes the new timestamp. A zero or negative interval is treated as a new click.
     */
    private boolean isRepeatClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long interval = curClickTime - mLastOnClickTime;
        if (0 < interval && interval < SPACE_TIME) {
            flag = true;
        } else {
            mLastOnClickTime = curClickTime;
        }
        return flag;
    }

    @Override
    public void onCommentSpanClick(int arg1, int position, HotComments.HotComment.SubReplies subReplies) {
    }


    //主页点赞
    private void requestLikeDynamic(final int position){
        //点赞
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", "" + mAdapter.data.get(position).feedId);
        params.put("dst_type", "0");
        // The header map is computed from the endpoint path, the params and the method, so params
        // must be complete before this call.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/like", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).requestLikeDynamic(headerMap,params).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String data) {
                mAdapter.data.get(position).isLiked = true;
                mAdapter.data.get(position).likes += 1;
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure() {
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Sends a like cancel with the feed id as both dst_id and feed_id; on success the row is
     * marked not liked and its count drops by one.
     */
    private void requestDisLikeDynamic(final int position) {
        Map<String, String> params2 = new HashMap<>();
        params2.put("dst_id", "" + mAdapter.data.get(position).feedId);
        params2.put("dst_type", "0");
        params2.put("feed_id", "" + mAdapter.data.get(position).feedId);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/likeCancel", params2, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).likeCancel(headerMap,params2).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String data) {
                mAdapter.data.get(position).isLiked = false;
                mAdapter.data.get(position).likes -= 1;
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure() {
                mAdapter.notifyItemChanged(position);
            }
        });
    }
    /**
     * 分享
     */
    private void sharePost(final int position) {
        // A tap while the share dialog is showing closes it instead of opening a second one.
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(this, R.style.yb_setting_dialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int item) {
                    // Item 6 forwards, 5 copies the share URL, 1 to 4 share to four named
                    // channels, and 0 does nothing; the dialog is cancelled after any item.
                    if (item == 6) {//转发
                        if (LoginUserManager.getInstance().isLogin()) {
                            // An item is a forward when it has a source feed. The thumbnail is the
                            // first image's thumbnail, else the first video's thumbnail, else the
                            // avatar of the source feed for forwards or of the item itself.
                            boolean isForward = mAdapter.data.get(position).sourceFeed != null;
                            String avatar = "";
                            if (mAdapter.data.get(position).imglist.size() > 0) {
                                avatar = mAdapter.data.get(position).imglist.get(0).thumbUrl;
                            } else if (mAdapter.data.get(position).video.size() > 0) {
                                avatar = mAdapter.data.get(position).video.get(0).thumb;
                            } else {
                                if (isForward) {
                                    avatar = mAdapter.data.get(position).sourceFeed.avatar;
                                } else {
                                    avatar = mAdapter.data.get(position).avatar;
                                }
                            }

                            // Forwards pass both the forwarding item's nickname and content and
                            // the source feed's nickname and title; the id is the post id when the
                            // item has a post, else the feed id, with flag "1" or "0" to match.
                            if (isForward) {

                                String sourceNickName = mAdapter.data.get(position).sourceFeed.nickName;
                                String sourceTitle = "";
                                if (mAdapter.data.get(position).sourceFeed.post != null) {
                                    sourceTitle = mAdapter.data.get(position).sourceFeed.post.title;
                                } else {
                                    sourceTitle = mAdapter.data.get(position).sourceFeed.content;
                                }
                                DynamicForwardActivity.start(NearbyActiveActivity.this,
                                        mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.postId : mAdapter.data.get(position).feedId,
                                        mAdapter.data.get(position).nickName,
                                        mAdapter.data.get(position).content,
                                        sourceNickName,
                                        sourceTitle,
                                        avatar,
                                        mAdapter.data.get(position).post != null ? "1" : "0");
                            } else {
                                String nickName = mAdapter.data.get(position).nickName;
                                String title = "";
                                if (mAdapter.data.get(position).post != null) {
                                    title = mAdapter.data.get(position).post.title;
                                } else {
                                    title = mAdapter.data.get(position).content;
                                }
                                DynamicForwardActivity.start(NearbyActiveActivity.this,
                                        mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.postId : mAdapter.data.get(position).feedId,
                                        nickName,
                                        title,
                                        avatar,
                                        mAdapter.data.get(position).post != null ? "1" : "0");
                            }
                        } else {
                            Yuba.requestLogin();
                        }
                    } else if (item == 5) {//复制
                        SystemUtil.clipboardCopy(NearbyActiveActivity.this, mAdapter.data.get(position).shareUrl);
                        ToastUtil.showMessage(NearbyActiveActivity.this, "已复制", Toast.LENGTH_SHORT);
                    } else if (item != 0) {
                        // Plain feeds share "@" plus the nickname as title and the content as
                        // text; posts share the post title and post content. Both are parsed for
                        // display, and the text is cut by shareToSpan.
                        String nickName = "";
                        String title = "";
                        if (mAdapter.data.get(position).post == null) {
                            nickName = "@" + mAdapter.data.get(position).nickName;
                            title = mAdapter.data.get(position).content;
                        } else {
                            nickName = mAdapter.data.get(position).post.title;
                            title = mAdapter.data.get(position).post.content;
                        }
                        ShareModule mShareModule = new ShareModule(NearbyActiveActivity.this);
                        mShareModule.setTitle(SpannableParserHelper.getInstance().parse(nickName));
                        mShareModule.setContent(shareToSpan(title));
                        mShareModule.setUrl(mAdapter.data.get(position).shareUrl);
                        String avatar = "";
                        // The share image is the first video thumbnail for subtypes 2 to 4 (empty
                        // when there is no video), the first image URL for subtype 1, and the
                        // avatar for any other subtype.
                        if (mAdapter.data.get(position).subType == 2 || mAdapter.data.get(position).subType == 3 || mAdapter.data.get(position).subType == 4) {
                            if (mAdapter.data.get(position).video.size() > 0) {
                                avatar = mAdapter.data.get(position).video.get(0).thumb;
                            }
                        } else if (mAdapter.data.get(position).subType == 1) {
                            avatar = mAdapter.data.get(position).imglist.size() > 0 ? mAdapter.data.get(position).imglist.get(0).url : "";
                        } else {
                            avatar = mAdapter.data.get(position).avatar;
                        }
                        mShareModule.setImageUrl(avatar);
                        mShareModule.setShareFrom(1);
                        mShareModule.setPostId("" + mAdapter.data.get(position).feedId);
                        if (item == 1) {
                            mShareModule.performShare("WEIXIN");
                        } else if (item == 2) {
                            mShareModule.performShare("WEIXIN_CIRCLE");
                        } else if (item == 3) {
                            mShareModule.performShare("SINA");
                        } else if (item == 4) {
                            mShareModule.performShare("QQ");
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
     * 显示更多
     *
     * @param position
     */
    private void showMoreMenu(final int position, final int type) {
        // A tap while the more menu is showing closes it; otherwise a new menu and a new unfollow
        // confirmation dialog are built for this position.
        if (mTopDialog != null && mTopDialog.isShowing()) {
            mTopDialog.cancel();
        } else {
            mTopDialog = new ZonePageTopDialog(this, R.style.yb_setting_dialog);
            mTopDialog.setType(type);
            // The confirmation dialog only unfollows when its submit button is pressed; its cancel
            // button just closes it.
            backDialog = new SdkAlertDialog(this, R.style.yb_toast_dialog, new SdkAlertDialog.LeaveMeetingDialogListener() {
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
                public void onSettingDialogItemClick(int item) {
                    // Both menu items require login, and the menu is cancelled after any item
                    // whether or not the action ran.
                    if (LoginUserManager.getInstance().isLogin()) {
                        if (item == 1) {
                            if (SystemUtil.isNetworkConnected(NearbyActiveActivity.this)) {
                                // type 0 follows straight away and logs the event; any other type
                                // asks for confirmation before unfollowing.
                                if (type == 0) {//没关注则关注
                                    dotParams.clear();
                                    dotParams.put("pos", position + "");
                                    dotParams.put("type", "near");
                                    Yuba.onEventStatistics("click_cms_post_follow|page_discovery", dotParams);
                                    followAuthor(position, true);
                                } else {
                                    backDialog.show();
                                }
                            } else {
                                ToastUtil.showMessage(NearbyActiveActivity.this, R.string.NoConnect, Toast.LENGTH_SHORT);
                            }
                        } else if (item == 2) {
                            params.clear();
                            params.put("pos", position + "");
                            params.put("type", "near    ");
                            Yuba.onEventStatistics("click_cms_post_report|page_discovery", params);
                            // meNotYou holds a fixed tag appended to the reported text when the
                            // item has at least one image.
                            String meNotYou = "";
                            if (mAdapter.data.get(position).imglist != null && mAdapter.data.get(position).imglist.size() > 0) {
                                meNotYou += "[图片]";
                            }
                            //举报
                            DynamicReportActivity.start(NearbyActiveActivity.this,
                                    2,
                                    mAdapter.data.get(position).avatar,
                                    mAdapter.data.get(position).nickName,
                                    mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.resTitle + meNotYou : mAdapter.data.get(position).resContent + meNotYou,
                                    mAdapter.data.get(position).feedId + "");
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
     * Sends type "1" to follow or "-1" to unfollow the author of this row. On success every row by
     * the same uid is updated, so three rows from one author all change together; a toast reports
     * the outcome.
     */
    private void followAuthor(final int position, final boolean isfollow) {
        Map<String, String> params = new HashMap<>();
        params.put("toUid", mAdapter.data.get(position).uid + "");
        params.put("type", isfollow ? "1" : "-1");
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("follow/user", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).followAuthor(headerMap,params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                mAdapter.data.get(position).isFollowed = isfollow ? 1 : 0;
                for (int i = 0; i < mAdapter.data.size(); i++) {
                    if (mAdapter.data.get(i).uid == mAdapter.data.get(position).uid)
                        mAdapter.data.get(i).isFollowed = isfollow ? 1 : 0;
                }
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(NearbyActiveActivity.this, isfollow ? "关注成功" : "取消关注成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure() {
                mAdapter.data.get(position).isFollowed = isfollow ? 0 : 1;
                ToastUtil.showMessage(NearbyActiveActivity.this, isfollow ? "关注失败" : "取消关注失败"
                        , Toast.LENGTH_SHORT);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (mIsEnd) {
            mAdapter.setLoadState(0);
        } else {
            if(mAdapter.data.size() != 0) {
                getData(mPage, 2);
            }
        }
    }

    private void getData(final int page, final int type) {
        // Only page 1 asks for a fresh location. Status 1000 caches it and loads; any other status
        // shows the no-location panel with its open button and ends the refresh with code 1.
        if(page == 1){
            LocationUtil.getLocation(this, new LocationUtil.OnLocation() {
                @Override
                public void getLocationBean(LocationInfoBean locationInfoBean) {
                    if(locationInfoBean.status == 1000){
                        mLocationInfoBean = locationInfoBean;
                        getDataPartOne(page,type,mLocationInfoBean);
                    }else{
                        setNoGPS(false);
                        mRefreshLayout.refreshFinish(1);
                    }
                }
            });
        }else{
            // Later pages reuse the location cached by the last successful page-1 lookup.
            getDataPartOne(page,type,mLocationInfoBean);
        }
    }

    private void getDataPartOne(final int page, final int type,LocationInfoBean location) {
        // type 1 replaces the list and type 2 appends; an append is dropped once the last page has
        // been reached, but a replace always runs.
        if (mIsEnd && type == 2) {
            return;
        }
        //发现页根据地点搜索
        mAdapter.setLoadState(1);
        Map<String,String> params = new HashMap<>();
        params.put("page",page + "");
        params.put("longitude",location.longitude + "");
        params.put("latitude",location.latitude + "");
        Map<String, String> headMap = new HeaderHelper().getHeaderMap("wb/v3/location/feedlist", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).ybOverLocation(headMap,params).enqueue(new DefaultCallback<BasePostNews>() {
            @Override
            public void onResponse(BasePostNews data) {
                if (type == 1) {
                    // The old rows are cleared only when the response arrives, so they stay on
                    // screen during a refresh.
                    mAdapter.data.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.getSize();
                // An empty or null list means the last page; a non-empty list allows further
                // loads.
                mIsEnd = !(data.list != null && data.list.size() != 0);
                if (data.list != null) {
                    mAdapter.data.addAll(ToSpan(data.list));
                    mIsLoad = true;
                }
                // Counts the list items plus any ads, or 0 when the list is null. Example: 10
                // items and 2 ads give 12; a null list gives 0 and sets load state 0.
                int afterCount = data.list == null ? 0 : data.list.size() + (data.ad == null ? 0 : data.ad.size());
                if (afterCount == 0) {
                    mAdapter.setLoadState(0);
                }
                mPage++;

                mAdapter.notifyDataSetChanged();
                mRecyclerView.loadMoreFinish();
                // An empty list after the merge shows the empty panel; otherwise all state panels
                // and the banner are hidden.
                if (mAdapter.data.size() == 0) {
                    mViewNoContent.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                    mViewNoLocation.setVisibility(View.GONE);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                    mOverLocation.setVisibility(View.GONE);
                    mViewNoLocation.setVisibility(View.GONE);
                }
                // Only a replace load has a pull-to-refresh to end; code 0 is sent on success.
                if(type == 1){
                    mRefreshLayout.refreshFinish(0);
                }
                // Shows the location banner once per armed page-1 load: it slides up over 1000 ms,
                // and 2000 ms after the start it slides back down and hides.
                if (page == 1 && showAlert) {
                    mShowAction.setDuration(1000);
                    mOverLocation.startAnimation(mShowAction);
                    mOverLocation.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mHiddenAction.setDuration(1000);
                            mOverLocation.startAnimation(mHiddenAction);
                            mOverLocation.setVisibility(View.GONE);
                        }
                    }, 2000);
                    showAlert = false;
                }
                // Autoplay otherwise runs only when scrolling becomes idle, so after page 1 it is
                // run once, 500 ms later, to check the rows now laid out.
                if(page == 1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            autoPlayVideo(mRecyclerView);
                        }
                    }, 500);
                }
            }

            @Override
            public void onFailure() {
                if (type == 1) {
                    mAdapter.data.clear();
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.refreshFinish(1);
                }
                if (type == 2) {
                    mAdapter.setLoadState(2);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoLocation.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //重点！！翻译特殊字符
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> list) {
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).post != null) {
                list.get(i).imglist = list.get(i).post.imglist;
                list.get(i).video = list.get(i).post.video;
                list.get(i).post.resTitle = mParser.parse(list.get(i).post.title);
                list.get(i).post.resContent = mParser.parse(list.get(i).post.content);
                if (list.get(i).post.vote != null && list.get(i).post.vote.size() > 0 && list.get(i).post.vote.get(0) != null && list.get(i).post.vote.get(0).options != null && list.get(i).post.vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote v = list.get(i).post.vote.get(0);
                    // Marks options the user already voted for with state 3. Example: userVoted
                    // ["a"] and options a and b mark only a.
                    for (int j = 0; j < v.userVoted.size(); j++) {
                        for (int k = 0; k < v.options.size(); k++) {
                            if (v.userVoted.get(j).equals(v.options.get(k).optionId)) {
                                //这个option是已经投票的状态
                                v.options.get(k).checkedState = 3;
                            }
                        }
                    }
                    list.get(i).vote = list.get(i).post.vote;
                } else {
                    list.get(i).vote = null;
                }
            } else {
                list.get(i).resContent = mParser.parse(list.get(i).content);
                if (list.get(i).vote != null && list.get(i).vote.size() > 0 && list.get(i).vote.get(0) != null && list.get(i).vote.get(0).options != null && list.get(i).vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote v = list.get(i).vote.get(0);
                    for (int j = 0; j < v.userVoted.size(); j++) {
                        for (int k = 0; k < v.options.size(); k++) {
                            if (v.userVoted.get(j).equals(v.options.get(k).optionId)) {
                                //这个option是已经投票的状态
                                v.options.get(k).checkedState = 3;
                            }
                        }
                    }
                } else {
                    list.get(i).vote = null;
                }
            }
            // For forwards the row's subtype, images and video are replaced with the source
            // feed's, so the row shows the forwarded content's media; the source's text is parsed
            // too.
            if (list.get(i).sourceFeed != null) {
                if (list.get(i).sourceFeed.post != null) {
                    list.get(i).subType = list.get(i).sourceFeed.subType;
                    list.get(i).imglist = list.get(i).sourceFeed.post.imglist;
                    list.get(i).video = list.get(i).sourceFeed.post.video;
                    list.get(i).sourceFeed.post.resTitle = mParser.parse(list.get(i).sourceFeed.post.title);
                    list.get(i).sourceFeed.post.resContent = mParser.parse(list.get(i).sourceFeed.post.content);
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

    /**
     * Parses the text with the shared SpannableParserHelper before its length is checked.
     */
    private String shareToSpan(String content) {
        content = SpannableParserHelper.getInstance().parse(content);
        // Parsed share text longer than 150 characters is cut to its first 150. Example: 200
        // characters become 150.
        if (content.length() > 150) {
            content = content.substring(0, 150);
        }
        return content;
    }

    @Override
    protected void onPause() {
        // Releases every video when the screen leaves the foreground so playback does not continue
        // in the background.
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers that onCreate registered; the null checks cover a create that
        // did not reach registration.
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        JCVideoPlayer.releaseAllVideos();
        if(SystemUtil.isNetworkConnected(this)){
            localReload();
        }else{
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.refreshFinish(1);
            mViewLoading.setVisibility(View.GONE);
            mViewNoContent.setVisibility(View.GONE);
            mViewNoLocation.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.VISIBLE);
        }
    }

    public void reload() {
        // With GPS on, the list jumps to the top and asks the refresh layout to refresh itself;
        // with GPS off, the list is emptied, the no-location panel is shown and the refresh ends
        // with code 1.
        if (SystemUtil.isGPSOpen(this)) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        } else {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();
            setNoGPS(true);
            mRefreshLayout.refreshFinish(1);
        }
    }
    /**
     * Restarts from page 1 as a replace load and clears the adapter's idList first; with GPS off
     * it also empties the rows and shows the no-location panel.
     */
    public void localReload() {
        if (SystemUtil.isGPSOpen(this)) {
            mPage = 1;
            mAdapter.idList.clear();
            getData(mPage, 1);
        } else {
            mAdapter.data.clear();
            mAdapter.idList.clear();
            mAdapter.notifyDataSetChanged();
            setNoGPS(true);
            mRefreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            // Retry only acts while connected: it hides the no-connection panel, restarts the
            // loading animation and reloads.
            if (SystemUtil.isNetworkConnected(this)) {
                mViewNoConnect.setVisibility(View.GONE);
                mAnimation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                reload();
            }
        } else if (v.getId() == R.id.sdk_currency_btn_open_location) {
            params.clear();
            Yuba.onEventStatistics("click_near_open_position|page_discovery", params);
            // The open-location button only requests permissions; a reload follows in
            // onRequestPermissionsResult once access is granted.
            getPersimmions();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onVoteItemClick(int pos, int voteid) {
        if (LoginUserManager.getInstance().isLogin()) {
            BasePostNews.BasePostNew.Vote v = mAdapter.data.get(pos).vote.get(0);
            if (v.type.equals("1")) {//1为单选，其他多选
                switch (v.options.get(voteid).checkedState) {
                    case 0://未选中状态,0单选（未点击），2多选（未选中），1单选（已点击），3多选和单选（投票后结果状态）
                        //触发点击引发投票
                        if (mAdapter.data.get(pos).post != null) {
                            singleVote(pos, voteid);
                        } else {
                            singleVoteDynamic(pos, voteid);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                int maxCount = Util.parseInt(v.type);
                switch (v.options.get(voteid).checkedState) {
                    case 0://未选中状态
                        int count = 0;
                        for (int i = 0; i < v.options.size(); i++) {
                            if (v.options.get(i).checkedState == 2) {
                                count += 1;
                            }
                        }
                        if (count >= maxCount) {
                            ToastUtil.showMessage(NearbyActiveActivity.this, "已达到最大选项", Toast.LENGTH_SHORT);
                        } else {
                            mAdapter.data.get(pos).vote.get(0).options.get(voteid).checkedState = 2;
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        mAdapter.data.get(pos).vote.get(0).options.get(voteid).checkedState = 0;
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
     * Sets the option to state 1 and redraws before the request. On success it becomes 3, oldCount
     * keeps the previous votedCount, and both the option count and the vote total go up by one; on
     * failure it returns to 0 with a toast.
     */
    private void singleVote(final int pos, final int voteid) {
        mAdapter.data.get(pos).vote.get(0).options.get(voteid).checkedState = 1;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("pid", mAdapter.data.get(pos).post.postId);
        params.put("option_id", mAdapter.data.get(pos).vote.get(0).options.get(voteid).optionId);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("post/vote/ballot", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).voteBallot(headerMap,params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                mAdapter.data.get(pos).vote.get(0).options.get(voteid).checkedState = 3;
                mAdapter.data.get(pos).vote.get(0).options.get(voteid).oldCount = mAdapter.data.get(pos).vote.get(0).options.get(voteid).votedCount;
                mAdapter.data.get(pos).vote.get(0).options.get(voteid).votedCount += 1;
                mAdapter.data.get(pos).vote.get(0).count += 1;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                mAdapter.data.get(pos).vote.get(0).options.get(voteid).checkedState = 0;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(NearbyActiveActivity.this, "投票失败", Toast.LENGTH_SHORT);
            }
        });
    }
    /**
     * Same steps as singleVote, but sent to the feed vote endpoint with feed_id in place of the
     * post id.
     */
    private void singleVoteDynamic(final int pos,final int voteid){
        mAdapter.data.get(pos).vote.get(0).options.get(voteid).checkedState = 1;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mAdapter.data.get(pos).feedId);
        params.put("option_id", mAdapter.data.get(pos).vote.get(0).options.get(voteid).optionId);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/dovote", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).voteBallotDynamic(headerMap,params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                mAdapter.data.get(pos).vote.get(0).options.get(voteid).checkedState = 3;
                mAdapter.data.get(pos).vote.get(0).options.get(voteid).oldCount = mAdapter.data.get(pos).vote.get(0).options.get(voteid).votedCount;
                mAdapter.data.get(pos).vote.get(0).options.get(voteid).votedCount += 1;
                mAdapter.data.get(pos).vote.get(0).count += 1;
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure() {
                mAdapter.data.get(pos).vote.get(0).options.get(voteid).checkedState = 0;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(NearbyActiveActivity.this, "投票失败", Toast.LENGTH_SHORT);
            }
        });
    }
    /**
     * Joins the ids of options in state 2, each followed by a comma, for example "11,12,". Nothing
     * is sent when no option is selected; posts use multiVote and plain feeds multiVoteDynamic.
     */
    private void MultiVote(final int pos) {
        String option_ids = "";
        //拼接字符串
        if (mAdapter.data.get(pos) != null && mAdapter.data.get(pos).vote != null && mAdapter.data.get(pos).vote.get(0).options.size() > 0) {
            for (int i = 0; i < mAdapter.data.get(pos).vote.get(0).options.size(); i++) {
                if (mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState == 2) {
                    option_ids += mAdapter.data.get(pos).vote.get(0).options.get(i).optionId + ",";
                }
            }
        }
        if (!option_ids.equals("")) {
            if (mAdapter.data.get(pos).post != null) {
                multiVote(pos, option_ids);
            } else {
                multiVoteDynamic(pos, option_ids);
            }
        }
    }

    /**
     * Sets isVoting during the request. On success each selected option becomes 3, its count goes
     * up by one and its id is added to userVoted, while the vote total rises by one for the whole
     * ballot; for example two chosen options add one each but the total adds one. On failure the
     * selected options return to 0.
     */
    private void multiVote(final int pos, final String option_ids) {
        mAdapter.data.get(pos).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("pid", mAdapter.data.get(pos).post.postId);
        params.put("option_id", option_ids);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("post/vote/ballot", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).voteBallot(headerMap,params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                for (int i = 0; i < mAdapter.data.get(pos).vote.get(0).options.size(); i++) {
                    if (mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState == 2) {
                        mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState = 3;
                        mAdapter.data.get(pos).vote.get(0).options.get(i).oldCount = mAdapter.data.get(pos).vote.get(0).options.get(i).votedCount;
                        mAdapter.data.get(pos).vote.get(0).options.get(i).votedCount += 1;
                        mAdapter.data.get(pos).vote.get(0).userVoted.add(mAdapter.data.get(pos).vote.get(0).options.get(i).optionId);
                    }
                }
                mAdapter.data.get(pos).vote.get(0).count += 1;
                mAdapter.data.get(pos).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                for (int i = 0; i < mAdapter.data.get(pos).vote.get(0).options.size(); i++) {
                    if (mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState == 2) {
                        mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState = 0;
                    }
                }
                mAdapter.data.get(pos).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(NearbyActiveActivity.this, "投票失败", Toast.LENGTH_SHORT);
            }
        });
    }
    /**
     * Same flow as multiVote, but sent to the feed vote endpoint keyed by feed_id.
     */
    private void multiVoteDynamic(final int pos,final String option_ids){
        mAdapter.data.get(pos).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mAdapter.data.get(pos).feedId);
        params.put("option_id", option_ids);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/dovote", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).voteBallotDynamic(headerMap,params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                for (int i = 0; i < mAdapter.data.get(pos).vote.get(0).options.size(); i++) {
                    if (mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState == 2) {
                        mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState = 3;
                        mAdapter.data.get(pos).vote.get(0).options.get(i).oldCount = mAdapter.data.get(pos).vote.get(0).options.get(i).votedCount;
                        mAdapter.data.get(pos).vote.get(0).options.get(i).votedCount += 1;
                        mAdapter.data.get(pos).vote.get(0).userVoted.add(mAdapter.data.get(pos).vote.get(0).options.get(i).optionId);
                    }
                }
                mAdapter.data.get(pos).vote.get(0).count += 1;
                mAdapter.data.get(pos).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                for (int i = 0; i < mAdapter.data.get(pos).vote.get(0).options.size(); i++) {
                    if (mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState == 2) {
                        mAdapter.data.get(pos).vote.get(0).options.get(i).checkedState = 0;
                    }
                }
                mAdapter.data.get(pos).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(NearbyActiveActivity.this, "投票失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * On API 23 and above, requests the fine and coarse location permissions not yet granted, with
     * request code 1. When both are already granted, or on older versions, no request is made and
     * nothing happens.
     */
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result is checked, which is the first permission requested; if it
                // was granted the list is reloaded, otherwise a toast tells the user to enable
                // location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    reload();
                } else {
                    ToastUtil.showMessage(NearbyActiveActivity.this, "请到手机设置中开启定位服务", Toast.LENGTH_SHORT);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Logs the double-tap event and adds a 400 by 560 Lottie view whose bottom edge sits at the
     * last touch point. Example: a touch at (200, 900) gives topMargin 340 and leftMargin 200. The
     * view removes itself when its animation ends or is cancelled, unless the activity is
     * finishing.
     */
    public void addAnimationView(int position) {
        params.clear();
        params.put("pos", position + "");
        params.put("type", "near");
        Yuba.onEventStatistics("click_cms_post_twopraise|page_discovery", params);
        LottieAnimationView animationView = new LottieAnimationView(this);
        animationView.setAnimation("666.json");
        animationView.setProgress(0f);
        animationView.playAnimation();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 560);
        lp.topMargin = (int)mRawY - 560;
        lp.leftMargin = (int) mRawX;
        mGestureDetectorView.addView(animationView,lp);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(!isFinishing()) {
                    mGestureDetectorView.removeView(animationView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if(!isFinishing()) {
                    mGestureDetectorView.removeView(animationView);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Records only the down position and returns false from onDown.
     */
    public class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mRawX = e.getX();
            mRawY = e.getY();
            return false;
        }
    }

    /**
     * Updates counts in matching rows from other screens by comparing the id as a string and
     * changes only the first match. A comment or a share adds one to that feed's total; post
     * detail exits are handled only for feed_type 0 (the default 1 is ignored) and treat isLike
     * "1" as liked, while dynamic detail exits treat "true" as liked and notify after the loop
     * even when no row matched.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.evmeto.yuba.comment":
                        String feed_id = intent.getStringExtra("feed_id");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if ((mAdapter.data.get(i).feedId + "").equals(feed_id)) {
                                mAdapter.data.get(i).totalComments += 1;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    case "com.douyusdk.postDetailQuit":
                        //帖子状态同步
                        int feed_type = intent.getIntExtra("feed_type", 1);
                        if (feed_type == 0) {
                            String postId = intent.getStringExtra("postId");
                            String isLike = intent.getStringExtra("isLike");
                            String likeNum = intent.getStringExtra("likeNum");
                            String replyNum = intent.getStringExtra("replyNum");
                            for (int i = 0; i < mAdapter.data.size(); i++) {
                                if (mAdapter.data.get(i).post != null && (mAdapter.data.get(i).post.postId + "").equals(postId)) {
                                    // Appending "" turns a null extra into the text "null", so a
                                    // missing value reads as not liked instead of failing.
                                    mAdapter.data.get(i).isLiked = (isLike + "").equals("1");
                                    // Like and reply counts arrive as strings and are converted
                                    // with Util.parseInt before they replace the row's values.
                                    mAdapter.data.get(i).likes = Util.parseInt(likeNum);
                                    mAdapter.data.get(i).totalComments =  Util.parseInt(replyNum);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        break;
                    case "com.evmeto.yuba.share":
                        String feed_idTemp = intent.getStringExtra("feed_id");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if ((mAdapter.data.get(i).feedId + "").equals(feed_idTemp)) {
                                mAdapter.data.get(i).reposts += 1;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    case "com.douyusdk.dynamicDetailQuit":
                        String feedIdd = intent.getStringExtra("feed_id");
                        String isLiked = intent.getStringExtra("isLike");
                        String likeNumm = intent.getStringExtra("likeNum");
                        String replyNumm = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if ((mAdapter.data.get(i).feedId + "").equals(feedIdd)) {
                                mAdapter.data.get(i).isLiked = (isLiked + "").equals("true");
                                mAdapter.data.get(i).likes =  Util.parseInt(likeNumm);
                                mAdapter.data.get(i).totalComments = Util.parseInt(replyNumm);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
