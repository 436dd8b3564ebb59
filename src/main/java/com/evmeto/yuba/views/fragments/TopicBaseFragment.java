/*
 * Shows a paged feed for one topic in a RecyclerView, fetching either the latest or the hottest
 * list depending on the type passed to newInstance. Pages are requested with a last-id cursor: a
 * refresh restarts at "0", and load-more continues from the cursor until the server reports no
 * more items. makeSpannable normalizes each page before it joins mFeedList, the list the adapter
 * renders. Adapter taps are split into single and double taps through mHandler, and single taps
 * are later dispatched by type code in onMessageListener. Like, follow, vote and broadcast
 * handlers edit mFeedList items in place and then notify the adapter; video playback is re-checked
 * when scrolling settles and when visibility changes.
 */
package com.evmeto.yuba.views.fragments;

import android.animation.Animator;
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
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.adapter.TopicDetailAdapter;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.bean.HttpResult;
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
import com.evmeto.yuba.views.ZoneActivity;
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
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Acts as its own click, load-more, item-click, handler-message and vote-click listener, so the
 * adapter, the list view and mHandler all call back into this one instance.
 */
public class TopicBaseFragment extends LazyFragment implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener,
        OnItemClickListener, OnMessageListener, OnVoteItemClickListener {
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private TopicDetailAdapter mAdapter;
    /**
     * Created in initView and handed to the adapter, which then renders this list; every handler
     * below mutates these items and must then notify the adapter.
     */
    private ArrayList<BasePostNews.BasePostNew> mFeedList;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * The player that autoPlayVideo last started; the network receiver uses it, and it is cleared
     * whenever all videos are released.
     */
    public JCVideoPlayerStandard VideoPlaying;
    /**
     * Read from the arguments; 0 selects the latest-feed endpoint and any other value selects the
     * hot-feed endpoint. The same value is reported back through OnFreshStateListener.
     */
    private int mFragmentType;
    private String mTopicId;
    private MyBroadcastReceiver mReceiver;
    /**
     * Paging cursor taken from the last response; it is ignored on refresh and sent as last_id
     * when loading more.
     */
    private String mLastId;
    /**
     * Set from the inverse of hasMoreTopic; while true, onLoadMore does nothing.
     */
    private boolean mIsEnd;
    /**
     * True from the moment getData enqueues a call until either callback runs; it keeps onLoadMore
     * from starting a second page request.
     */
    private boolean mIsRequesting;
    private RichParser mParser;
    private ZonePageTopDialog mTopDialog;
    private SdkAlertDialog backDialog;
    private SdkPageShareDialog mOprDialog;
    /**
     * Must be set before any response arrives, because both getData callbacks call it without a
     * null check.
     */
    private OnFreshStateListener mFreshStateListener;
    /**
     * Time of the last like tap that isRepeatClick accepted; rejected taps do not move it.
     */
    private long mLastOnClickTime;
    /**
     * Becomes true after the first response or failure; it decides whether the loading layout is
     * hidden and stops onLazyLoad from loading again.
     */
    private boolean mHasLoad;
    private TextView mTvHostConfig;
    private TextView mTvRetry;
    private LinearLayout mLayoutLoading;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutException;
    private AnimationDrawable mLoadingAnimation;

    /**
     * Overlay that receives touches for the gesture detector and holds the double-tap animations;
     * a non-zero child count means an animation is still playing.
     */
    private FrameLayout mGestureDetectorView;
    private GestureDetector mGestureDetector;
    /**
     * Coordinates of the last press, recorded by LearnGestureListener.onDown and used to place the
     * animation.
     */
    private float mRawX;
    private float mRawY;
    /**
     * Number of visible rows from the last onScrolled call; autoPlayVideo only checks this many
     * children.
     */
    public int mVisibleCount = 0;
    public int mTotalCount = 0;


    /**
     * Carries the delayed single-tap messages (what 1 and 3) and the immediate animation message
     * (what 2) back to onMessageListener.
     */
    private StaticHandler mHandler;
    private Map<String, String> mDotParams = new HashMap<>();
    /**
     * mLastTime and mCurTime hold the two most recent tap times for double-tap detection; both
     * return to 0 after a double tap.
     */
    private long mLastTime = 0;
    private long mCurTime = 0;

    /**
     * Arguments are read and receivers are registered here, before any view exists, so the
     * broadcast handlers can run while mFeedList is still null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLocalData();
        registerReceiver();
        // The parser converts raw title and content strings into the res* fields that the adapter
        // displays.
        mParser = ContentManager.getInstance().getRichParser(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_layout_topic_detail_fragment, container, false);
    }

    /**
     * initView must run before setListener, because setListener attaches to the adapter and views
     * that initView creates. onLazyLoad loads only if the base-class flags report the fragment
     * visible and the view prepared.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListener();
        onLazyLoad();
    }

    /**
     * Starts the first load. When offline it shows a toast and the exception layout and makes no
     * request; otherwise it shows the loading animation, which getData's callbacks hide on the
     * first result.
     */
    private void loadServerData() {
        if (!isNetConnected()) {
            ToastUtil.showMessage(getActivity(), getString(R.string.yuba_no_connect_retry_after), 0);
            mLayoutException.setVisibility(View.VISIBLE);
        } else {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mLoadingAnimation.start();
            getData(true);
        }
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnVoteItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // When scrolling stops, a fully visible video may start. onScrolled keeps the visible-row
        // count that this check relies on.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlayVideo(recyclerView);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                // Visible-row count is inclusive: first 3 and last 6 give 4 rows.
                mVisibleCount = lastVisibleItem - firstVisibleItem + 1;
                mTotalCount = mAdapter.getItemCount();
            }
        });
        mTvHostConfig.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
    }

    private void initView(View view) {
        // The list uses a linear layout manager that is kept so onScrolled can read the first and
        // last visible positions.
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.yb_sticky_nav_inner_scrollview);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // With no item animator, notifyItemChanged and notifyDataSetChanged rebind rows without
        // the default change animation.
        mRecyclerView.setItemAnimator(null);
        mFeedList = new ArrayList<>();
        mAdapter = new TopicDetailAdapter(getContext(), mFeedList);
        mRecyclerView.setAdapter(mAdapter);

        mLayoutLoading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        // The cast requires the loading image's background to be an AnimationDrawable; it is
        // started and stopped as the loading layout is shown and hidden.
        mLoadingAnimation = (AnimationDrawable) ((ImageView) view.findViewById(R.id.sdk_currency_first_loading_img)).getBackground();
        mLayoutEmpty = (LinearLayout) view.findViewById(R.id.sdk_currency_no_content);
        ((TextView) view.findViewById(R.id.no_conn_des)).setText(getString(R.string.yb_no_data));
        ((TextView) view.findViewById(R.id.no_conn_des2)).setText("");
        mLayoutException = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);
        mTvHostConfig = (TextView) view.findViewById(R.id.sdk_currency_no_connect_config);
        mTvRetry = (TextView) view.findViewById(R.id.sdk_currency_btn_error_reload);

        mGestureDetectorView = (FrameLayout) view.findViewById(R.id.gesture_detector_view);
        mGestureDetector = new GestureDetector(getContext(), new LearnGestureListener());
        // Every touch on the overlay goes to the gesture detector, whose onDown records the tap
        // position used by addAnimationView.
        mGestureDetectorView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // Messages sent to this handler come back through onMessageListener, so single-tap
        // dispatch runs on a later pass of the message loop.
        mHandler = new StaticHandler(getContext());
        mHandler.setOnMessageListener(this);
    }


    /**
     * Registered on the host activity during onCreate and removed in onDestroy, so getActivity
     * must be non-null at both points. The actions cover login and logout, the return from detail
     * screens, comments and shares; onReceive handles only the last four.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.logout");
        filter.addAction("com.douyusdk.postDetailQuit");
        filter.addAction("com.douyusdk.dynamicDetailQuit");
        filter.addAction("com.evmeto.yuba.share");
        filter.addAction("com.evmeto.yuba.comment");
        mReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, filter);
        registerNetBroadcast();
    }

    /**
     * A second receiver for connectivity changes, with its handler defined inline so it can reach
     * VideoPlaying and the context.
     */
    private void registerNetBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.netEventHandler = new NetBroadcastReceiver.NetEventHandler() {
            @Override
            public void onNetChange() {
                // Network state 2 asks the current player, if any, to show its dialog with false;
                // state 1 saves true as the dialog status. Other states do nothing.
                if (NetUtil.getNetworkState(YubaApplication.getInstance().getApplication()) == 2) {
                    if (VideoPlaying != null) {
                        VideoPlaying.showWifiDialog(false);
                    }
                } else if (NetUtil.getNetworkState(YubaApplication.getInstance().getApplication()) == 1) {
                    JCUtils.saveWifiDialogStatus(TopicBaseFragment.this.getContext(), true);
                }
            }
        };
        getActivity().registerReceiver(netBroadcastReceiver, filter);
    }

    /**
     * Without arguments, mFragmentType stays 0 and mTopicId stays null, which getHttpResultCall
     * sends as tid "0".
     */
    private void initLocalData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFragmentType = bundle.getInt("type");
            mTopicId = bundle.getString("topic_id");
        }
    }

    /**
     * Scans the first mVisibleCount child views for a visible player that is fully on screen and
     * handles only the first such player. While mVisibleCount is still 0, the loop is skipped and
     * all videos are released.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {

        for (int i = 0; i < mVisibleCount; i++) {
            // getChildAt indexes the rows that are currently laid out, not adapter positions, so
            // index 0 is the topmost attached row.
            if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.video_player) != null && recyclerView.getChildAt(i).findViewById(R.id.video_player).getVisibility() == View.VISIBLE) {
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) recyclerView.getChildAt(i).findViewById(R.id.video_player);

                Rect r = new Rect();
                videoPlayer.getLocalVisibleRect(r);
                int videoHeight = videoPlayer.getHeight();
                // The player counts as fully visible only when its local visible rect spans its
                // full height, for example top 0 and bottom 360 for a 360-pixel player.
                if (r.top == 0 && r.bottom == videoHeight) {
                    int state = videoPlayer.currentState;
                    // Only a player in state 0 or 7 that reports isFromDY, with network state 1,
                    // is started by a simulated start-button click. In any case, reaching a fully
                    // visible player ends the scan without releasing other videos.
                    if (state == 0 || state == 7) {
                        if (videoPlayer.isFromDY()) {
                            if (1 == NetUtil.getNetworkState(getContext())) {
                                videoPlayer.startButton.performClick();
                                VideoPlaying = videoPlayer;
                            }
                        }
                    }
                    // This return skips the release below, so whatever the fully visible player is
                    // doing is left as it is.
                    return;
                }
            }
        }
        // 没有完整可见的视频时停止播放
        JCVideoPlayer.releaseAllVideos();
        // Reached only when no visible row has a fully shown player.
        VideoPlaying = null;
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Reloads from the first page without showing the loading layout; the response replaces
     * mFeedList.
     */
    public void doRefresh() {
        getData(true);
    }

    /**
     * Retry path from the exception layout. It differs from loadServerData in that it also hides
     * the exception layout before loading.
     */
    public void doReload() {
        if (!isNetConnected()) {
            ToastUtil.showMessage(getActivity(), getString(R.string.yuba_no_connect_retry_after), 0);
        } else {
            mLayoutException.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.VISIBLE);
            mLoadingAnimation.start();
            getData(true);
        }
    }

    /**
     * Fetches one page. A refresh replaces mFeedList, a load-more appends to it, and both update
     * the cursor, the end flag and the empty layout.
     */
    private void getData(final boolean isRefresh) {
        mIsRequesting = true;
        // A refresh ignores the cursor; getHttpResultCall turns the empty string into last_id "0".
        String lastId = isRefresh ? "" : mLastId;
        getHttpResultCall(lastId).enqueue(new DefaultCallback<BasePostNews>() {
            @Override
            public void onResponse(BasePostNews basePostNews) {
                mIsRequesting = false;
                // Only the first result hides the loading layout. A null body on the first load
                // shows the empty layout, while a later null body is ignored and leaves the list
                // untouched.
                if (!mHasLoad) {
                    mHasLoad = true;
                    if (mLayoutLoading.getVisibility() == View.VISIBLE) {
                        mLayoutLoading.setVisibility(View.GONE);
                        mLoadingAnimation.stop();
                    }
                    if (basePostNews == null) {
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    if (basePostNews == null) {
                        return;
                    }
                }
                // Reached only with a non-null body, so the listener hears success only when data
                // arrived.
                mFreshStateListener.onFreshState(mFragmentType, true);
                // For example, hasMoreTopic false sets mIsEnd, so onLoadMore stops requesting and
                // the footer state becomes 0.
                mIsEnd = !basePostNews.hasMoreTopic;
                mLastId = basePostNews.lastId;
                if (basePostNews.list != null) {
                    // The list is cleared only when the response has a list, so a refresh that
                    // returns no list keeps the old items.
                    if (isRefresh) {
                        mFeedList.clear();
                    }

                    mFeedList.addAll(makeSpannable(basePostNews.list));

                }
                // The same list instance is passed back to the adapter after it has been mutated.
                mAdapter.refreshData(mFeedList);
                // Footer state 0 is set when the end is reached and 1 otherwise; onLoadMore sets 2
                // when it is offline.
                mAdapter.setLoadState(mIsEnd ? 0 : 1);
                mRecyclerView.loadMoreFinish();
                mLayoutEmpty.setVisibility(mFeedList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                mIsRequesting = false;
                if (!mHasLoad) {
                    mHasLoad = true;
                    if (mLayoutLoading.getVisibility() == View.VISIBLE) {
                        mLayoutLoading.setVisibility(View.GONE);
                        mLoadingAnimation.stop();
                    }
                }
                mFreshStateListener.onFreshState(mFragmentType, false);
                mRecyclerView.loadMoreFinish();
                mLayoutEmpty.setVisibility(mFeedList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Builds the request with tid and last_id, where an empty value becomes "0". The header map is
     * computed from the endpoint path, the same params and the method, so the params must be final
     * before the call.
     */
    private Call<HttpResult<BasePostNews>> getHttpResultCall(String lastId) {

        Map<String, String> params = new HashMap<>();
        params.put("tid", TextUtils.isEmpty(mTopicId) ? "0" : mTopicId);
        params.put("last_id", TextUtils.isEmpty(lastId) ? "0" : lastId);

        // Type 0 selects the latest-feed endpoint and any other type selects the hot-feed
        // endpoint; both take the same params.
        if (mFragmentType == 0) {
            //最新
            Map<String, String> headers = new HeaderHelper().getHeaderMap("wb/v3/topic/feedList", params, "GET");
            return RetrofitHelper.getRetrofit().create(APIHelper.class).topicFeedLatest(headers, params);
        } else {
            //最热
            Map<String, String> headers = new HeaderHelper().getHeaderMap("wb/v3/topic/hotfeed", params, "GET");
            return RetrofitHelper.getRetrofit().create(APIHelper.class).topicFeedHottest(headers, params);
        }
    }

    /**
     * Likes the feed at position. Only a success changes the item (isLiked true, likes plus one);
     * a failure just rebinds the row to its unchanged data.
     */
    private void requestLikeDynamic(final int position) {
        BasePostNews.BasePostNew feed = mFeedList.get(position);
        final BasePostNews.BasePostNew feed01 = feed;
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", feed.feedId);
        params.put("dst_type", "0");
        Map<String, String> headers = new HeaderHelper().getHeaderMap("wb/v3/like", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).requestLikeDynamic(headers, params).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String str) {
                feed01.isLiked = true;
                feed01.likes++;
                // The feed object is passed as the change payload, together with the position
                // captured when the request was made.
                mAdapter.notifyItemChanged(position, feed01);
            }

            @Override
            public void onFailure() {
                mAdapter.notifyItemChanged(position, feed01);
            }
        });
    }

    /**
     * Mirror of requestLikeDynamic that also sends feed_id; a success clears isLiked and lowers
     * likes by one.
     */
    private void requestDisLikeDynamic(final int position) {
        final BasePostNews.BasePostNew feed = mFeedList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", feed.feedId);
        params.put("dst_type", "0");
        params.put("feed_id", feed.feedId);
        Map<String, String> headers = new HeaderHelper().getHeaderMap("wb/v3/likeCancel", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).likeCancel(headers, params).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String str) {
                feed.isLiked = false;
                feed.likes--;
                mAdapter.notifyItemChanged(position, feed);
            }

            @Override
            public void onFailure() {
                mAdapter.notifyItemChanged(position, feed);
            }
        });
    }


    /**
     * Toggles the menu: if it is already showing, the call only cancels it. type is the item's
     * isFollowed value; 0 makes item 1 follow at once, and any other value asks for confirmation
     * before unfollowing.
     */
    private void showMoreMenu(final int position, final int type) {
        if (mTopDialog != null && mTopDialog.isShowing()) {
            mTopDialog.cancel();
        } else {
            mTopDialog = new ZonePageTopDialog(getContext(), R.style.yb_setting_dialog);
            mTopDialog.setType(type);
            // The confirm dialog is built together with the menu, and only its submit button calls
            // followAuthor with false.
            backDialog = new SdkAlertDialog(getContext(), R.style.yb_toast_dialog, new SdkAlertDialog.LeaveMeetingDialogListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.btn_cancel_send) {
                        backDialog.dismiss();
                    } else if (id == R.id.btn_submit_send) {
                        followAuthor(position, false);//取消关注
                        backDialog.dismiss();
                    }
                }
            }, "确定不再关注此人?", "取消", "确定");
            mTopDialog.setOnSettingDialogItemClickListener(new ZonePageTopDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int what) {
                    // Both menu items need login; without it, login is requested. The menu is
                    // cancelled after any choice.
                    if (LoginUserManager.getInstance().isLogin()) {
                        if (what == 1) {
                            if (SystemUtil.isNetworkConnected(getContext())) {
                                if (type == 0) {
                                    Yuba.onEventStatistics("click_cms_post_follow|page_yuba_topic", new HashMap<String, String>());
                                    followAuthor(position, true);
                                } else {
                                    backDialog.show();
                                }
                            } else {
                                ToastUtil.showMessage(getContext(), R.string.NoConnect, 0);
                            }
                        } else if (what == 2) {
                            // Report text is the post's parsed title, or the item's parsed
                            // content, followed by an image marker when the item has images.
                            String content = mFeedList.get(position).imglist != null && mFeedList.get(position).imglist.size() > 0 ? "[图片]" : "";
                            DynamicReportActivity.start(getContext(), 2, mFeedList.get(position).avatar, mFeedList.get(position).nickName, mFeedList.get(position).post != null ? mFeedList.get(position).post.resTitle + content : mFeedList.get(position).resContent + content, "" + mFeedList.get(position).feedId);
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
     * Sends type "1" to follow or "-1" to unfollow the author at position. On success, every item
     * by the same uid gets the new isFollowed value.
     */
    private void followAuthor(final int position, final boolean follow) {
        Map params = new HashMap();
        params.put("toUid", "" + mFeedList.get(position).uid);
        params.put("type", follow ? "1" : "-1");
        Map<String, String> headers = new HeaderHelper().getHeaderMap("follow/user", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).followAuthor(headers, params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void v) {
                mFeedList.get(position).isFollowed = (follow ? 1 : 0);
                // Authors can appear more than once: if uid 42 is at positions 2 and 7, following
                // from 2 updates both.
                for (int i = 0; i < mFeedList.size(); i++) {
                    if (mFeedList.get(i).uid == mFeedList.get(position).uid) {
                        mFeedList.get(i).isFollowed = (follow ? 1 : 0);
                    }
                }
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), follow ? "关注成功" : "取消关注成功", 0);
            }

            @Override
            public void onFailure() {
                // On failure only the tapped item is set, to 0 after a follow attempt or 1 after
                // an unfollow attempt.
                mFeedList.get(position).isFollowed = (follow ? 0 : 1);
                ToastUtil.showMessage(getContext(), follow ? "关注失败" : "取消关注失败", 0);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Prepares items in place for display and returns a new list holding the same objects, so the
     * caller's list and the result share items.
     */
    private ArrayList<BasePostNews.BasePostNew> makeSpannable(ArrayList<BasePostNews.BasePostNew> list) {
        ArrayList<BasePostNews.BasePostNew> posts = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            BasePostNews.BasePostNew basePostNew = list.get(i);

            // A post item takes its images and video from the post and parses the post's title and
            // content into resTitle and resContent.
            if (basePostNew.post != null) {
                basePostNew.imglist = basePostNew.post.imglist;
                basePostNew.video = basePostNew.post.video;

                basePostNew.post.resTitle = mParser.parse(basePostNew.post.title);
                basePostNew.post.resContent = mParser.parse(basePostNew.post.content);

                // A vote is kept only if its first entry has at least two options. Options whose
                // id appears in userVoted get checkedState 3; with option ids a, b, c and
                // userVoted [b], only b becomes 3. userVoted must be non-null when the vote
                // qualifies.
                if (list.get(i).post.vote != null && list.get(i).post.vote.size() > 0 && list.get(i).post.vote.get(0) != null && list.get(i).post.vote.get(0).options != null && list.get(i).post.vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote vote = list.get(i).post.vote.get(0);
                    for (int j = 0; j < vote.userVoted.size(); j++) {
                        for (int k = 0; k < vote.options.size(); k++) {
                            if (vote.userVoted.get(j).equals(vote.options.get(k).optionId)) {
                                vote.options.get(k).checkedState = 3;
                            }
                        }
                    }
                    // The post's vote list is lifted onto the item, and the adapter and vote
                    // handlers read it from there.
                    list.get(i).vote = list.get(i).post.vote;
                } else {
                    list.get(i).vote = null;
                }
            } else {
                // A non-post item parses its own content and keeps its own vote list when it
                // qualifies; otherwise vote is set to null.
                basePostNew.resContent = mParser.parse(basePostNew.content);
                if (list.get(i).vote != null && list.get(i).vote.size() > 0 && list.get(i).vote.get(0) != null && list.get(i).vote.get(0).options != null && list.get(i).vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote vote = list.get(i).vote.get(0);
                    for (int j = 0; j < vote.userVoted.size(); j++) {
                        for (int k = 0; k < vote.options.size(); k++) {
                            if (vote.userVoted.get(j).equals(vote.options.get(k).optionId)) {
                                vote.options.get(k).checkedState = 3;
                            }
                        }
                    }
                } else {
                    list.get(i).vote = null;
                }
            }


            // A forwarded item takes subType, images and video from its source feed, overriding
            // what the steps above set. The source is parsed the same way as a top-level item.
            if (basePostNew.sourceFeed != null) {
                if (basePostNew.sourceFeed.post != null) {
                    basePostNew.subType = basePostNew.sourceFeed.subType;
                    basePostNew.imglist = basePostNew.sourceFeed.post.imglist;
                    basePostNew.video = basePostNew.sourceFeed.post.video;
                    basePostNew.sourceFeed.post.resTitle = mParser.parse(basePostNew.sourceFeed.post.title);
                    basePostNew.sourceFeed.post.resContent = mParser.parse(basePostNew.sourceFeed.post.content);
                    basePostNew.sourceFeed.vote = basePostNew.sourceFeed.post.vote;
                } else {
                    basePostNew.subType = basePostNew.sourceFeed.subType;
                    basePostNew.imglist = basePostNew.sourceFeed.imglist;
                    basePostNew.video = basePostNew.sourceFeed.video;
                    basePostNew.sourceFeed.resContent = mParser.parse(basePostNew.sourceFeed.content);
                }
            }

            posts.add(basePostNew);
        }
        return posts;
    }

    /**
     * Toggles the share dialog; if it is already showing, the call only cancels it. The choice
     * code decides the action, and the dialog is cancelled afterwards.
     */
    private void sharePost(final int position) {
        final BasePostNews.BasePostNew feed = mFeedList.get(position);
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(getContext(), R.style.yb_setting_dialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int which) {

                    // Choice 6 forwards and needs login. The image is the first image thumbnail,
                    // else the first video thumbnail, else the avatar of the source feed when
                    // forwarded or of the item itself.
                    if (which == 6) {
                        if (LoginUserManager.getInstance().isLogin()) {
                            boolean isForwarded = feed.sourceFeed != null;
                            String imageUrl = "";
                            // imglist and video must be non-null here; makeSpannable copies them
                            // from the post or the source feed.
                            if (feed.imglist.size() > 0) {
                                imageUrl = feed.imglist.get(0).thumbUrl;
                            } else {
                                if (feed.video.size() > 0) {
                                    imageUrl = feed.video.get(0).thumb;
                                } else {
                                    if (isForwarded) {
                                        imageUrl = feed.sourceFeed.avatar;
                                    } else {
                                        imageUrl = feed.avatar;
                                    }
                                }
                            }
                            // A forwarded item passes both the forwarder's name and content and
                            // the source's name and title; the last argument is "1" when the item
                            // is a post.
                            if (isForwarded) {
                                String nickName = feed.sourceFeed.nickName;
                                String title = feed.sourceFeed.post != null ? feed.sourceFeed.post.title : feed.sourceFeed.content;
                                DynamicForwardActivity.start(getContext(), feed.post != null ? feed.post.postId : feed.feedId, feed.nickName, feed.content, nickName, title, imageUrl, mFeedList.get(position).post != null ? "1" : "0");
                            } else {
                                String nickName = feed.nickName;
                                String title = feed.post != null ? feed.post.title : feed.content;
                                DynamicForwardActivity.start(getContext(), feed.post != null ? feed.post.postId : feed.feedId, nickName, title, imageUrl, feed.post != null ? "1" : "0");
                            }
                        } else {
                            Yuba.requestLogin();
                        }
                    } else if (which == 5) {
                        // Choice 5 copies the share URL, choice 0 does nothing, and choices 1 to 4
                        // share to one of four targets below.
                        SystemUtil.clipboardCopy(getContext(), feed.shareUrl);
                        ToastUtil.showMessage(getContext(), "已复制", 0);
                    } else if (which != 0) {
                        ShareModule shareModule = new ShareModule(TopicBaseFragment.this.getActivity());
                        // A post shares its title and content; a non-post shares "@" with the
                        // nickname as title and its own content, which is cut to 150 characters.
                        String title = feed.post == null ? "@" + feed.nickName : feed.post.title;
                        String content = feed.post == null ? feed.content : feed.post.content;
                        shareModule.setTitle(SpannableParserHelper.getInstance().parse(title));
                        shareModule.setContent(shareToSpan(content));
                        shareModule.setUrl(feed.shareUrl);
                        String imagUrl = "";
                        // subType 2, 3 or 4 uses the first video thumbnail, subType 1 the first
                        // image URL, and any other subType the avatar; an empty list gives "".
                        if (feed.subType == 2 || feed.subType == 3 || feed.subType == 4) {
                            imagUrl = feed.video.size() > 0 ? feed.video.get(0).thumb : "";
                        } else {
                            if (feed.subType != 1) {
                                imagUrl = feed.avatar;
                            } else {
                                imagUrl = (feed.imglist.size() > 0 ? feed.imglist.get(0).url : "");
                            }
                        }
                        shareModule.setImageUrl(imagUrl);
                        shareModule.setShareFrom(1);
                        shareModule.setPostId(feed.feedId + "");
                        if (which == 1) {
                            shareModule.performShare("WEIXIN");
                        } else if (which == 2) {
                            shareModule.performShare("WEIXIN_CIRCLE");
                        } else if (which == 3) {
                            shareModule.performShare("SINA");
                        } else if (which == 4) {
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
     * Parses the text and keeps at most its first 150 characters; for example, 200 characters
     * become 150 and 90 stay 90.
     */
    private String shareToSpan(String source) {
        String content = SpannableParserHelper.getInstance().parse(source);
        int len = content.length();
        if (len > 150) {
            content = content.substring(0, 150);
        }
        return content;
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered before the base teardown while the activity is still
        // reachable.
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * The null checks cover a destroy that happens before registration finished.
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        if (netBroadcastReceiver != null) {
            getActivity().unregisterReceiver(netBroadcastReceiver);
        }
    }

    /**
     * Does nothing once the end is reached or while a request is in flight. Offline, it shows
     * footer state 2 and waits for another trigger.
     */
    @Override
    public void onLoadMore() {
        if (!mIsEnd && !mIsRequesting) {
            if (!isNetConnected()) {
                ToastUtil.showMessage(getActivity(), getString(R.string.yuba_no_connect_retry_after), 0);
                mAdapter.setLoadState(2);
            } else {
                getData(false);
            }
        }
    }


    /**
     * Type -2 loads the next page and type 9 toggles the like immediately. Every other type is
     * delayed through mHandler so that a second tap can turn it into a double tap.
     */
    @Override
    public void onItemClick(int position, int type) {
        // The next page is loaded with the current cursor and without the mIsEnd and mIsRequesting
        // checks that onLoadMore makes.
        if (type == -2) {
            if (!isNetConnected()) {
                ToastUtil.showMessage(getActivity(), getString(R.string.yuba_no_connect_retry_after), 0);
            } else {
                getData(false);
            }
        } else if (type == 9) {
            // Like taps closer than 800 ms to the last accepted one are dropped, so rapid taps
            // cannot send repeated like or unlike requests.
            if (!isRepeatClick()) {
                boolean isLogin = LoginUserManager.getInstance().isLogin();

                if (isLogin) {
                    if (SystemUtil.isNetworkConnected(getContext())) {
                        if (mFeedList.get(position).isLiked) {
                            // already liked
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
        } else {
            // While an earlier animation is still on the overlay, a tap only adds another
            // animation; no navigation or like happens.
            if (mGestureDetectorView.getChildCount() > 0) {
                addAnimationView();
            } else {
                //单双击判断
                mLastTime = mCurTime;
                // Two taps less than 300 ms apart count as a double tap. For example, taps at 1000
                // and 1200 give 200, while a first tap compared with the initial 0 always counts
                // as single.
                mCurTime = System.currentTimeMillis();

                if (mCurTime - mLastTime < 300) {
                    mCurTime = 0;
                    mLastTime = 0;

                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.what = 2;
                    // Removing pending what-1 messages cancels the single-tap action queued by the
                    // first tap. The message built above is not sent; an empty what-2 message
                    // plays the animation.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(2);

                    // A double tap only likes; it never unlikes an item that is already liked.
                    BasePostNews.BasePostNew feed = mFeedList.get(position);
                    if (LoginUserManager.getInstance().isLogin()) {
                        if (SystemUtil.isNetworkConnected(getContext())) {
                            if (!feed.isLiked) {
                                requestLikeDynamic(position);
                            }
                        } else {
                            ToastUtil.showMessage(getContext(), R.string.NoConnect, 0);
                        }
                    } else {
                        Yuba.requestLogin();
                    }
                } else {
                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.arg2 = type;
                    msg.what = 1;
                    // Delayed by 310 ms, just past the 300 ms window, so a second tap within the
                    // window can still cancel this message.
                    mHandler.sendMessageDelayed(msg, 310);
                }

            }
        }
    }

    /**
     * Accepts a tap and records its time unless it comes within 800 ms of the last accepted tap.
     * Accepted at 1000, a tap at 1500 is rejected and a tap at 1900 is accepted.
     */
    private boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - mLastOnClickTime;
        // The 0 < delta check also lets through a clock that moved backwards.
        boolean isRepeat = 0 < deltaTime && deltaTime < 800;
        if (isRepeat) {
            return true;
        } else {
            mLastOnClickTime = currentTime;
        }
        return false;
    }

    @Override
    public void onCommentSpanClick(int position, int position2, HotComments.HotComment.SubReplies reply) {

    }

    /**
     * Same single- and double-tap split as onItemClick, but a pending single tap becomes a what-3
     * message that carries the image index in arg2.
     */
    @Override
    public void onImageClick(int position, int position2) {
        if (mGestureDetectorView.getChildCount() > 0) {
            addAnimationView();
        } else {
            //单双击判断
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();

            if (mCurTime - mLastTime < 300) {
                mCurTime = 0;
                mLastTime = 0;

                Message msg = new Message();
                msg.arg1 = position;
                msg.what = 2;
                // Cancels the delayed image-preview message queued by the first tap of the pair.
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessage(2);

                if (LoginUserManager.getInstance().isLogin()) {
                    if (SystemUtil.isNetworkConnected(getContext())) {
                        if (!mFeedList.get(position).isLiked) {
                            requestLikeDynamic(position);
                        }
                    } else {
                        ToastUtil.showMessage(getContext(), R.string.NoConnect, 0);
                    }
                } else {
                    Yuba.requestLogin();
                }
            } else {
                Message msg = new Message();
                msg.arg1 = position;
                msg.arg2 = position2;
                msg.what = 3;
                mHandler.sendMessageDelayed(msg, 310);
            }
        }
    }

    /**
     * The config link opens a fixed notice page in a web view, and the retry button calls
     * doReload.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (view.getId() == R.id.sdk_currency_btn_error_reload) {
            doReload();
        }
    }


    /**
     * Needs login. Vote type "1" is single choice and submits at once; any other type is parsed as
     * the maximum number of picks, which are only toggled locally until submission.
     */
    @Override
    public void onVoteItemClick(int itemPosition, int votePosition) {
        boolean isLogin = LoginUserManager.getInstance().isLogin();
        if (isLogin) {
            BasePostNews.BasePostNew.Vote vote = mFeedList.get(itemPosition).vote.get(0);
            // In single choice, only an option in state 0 starts a ballot; an option in any other
            // state ignores the tap.
            if (vote.type.equals("1")) {
                switch (vote.options.get(votePosition).checkedState) {
                    case 0:
                        if (mFeedList.get(itemPosition).post != null) {
                            singleVote(itemPosition, votePosition);
                        } else {
                            singleVoteDynamic(itemPosition, votePosition);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // For multiple choice, options in state 2 are the current picks; state 0 adds a
                // pick and state 2 removes it.
                int max = Util.parseInt(vote.type);
                switch (vote.options.get(votePosition).checkedState) {
                    case 0:
                        int checkedCount = 0;
                        for (int j = 0; j < vote.options.size(); j++) {
                            if (vote.options.get(j).checkedState == 2) {
                                checkedCount += 1;
                            }
                        }
                        // With type "3" and three options already in state 2, a fourth pick is
                        // refused with a toast.
                        if (checkedCount >= max) {
                            ToastUtil.showMessage(getContext(), "已达到最大选项", 0);
                        } else {
                            mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 2;
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 0;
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
     * Marks the option 1 before sending and then moves it to 3 on success or back to 0 on failure;
     * posts send pid, while singleVoteDynamic sends feed_id.
     */
    private void singleVote(int itemPosition, int votePosition) {
        mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 1;
        mAdapter.notifyDataSetChanged();

        Map<String, String> params = new HashMap<>();
        params.put("pid", mFeedList.get(itemPosition).post.postId);
        params.put("option_id", mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).optionId);
        Map<String, String> headers = new HeaderHelper().getHeaderMap("post/vote/ballot", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).voteBallot(headers, params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 3;
                // oldCount keeps the count from before this vote, and both the option and the vote
                // total rise by one.
                mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).oldCount = mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).votedCount;
                mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).votedCount += 1;
                mFeedList.get(itemPosition).vote.get(0).count += 1;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 0;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), "投票失败", 0);
            }
        });
    }

    /**
     * Same flow as singleVote, but keyed by feed_id and sent to the dynamic vote endpoint.
     */
    private void singleVoteDynamic(int itemPosition, int votePosition) {
        mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 1;
        mAdapter.notifyDataSetChanged();

        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mFeedList.get(itemPosition).feedId);
        params.put("option_id", mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).optionId);
        Map<String, String> headers = new HeaderHelper().getHeaderMap("wb/v3/dovote", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).voteBallotDynamic(headers, params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 3;
                mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).oldCount = mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).votedCount;
                mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).votedCount += 1;
                mFeedList.get(itemPosition).vote.get(0).count += 1;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                mFeedList.get(itemPosition).vote.get(0).options.get(votePosition).checkedState = 0;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), "投票失败", 0);
            }
        });
    }

    /**
     * Joins the ids of options in state 2 into a string with a trailing comma, for example
     * "11,12,". An empty string sends nothing; otherwise the item's post decides which endpoint is
     * used.
     */
    private void MultiVote(int itemPosition) {
        String strParse = "";
        if (mFeedList.get(itemPosition) != null && mFeedList.get(itemPosition).vote != null) {
            if (mFeedList.get(itemPosition).vote.get(0).options.size() > 0) {
                for (int i = 0; i < mFeedList.get(itemPosition).vote.get(0).options.size(); i++) {
                    if (mFeedList.get(itemPosition).vote.get(0).options.get(i).checkedState == 2) {
                        strParse += mFeedList.get(itemPosition).vote.get(0).options.get(i).optionId + ",";
                    }
                }
            }
        }

        if (!strParse.equals("")) {
            if (mFeedList.get(itemPosition).post != null) {
                multiVote(itemPosition, strParse);
            } else {
                multiVoteDynamic(itemPosition, strParse);
            }
        }
    }

    /**
     * isVoting stays true for the whole request. On success every picked option becomes 3 and is
     * added to userVoted; on failure the picks go back to 0.
     */
    private void multiVote(int itemPosition, String strParse) {
        mFeedList.get(itemPosition).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("pid", mFeedList.get(itemPosition).post.postId);
        params.put("option_id", strParse);
        Map<String, String> headers = new HeaderHelper().getHeaderMap("post/vote/ballot", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).voteBallot(headers, params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                for (int j = 0; j < mFeedList.get(itemPosition).vote.get(0).options.size(); j++) {
                    if (mFeedList.get(itemPosition).vote.get(0).options.get(j).checkedState == 2) {
                        mFeedList.get(itemPosition).vote.get(0).options.get(j).checkedState = 3;
                        mFeedList.get(itemPosition).vote.get(0).options.get(j).oldCount = mFeedList.get(itemPosition).vote.get(0).options.get(j).votedCount;
                        mFeedList.get(itemPosition).vote.get(0).options.get(j).votedCount += 1;
                        mFeedList.get(itemPosition).vote.get(0).userVoted.add(mFeedList.get(itemPosition).vote.get(0).options.get(j).optionId);
                    }
                }
                // The vote total rises once per ballot, however many options were picked.
                mFeedList.get(itemPosition).vote.get(0).count += 1;
                mFeedList.get(itemPosition).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                for (int j = 0; j < mFeedList.get(itemPosition).vote.get(0).options.size(); j++) {
                    if (mFeedList.get(itemPosition).vote.get(0).options.get(j).checkedState == 2) {
                        mFeedList.get(itemPosition).vote.get(0).options.get(j).checkedState = 0;
                    }
                }
                mFeedList.get(itemPosition).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), "投票失败", 0);
            }
        });
    }


    /**
     * Same flow as multiVote, but keyed by feed_id and sent to the dynamic vote endpoint.
     */
    private void multiVoteDynamic(int itemPosition, String strParse) {
        mFeedList.get(itemPosition).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mFeedList.get(itemPosition).feedId);
        params.put("option_id", strParse);
        Map<String, String> headers = new HeaderHelper().getHeaderMap("wb/v3/dovote", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).voteBallotDynamic(headers, params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                for (int j = 0; j < mFeedList.get(itemPosition).vote.get(0).options.size(); j++) {
                    if (mFeedList.get(itemPosition).vote.get(0).options.get(j).checkedState == 2) {
                        mFeedList.get(itemPosition).vote.get(0).options.get(j).checkedState = 3;
                        mFeedList.get(itemPosition).vote.get(0).options.get(j).oldCount = mFeedList.get(itemPosition).vote.get(0).options.get(j).votedCount;
                        mFeedList.get(itemPosition).vote.get(0).options.get(j).votedCount += 1;
                        mFeedList.get(itemPosition).vote.get(0).userVoted.add(mFeedList.get(itemPosition).vote.get(0).options.get(j).optionId);
                    }
                }
                mFeedList.get(itemPosition).vote.get(0).count += 1;
                mFeedList.get(itemPosition).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                for (int j = 0; j < mFeedList.get(itemPosition).vote.get(0).options.size(); j++) {
                    if (mFeedList.get(itemPosition).vote.get(0).options.get(j).checkedState == 2) {
                        mFeedList.get(itemPosition).vote.get(0).options.get(j).checkedState = 0;
                    }
                }
                mFeedList.get(itemPosition).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), "投票失败", 0);
            }
        });
    }

    /**
     * Receives mHandler messages. what 1 runs a delayed single tap by its type in arg2, what 2
     * plays the tap animation, and what 3 opens the image preview.
     */
    @Override
    public void onMessageListener(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case 1:
                // The list may have shrunk since the tap was queued, for example after a refresh,
                // so out-of-range positions are dropped.
                if (mFeedList.size() > arg1) {

                    BasePostNews.BasePostNew feed = mFeedList.get(arg1);
                    switch (arg2) {
                        case 1:
                            ZoneActivity.start(getContext(), "" + feed.uid);
                            break;
                        case 2:
                            Yuba.openPostDetail("" + feed.post.postId);
                            break;
                        case 3:
                            if (feed.post != null) {
                                Yuba.openPostDetail("" + feed.post.postId);
                            } else {
                                DynamicDetailsActivity.start(getContext(), feed.feedId);
                            }
                            break;
                        case 4:
                            // Types 4 to 6 and 13 read sourceFeed, and types 4 and 24 also read a
                            // post, without null checks, so the adapter must send them only for
                            // matching items.
                            Yuba.openPostDetail("" + feed.sourceFeed.post.postId);
                            break;
                        case 5:
                            DynamicDetailsActivity.start(getContext(), feed.sourceFeed.feedId);
                            break;
                        case 6:
                            if (feed.sourceFeed.post != null) {
                                Yuba.openPostDetail("" + feed.sourceFeed.post.postId);
                            } else {
                                DynamicDetailsActivity.start(getContext(), feed.sourceFeed.feedId);
                            }
                            break;
                        case 7: {
                            if (LoginUserManager.getInstance().isLogin()) {
                                // With no comments yet, the comment screen opens directly;
                                // otherwise the post detail opens, or the dynamic detail with true
                                // as its flag.
                                if (feed.totalComments == 0) {
                                    DynamicCommentActivity.start(getActivity(), "" + feed.feedId);
                                } else {
                                    if (feed.post != null) {
                                        Yuba.openPostDetail("" + feed.post.postId);
                                    } else {
                                        DynamicDetailsActivity.start(getContext(), feed.feedId, true);
                                    }
                                }
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        }
                        case 8:
                            sharePost(arg1);
                            break;
                        case 9:
                            if (LoginUserManager.getInstance().isLogin()) {
                                if (SystemUtil.isNetworkConnected(getContext())) {
                                    if (feed.isLiked) {
                                        requestDisLikeDynamic(arg1);
                                    } else {
                                        requestLikeDynamic(arg1);
                                    }
                                } else {
                                    ToastUtil.showMessage(getContext(), R.string.NoConnect, 0);
                                }
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 11:
                            // The item's isFollowed value is passed as the menu type, which
                            // showMoreMenu uses to choose between follow and confirm-unfollow.
                            showMoreMenu(arg1, feed.isFollowed);
                            break;
                        case 13:
                            ZoneActivity.start(getContext(), "" + feed.sourceFeed.uid);
                            break;
                        case 22:
                            // Type 22 sets isOpen on the first vote and rebinds the list.
                            if (feed.vote != null && feed.vote.get(0) != null) {
                                feed.vote.get(0).isOpen = true;
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        // Type 23 submits the multiple-choice picks made through onVoteItemClick.
                        case 23:
                            if (LoginUserManager.getInstance().isLogin()) {
                                MultiVote(arg1);
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 24:
                            Yuba.openGroup(feed.post.groupId + "", feed.post.groupType == 2 || feed.post.groupType == 3);
                            break;
                        case 26:
                            if (feed.post != null) {
                                Yuba.openPostDetail("" + feed.post.postId);
                            } else {
                                DynamicDetailsActivity.start(getContext(), feed.feedId, true);
                            }
                            break;
                        case 27:
                            if (feed.post != null) {
                                Yuba.openPostDetail("" + feed.post.postId);
                            } else {
                                DynamicDetailsActivity.start(getContext(), feed.feedId, false);
                            }
                            break;
                        // Type 28 follows the share redirect of the source feed when the item is
                        // forwarded, or of the item itself otherwise. A redirect starting with the
                        // app's own scheme goes to openUrl, and others go to linkJump.
                        case 28:
                            if (feed.sourceFeed != null) {
                                if (feed.sourceFeed.shareContent != null) {
                                    if (feed.sourceFeed.shareContent.redirect.startsWith("douyuapp")) {
                                        Yuba.openUrl(feed.sourceFeed.shareContent.redirect);
                                    } else {
                                        Yuba.linkJump(feed.sourceFeed.shareContent.redirect);
                                    }
                                }
                            } else {
                                if (feed.shareContent != null) {
                                    if (feed.shareContent.redirect.startsWith("douyuapp")) {
                                        Yuba.openUrl(feed.shareContent.redirect);
                                    } else {
                                        Yuba.linkJump(feed.shareContent.redirect);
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
            // The image URLs are copied in list order, and arg2 from onImageClick selects the
            // starting image.
            case 3: {
                if (mFeedList.size() <= arg1) {
                    break;
                }
                String[] urls = new String[mFeedList.get(arg1).imglist.size()];
                for (int i = 0; i < mFeedList.get(arg1).imglist.size(); i++) {
                    urls[i] = mFeedList.get(arg1).imglist.get(i).url;
                }
                ImagePreviewActivity.start(getContext(), urls, arg2);
                break;
            }
            default:
                break;
        }
    }

    private boolean isNetConnected() {
        return SystemUtil.isNetworkConnected(getContext());
    }

    /**
     * Must be called before the first response arrives; getData's callbacks call the listener
     * unchecked.
     */
    public void setFreshStateListener(OnFreshStateListener listener) {
        mFreshStateListener = listener;
    }

    public interface OnFreshStateListener {
        void onFreshState(int type, boolean isSuccess);
    }

    /**
     * Puts "type" and "topic_id" into the arguments, the keys that initLocalData reads.
     */
    public static TopicBaseFragment newInstance(String topicId, int type) {
        TopicBaseFragment fragment = new TopicBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("topic_id", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When the fragment becomes visible, the video check waits 500 ms, giving the rows time to
     * settle; when it is hidden, all videos stop at once.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayVideo(mRecyclerView);
                }
            }, 500);
        } else {
            JCVideoPlayer.releaseAllVideos();
            VideoPlaying = null;
        }

    }

    /**
     * 当界面可见时的操作
     */
    @Override
    protected void onLazyLoad() {
        // Loads only once: mHasLoad becomes true after the first result, so later visibility
        // changes do not reload.
        if (!mHasLoad && mIsFragmentVisible && mIsViewPrepared) {
            loadServerData();
        }
    }

    /**
     * 设置视频可播放查看状态
     *
     * @param isVisibleToUser
     */
    public void setPlayStatus(final boolean isVisibleToUser) {
        // Same visibility handling as setUserVisibleHint without telling the base class, so a host
        // can switch playback on its own.
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayVideo(mRecyclerView);
                }
            }, 500);
        } else {
            JCVideoPlayer.releaseAllVideos();
            VideoPlaying = null;
        }
    }

    /**
     * 广播
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        /**
         * Patches matching items when detail screens close or a comment or share happens, then
         * rebinds. Each action stops at the first matching item.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.douyusdk.postDetailQuit": {
                    // Only feed_type 0 is handled; the extra defaults to 1 when it is missing, so
                    // such broadcasts change nothing.
                    int feedType = intent.getIntExtra("feed_type", 1);
                    if (feedType == 0) {
                        String postId = intent.getStringExtra("postId");
                        String isLike = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String replyNum = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mFeedList.size(); i++) {
                            if (mFeedList.get(i).post != null && (mFeedList.get(i).post.postId + "").equals(postId)) {
                                // Prefixing "" turns a null extra into "null", so a missing isLike
                                // reads as not liked rather than throwing. This action compares
                                // with "1", while the dynamic one compares with "true".
                                mFeedList.get(i).isLiked = ("" + isLike).equals("1");
                                mFeedList.get(i).likes = Util.parseInt(likeNum);
                                mFeedList.get(i).totalComments = Util.parseInt(replyNum);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                }
                case "com.douyusdk.dynamicDetailQuit": {
                    String feedId = intent.getStringExtra("feed_id");
                    String isLike = intent.getStringExtra("isLike");
                    String likeNum = intent.getStringExtra("likeNum");
                    String replyNum = intent.getStringExtra("replyNum");
                    for (int i = 0; i < mFeedList.size(); i++) {
                        if (("" + mFeedList.get(i).feedId).equals(feedId)) {
                            mFeedList.get(i).isLiked = (isLike + "").equals("true");
                            mFeedList.get(i).likes = Util.parseInt(likeNum);
                            mFeedList.get(i).totalComments = Util.parseInt(replyNum);
                            break;
                        }
                    }
                    // Here the list is rebound even when no item matched.
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                case "com.evmeto.yuba.comment": {
                    String feedId = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mFeedList.size(); i++) {
                        if (("" + mFeedList.get(i).feedId).equals(feedId)) {
                            // Comment and share broadcasts only increase the local counter by one,
                            // without a reload.
                            mFeedList.get(i).totalComments++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
                case "com.evmeto.yuba.share": {
                    String feedId = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mFeedList.size(); i++) {
                        if (("" + mFeedList.get(i).feedId).equals(feedId)) {
                            mFeedList.get(i).reposts++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }


    //双击时在点击位置播放动画表情
    public void addAnimationView() {
        //手势动画
        final LottieAnimationView animationView = new LottieAnimationView(getContext());
        // Loads the animation from the asset named here and plays it from the start.
        animationView.setAnimation("666.json");
        animationView.setProgress(0f);
        animationView.playAnimation();

        // The view is 400 by 560 pixels, and the top margin puts its bottom edge at the touch
        // point. A tap at (100, 800) gives a view spanning x 100 to 500 and y 240 to 800.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 560);

        params.topMargin = (int) mRawY - 560;
        params.leftMargin = (int) mRawX;

        // While this view is attached, the overlay's child count is non-zero, and the tap handlers
        // treat that as an animation still playing.
        mGestureDetectorView.addView(animationView, params);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画播放结束后View也要删除
                if (!getActivity().isFinishing()) {
                    // Removing the view after the animation brings the child count back to 0,
                    // which lets taps navigate again.
                    mGestureDetectorView.removeView(animationView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Records only the press position; it reports no gestures.
     */
    public class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mRawX = e.getX();
            mRawY = e.getY();
            // onDown returns false, so the detector reports the press as not handled and the
            // overlay's touch listener returns false for it.
            return false;
        }

    }
}
