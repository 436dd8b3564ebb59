/*
 * Shows the signed-in user's follow feed in a paged RecyclerView. Pages are fetched with a
 * last-item cursor, server adverts are spliced into fixed slots, and the screen switches among
 * loading, empty, offline and signed-out panels. Taps arrive through FollowAdapter callbacks, and
 * a single tap is deferred on a StaticHandler so that a second tap within 300 ms can cancel it,
 * like the item and play a floating Lottie animation at the touch point. Likes, votes and follows
 * go out through Retrofit and are then written into mAdapter.data, which every method indexes by
 * adapter position. Receivers registered in onCreate and removed in onDestroy sync counts from
 * other screens and reload on sign-in changes, while scroll callbacks hide the float bar and
 * auto-start a fully visible video.
 */
package com.evmeto.yuba.views.fragments;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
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
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.util.NetUtil;
import com.evmeto.yuba.util.SdkAlertDialog;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.views.DynamicCommentActivity;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.DynamicForwardActivity;
import com.evmeto.yuba.views.DynamicReportActivity;
import com.evmeto.yuba.views.GroupListActivity;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evmeto.yuba.views.PostReleaseActivity;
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
import com.evmeto.yuba.widget.listener.OnPhoneBindCardShowListener;
import com.evmeto.yuba.widget.listener.OnVoteItemClickListener;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment implements every listener itself, so the refresh layout, adapter, load-more list,
 * message handler and app bar all call back into this one object. The list state they share is
 * mAdapter.data, addressed by adapter position, with advert rows mixed in among posts.
 */
public class FollowFragment extends LazyFragment implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener,
        OnItemClickListener, OnMessageListener,
        OnVoteItemClickListener, PullToRefreshLayout.OnPullListener {

    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayout mViewLoading, mViewNoContent, mViewNoConnect, mViewNoLogin, mViewRefresh;
    private ImageView mIvLoadingImage;
    private RelativeLayout floatBar;
    private SimpleDraweeView floatAvatar;
    private TextView mTvConfig, mTvReload, mTvLogin, mTvUnReadNum;
    /**
     * Time of the last like tap that isRepeatClick accepted. It only moves on accepted taps, so a
     * rapid burst is measured from its first tap rather than from the previous one.
     */
    private long mLastOnClickTime;
    private AnimationDrawable mAnimation;
    private FollowAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Starts at 1 and grows by one after every successful fetch. getData only checks whether it
     * equals 1, in which case it sends a zero cursor instead of mLastId.
     */
    private int mPage = 1;
    /**
     * Feed id of the last post in the most recent non-empty page, sent as the cursor for the next
     * page.
     */
    private String mLastId;
    /**
     * mHasLoaded turns true on the first successful response and keeps onLazyLoad from fetching
     * again. mIsEnd mirrors the server's hasMore flag and makes load-more requests stop early.
     */
    private boolean mHasLoaded, mIsEnd, isLogin;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Player that autoPlayVideo last started. It is set back to null whenever all players are
     * released, and the network receiver checks it before showing its dialog.
     */
    public JCVideoPlayerStandard VideoPlaying;
    private SdkAlertDialog backDialog;
    private ZonePageTopDialog mTopDialog;
    /**
     * Both translations are shared by the float bar and the unread banner, so each caller sets the
     * duration (50 ms or 1000 ms) right before starting one.
     */
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    /**
     * One map reused for every statistics event; each caller clears it first so keys from an
     * earlier event are not sent again.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Refreshed on every scroll callback; visibleCount bounds how many child views autoPlayVideo
     * inspects.
     */
    public int firstVisible = 0, visibleCount = 0, totalCount = 0;
    private int floatBarHeight;
    /**
     * Times of the previous and latest tap for double-tap detection. Both go back to 0 after a
     * double tap, so a third quick tap starts a new pair instead of counting as another double
     * tap.
     */
    private long mLastTime = 0, mCurTime = 0;
    private GestureDetector mGestureDetector;
    /**
     * Overlay frame that feeds touches to the gesture detector and hosts the animation views. Its
     * child count tells the tap handlers whether an animation is still on screen.
     */
    private FrameLayout mGestureDetectorView;
    private RichParser mParser;
    /**
     * Callback for the host screen; getData calls it with true only after a successful replacing
     * fetch (flag 1).
     */
    public interface OnRefreshListener {
        void onRefresh(boolean status);
    }

    private RelativeLayout floatActionBar;
    private OnRefreshListener onRefreshListener;

    /**
     * Last press position recorded by LearnGestureListener, in the overlay's coordinates;
     * addAnimationView places the animation from it.
     */
    private float mRawX, mRawY;
    /**
     * Adverts received since the last replacing fetch. They are kept across pages so that an
     * advert whose slot lies beyond the current list length can still be inserted once later pages
     * make the list long enough.
     */
    private ArrayList<BasePostNews.Advert> myAdvert = new ArrayList<>();
    /**
     * Registers both receivers on the host activity here, and onDestroy unregisters them from the
     * same activity. The rich-text parser is fetched once for use by ToSpan on every page.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All seven actions are handled by MyBroadcastReceiver.onReceive; an action added here
        // needs a matching case there to have any effect.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evmeto.yuba.comment");//评论
        intentFilter.addAction("com.douyusdk.login");//登录
        intentFilter.addAction("com.douyusdk.postDetailQuit");
        intentFilter.addAction("com.douyusdk.logout");//登出
        intentFilter.addAction("com.evmeto.yuba.share");//分享
        intentFilter.addAction("com.douyusdk.dynamicDetailQuit");
        intentFilter.addAction("com.evmeto.yuba.publish");
        mReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, intentFilter);
        registerNetBroadcast();
        mParser = ContentManager.getInstance().getRichParser(getContext());
    }

    /**
     * Listens for connectivity changes. When the network state helper reports 2 and a player is
     * running, that player gets showWifiDialog(false); when it reports 1, the stored dialog status
     * is set to true. Any other state does nothing.
     */
    private void registerNetBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.netEventHandler = new NetBroadcastReceiver.NetEventHandler() {
            @Override
            public void onNetChange() {
                if (NetUtil.getNetworkState(YubaApplication.getInstance().getApplication()) == 2) {
                    if (VideoPlaying!=null) {
                        VideoPlaying.showWifiDialog(false);
                    }
                } else if(NetUtil.getNetworkState(YubaApplication.getInstance().getApplication()) == 1) {
                    JCUtils.saveWifiDialogStatus(getContext(),true);
                }
            }
        };
        getActivity().registerReceiver(netBroadcastReceiver,intentFilter);
    }

    /**
     * Inflated with no parent, so the layout's root comes back unattached and its layout
     * attributes are not resolved against the container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_sdk_all_follow, null);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * The order matters: initView creates the adapter, views and animations, initListener wires
     * them and builds mHandler, and only then may onLazyLoad start a fetch whose callbacks touch
     * all of them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        onLazyLoad();
    }

    private void initView(View view) {
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);
        // With item animations off, the many notifyDataSetChanged and notifyItemChanged calls
        // below redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FollowAdapter(getContext(), 0);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout_message);
        mViewLoading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        mIvLoadingImage = (ImageView) view.findViewById(R.id.sdk_currency_first_loading_img);
        // The loading image's background has to be an AnimationDrawable for this cast. It starts
        // now, and the reload button starts it again.
        mAnimation = (AnimationDrawable) mIvLoadingImage.getBackground();
        mAnimation.start();
        mViewNoContent = (LinearLayout) view.findViewById(R.id.sdk_currency_no_content);
        mViewNoConnect = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);
        mTvConfig = (TextView) view.findViewById(R.id.sdk_currency_no_connect_config);
        mTvReload = (TextView) view.findViewById(R.id.sdk_currency_btn_error_reload);
        mViewNoLogin = (LinearLayout) view.findViewById(R.id.sdk_currency_no_login);
        mTvLogin = (TextView) view.findViewById(R.id.sdk_currency_btn_login);
        mViewRefresh = (LinearLayout) view.findViewById(R.id.sdk_follow_refresh);
        mTvUnReadNum = (TextView) view.findViewById(R.id.yu_sdk_follow_un_read_num);
        // mShowAction moves from one full height above the view's own position down to it, so the
        // view slides in from the top; mHiddenAction below runs the same path in reverse.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f);

        floatBar = (RelativeLayout) view.findViewById(R.id.sdk_item_float);
        floatActionBar = (RelativeLayout) view.findViewById(R.id.part1);
        floatAvatar = (SimpleDraweeView) view.findViewById(R.id.sdk_item_float_avatar);
        // The avatar is set here only when signed in; getData sets it again on every fetch, so a
        // later sign-in also shows it.
        if (LoginUserManager.getInstance().isLogin()) {
            floatAvatar.setImageURI(Uri.parse(LoginUserManager.getInstance().getAvatar()));
        }
        // 55 dp in pixels. The scroll estimate must reach this before the float bar reacts to the
        // scroll direction.
        floatBarHeight = Util.dip2px(getContext(), 55);
        mGestureDetectorView = (FrameLayout) view.findViewById(R.id.gesture_detector_view);

    }

    private void initListener() {
        mRefreshLayout.setOnPullListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnVoteItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Caches the visible window for autoPlayVideo. For example, first position 3 and last
        // position 5 give visibleCount 3.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                firstVisible = firstPosition;
                visibleCount = lastPosition - firstPosition + 1;
                totalCount = mAdapter.getItemCount();
                // The float bar reacts only when signed in. Past 55 dp, a downward step of more
                // than 10 px hides it and an upward step of more than 10 px shows it, while steps
                // within ±10 px leave it as it is. Coming back to exactly 0 hides it, and between
                // 0 and 55 dp nothing changes.
                if (LoginUserManager.getInstance().isLogin()) {
                    int yDistance = getScrollYDistance(linearLayoutManager);
                    if (yDistance >= floatBarHeight) {
                        if (dy > 10 && floatBar.getVisibility() == View.VISIBLE) {
                            mHiddenAction.setDuration(50);
                            floatBar.startAnimation(mHiddenAction);
                            floatBar.setVisibility(View.GONE);
                        } else if (dy < -10 && floatBar.getVisibility() == View.GONE) {
                            mShowAction.setDuration(50);
                            floatBar.startAnimation(mShowAction);
                            floatBar.setVisibility(View.VISIBLE);
                        }
                    } else if (yDistance == 0) {
                        if (floatBar.getVisibility() == View.VISIBLE) {
                            floatBar.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newstate) {
                switch (newstate) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        autoPlayVideo(recyclerView);
                        break;
                }
            }
        });
        mTvConfig.setOnClickListener(this);
        mTvReload.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        floatActionBar.setOnClickListener(this);

        //双击小心心
        mGestureDetector = new GestureDetector(getContext(), new LearnGestureListener());
        // The overlay's touch listener only feeds the detector, whose one override records the
        // press position. The taps themselves still arrive through the adapter callbacks.
        mGestureDetectorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // mHandler gets this fragment as its message listener. The delayed tap messages posted in
        // onItemClick and onImageClick are queued on it and can be removed from it.
        mHandler = new StaticHandler(getContext());
        mHandler.setOnMessageListener(this);
    }

    /**
     * 滑动滚动停止时，判断视频是否在屏幕内,在则播放视频
     * @param recyclerView
     */
    void autoPlayVideo(RecyclerView recyclerView){
        // Walks the attached children from the first one up to visibleCount and skips rows without
        // a visible player. The first player whose local visible rect spans its whole height
        // decides the outcome. If its state is 0 or 7, isFromDY is true and the network helper
        // reports 1, its start button is clicked and it becomes VideoPlaying. Whether or not it
        // starts, the method returns there and releases nothing.
        for (int i = 0; i < visibleCount; i++) {
            if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.video_player) != null) {
                if (recyclerView.getChildAt(i).findViewById(R.id.video_player).getVisibility() != View.VISIBLE) {
                    continue;
                }
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) recyclerView.getChildAt(i).findViewById(R.id.video_player);
                Rect rect = new Rect();
                videoPlayer.getLocalVisibleRect(rect);
                int height = videoPlayer.getHeight();
                // Full-visibility test: a player 300 px tall whose visible rect runs from 0 to 300
                // qualifies, while one clipped at the top has top above 0 and is passed over.
                if (rect.top == 0 && rect.bottom == height) {
                    if (videoPlayer.currentState == 0 || videoPlayer.currentState == 7) {
                        if (videoPlayer.isFromDY() && NetUtil.getNetworkState(getContext()) == 1) {
                            videoPlayer.startButton.performClick();
                            VideoPlaying=videoPlayer;
                        }
                        return;
                    }
                    return;
                } else {
                    continue;
                }

            }
        }
        // Reached only when no fully visible player was found, so every player is stopped,
        // including one that is still partly on screen.
        JCVideoPlayer.releaseAllVideos();
        VideoPlaying=null;
    }

    /**
     * Estimates the scroll offset from the first visible row alone, as if every row above it had
     * that row's height. Position 3 with height 200 and top -50 gives 3 * 200 + 50 = 650. Returns
     * 0 when no row is laid out.
     */
    public int getScrollYDistance(LinearLayoutManager layoutManager) {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onItemClick(int position, int sousce) {
        // Taps on an empty list or with a negative position are ignored, so the lookups below
        // never run on an empty list.
        if(mAdapter.data.size() == 0 ||position < 0){
            return;
        }
        if (sousce == 9) {
            // Like taps within 800 ms of the last accepted one are dropped, so a quick double
            // press on the like button sends only one request.
            if (isRepeatClick()){
                return;
            }
            params.clear();
            Yuba.onEventStatistics("click_trend_post_praise|page_follow",params);
            if (SystemUtil.isNetworkConnected(getContext())) {
                // The current isLiked value picks the request. A liked post is shown as unliked at
                // once, while an unliked post only shows the like after the server answers.
                if (mAdapter.data.get(position).isLiked) {
                    requestDisLikeDynamic(position);
                } else {
                    requestLikeDynamic(position);
                }

            } else {
                ToastUtil.showMessage(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT);
            }
        } else if(sousce == 20) {
            Yuba.advertEvent(1, GsonUtil.getInstance().toJson(mAdapter.data.get(position).advert));
        } else if(sousce == -2) {
            //刷新
            getData(mPage,2);
        } else {
            // While a double-tap animation is still in the overlay, each further tap only adds
            // another animation and never opens anything or touches the tap timers.
            if (mGestureDetectorView.getChildCount() > 0) {
                addAnimationView();
            } else {
                // Double-tap test. Taps at 1000 and 1200 ms differ by 200, which is under 300, so
                // the second one counts as a double tap. Both times then reset to 0, so a third
                // tap at 1350 is compared against 0 and starts a new pair.
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 300) {
                    mLastTime = mCurTime = 0;
                    //双击事件
                    Message messageb = new Message();
                    messageb.arg1 = position;
                    messageb.what = 2;
                    // Removes the single-tap message posted by the first tap, so the item is not
                    // opened, and posts what 2 to play the animation.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(2);

                    BasePostNews.BasePostNew basePostNew = mAdapter.data.get(position);
                    params.clear();
                    Yuba.onEventStatistics("click_trend_post_praise|page_follow",params);
                    if (SystemUtil.isNetworkConnected(getContext())) {
                        // A double tap only ever likes; a post that is already liked is left
                        // liked.
                        if (!basePostNew.isLiked) {
                            requestLikeDynamic(position);
                        }
                    } else {
                        ToastUtil.showMessage(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT);
                    }
                } else {
                    //单击事件延时
                    Message message = new Message();
                    message.arg1 = position;
                    message.arg2 = sousce;
                    message.what = 1;
                    mHandler.sendMessageDelayed(message, 310);
                }
            }
        }
    }

    /**
     * Returns true when the last accepted click was 1 to 799 ms ago. With an accepted click at
     * 10000, a click at 10500 is rejected and leaves the timestamp alone, and one at 10900 is
     * accepted and recorded. The first call compares against 0 and passes, and a non-positive
     * difference also counts as a new click.
     */
    private boolean isRepeatClick() {
        boolean isFastClick;
        long currentTime = System.currentTimeMillis();
        isFastClick = currentTime - mLastOnClickTime > 0 && currentTime
                - mLastOnClickTime < 800;
        if (!isFastClick) {
            mLastOnClickTime = currentTime;
        }
        return isFastClick;
    }

    /**
     * Comment spans need no handling on this screen.
     */
    @Override
    public void onCommentSpanClick(int position, int type, HotComments.HotComment.SubReplies subReplies) {

    }

    @Override
    public void onImageClick(int position, int imageIndex) {
        if (mGestureDetectorView.getChildCount() > 0) {
            addAnimationView();
        } else {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < 300) {
                mLastTime = mCurTime = 0;
                //双击事件
                Message messageb = new Message();
                messageb.arg1 = position;
                messageb.what = 2;
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessage(2);

                params.clear();
                Yuba.onEventStatistics("click_trend_post_praise|page_follow",params);
                if (SystemUtil.isNetworkConnected(getContext())) {
                    if (!mAdapter.data.get(position).isLiked) {
                        requestLikeDynamic(position);
                    }
                } else {
                    ToastUtil.showMessage(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT);
                }
            } else {
                Message message = new Message();
                message.arg1 = position;
                message.arg2 = imageIndex;
                message.what = 3;
                mHandler.sendMessageDelayed(message, 310);
            }

        }
    }

    /**
     * Unlike the unlike path, nothing changes locally before the request. On success the captured
     * item is marked liked and its count rises by one; dst_type is sent as "0" on both the like
     * and unlike paths.
     */
    private void requestLikeDynamic(final int position) {
        final BasePostNews.BasePostNew likedItem = mAdapter.data.get(position);
        Map<String, String> body = new HashMap<>();

        body.put("dst_id", "" + mAdapter.data.get(position).feedId);
        body.put("dst_type", "0");

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("wb/v3/like", body, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.requestLikeDynamic(header, body).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String data) {
                // The item is captured when the request is sent. Its current index is looked up
                // when the response arrives, and nothing changes if it is no longer in the list.
                int index = mAdapter.data.indexOf(likedItem);
                if (index < 0) {
                    return;
                }
                likedItem.isLiked = true;
                likedItem.likes++;
                mAdapter.notifyItemChanged(index);
            }

            @Override
            public void onFailure() {
                // On failure the row at the original position is redrawn; nothing was changed
                // beforehand, so it stays unliked.
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Optimistic: the like is removed and the count lowered before the request is sent. The
     * success callback has nothing left to do. On failure the captured item is set back to liked
     * with its count raised again, and it is redrawn only if it is still in the list.
     */
    private void requestDisLikeDynamic(final int position) {
        final BasePostNews.BasePostNew unlikedItem = mAdapter.data.get(position);
        mAdapter.data.get(position).isLiked = false;
        mAdapter.data.get(position).likes--;
        mAdapter.notifyItemChanged(position);

        Map<String, String> body = new HashMap<>();
        body.put("dst_id", "" + mAdapter.data.get(position).feedId);
        body.put("dst_type", "0");
        body.put("feed_id", "" + mAdapter.data.get(position).feedId);

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("wb/v3/likeCancel", body, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.likeCancel(header, body).enqueue(new DefaultCallback<String>() {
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

    /**
     * Kept so that a second share tap while the dialog is showing closes it instead of opening
     * another one.
     */
    private SdkPageShareDialog mOprDialog;
    private void sharePost(final int position) {
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(getContext(), R.style.yb_setting_dialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int select) {
                    // Choice 6 forwards the post. The preview image is chosen in order: the first
                    // image's thumbnail, then the first video's thumbnail, then for a repost the
                    // original author's avatar, and otherwise the poster's own avatar.
                    if (select == 6) {
                        boolean isRepost;
                        if (mAdapter.data.get(position).sourceFeed == null) {
                            isRepost = false;
                        } else {
                            isRepost = true;
                        }
                        String url;
                        if(mAdapter.data.get(position).imglist.size()>0){
                            url =  mAdapter.data.get(position).imglist.get(0).thumbUrl;
                        } else if(mAdapter.data.get(position).video.size()>0){
                            url =  mAdapter.data.get(position).video.get(0).thumb;
                        } else if (isRepost) {
                            url =  mAdapter.data.get(position).sourceFeed.avatar;
                        } else {
                            url =  mAdapter.data.get(position).avatar;
                        }
                        // A repost passes the reposter's name and text along with the original
                        // author's name and the original post title, or the original's text when
                        // it has no post. The id is the post id when the row wraps a post and the
                        // feed id otherwise, with "1" or "0" telling which was sent.
                        if (isRepost){
                            String forwardname = mAdapter.data.get(position).sourceFeed.nickName;
                            String forwardPostTitle = "";
                            if(mAdapter.data.get(position).sourceFeed.post != null ){
                                forwardPostTitle = mAdapter.data.get(position).sourceFeed.post.title;
                            } else {
                                forwardPostTitle = mAdapter.data.get(position).sourceFeed.content;
                            }
                            DynamicForwardActivity.start(getContext(), mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.postId :  mAdapter.data.get(position).feedId,mAdapter.data.get(position).nickName,mAdapter.data.get(position).content, forwardname,forwardPostTitle,url, mAdapter.data.get(position).post != null ? "1" : "0");
                        } else {
                            String author;
                            String title;
                                author =   mAdapter.data.get(position).nickName;
                            if (mAdapter.data.get(position).post != null) {
                                title =  mAdapter.data.get(position).post.title;
                            } else {
                                title =  mAdapter.data.get(position).content;
                            }
                            DynamicForwardActivity.start(getContext(), mAdapter.data.get(position).post != null ? mAdapter.data.get(position).post.postId :  mAdapter.data.get(position).feedId, author, title, url, mAdapter.data.get(position).post != null ? "1" : "0");
                        }

                    } else if (select == 5) {
                        SystemUtil.clipboardCopy(getContext(),  mAdapter.data.get(position).shareUrl);
                        ToastUtil.showMessage(getContext(), "已复制", Toast.LENGTH_SHORT);

                    } else if (select != 0) {
                        ShareModule shareModule = new ShareModule(getActivity());
                        String title,content;
                        if (mAdapter.data.get(position).post == null) {
                            title =  "@" + mAdapter.data.get(position).nickName;
                            content =  mAdapter.data.get(position).content;
                        } else {
                            title = mAdapter.data.get(position).post.title;
                            content =  mAdapter.data.get(position).post.content;
                        }
                        shareModule.setTitle(SpannableParserHelper.getInstance().parse(title));
                        shareModule.setContent(shareToSpan(content));
                        shareModule.setUrl( mAdapter.data.get(position).shareUrl);
                        String url;
                        // Image by subType: 2, 3 or 4 take the first video's thumbnail, and 1
                        // takes the first image's full url rather than its thumbnail. An empty
                        // media list gives an empty string, and any other subType falls back to
                        // the avatar.
                        if ( mAdapter.data.get(position).subType == 2| mAdapter.data.get(position).subType == 3 |mAdapter.data.get(position).subType == 4) {
                            if ( mAdapter.data.get(position).video.size()>0) {
                                url =  mAdapter.data.get(position).video.get(0).thumb;
                            } else {
                                url = "";
                            }
                        }else if( mAdapter.data.get(position).subType == 1){
                            if ( mAdapter.data.get(position).imglist.size()>0) {
                                url =  mAdapter.data.get(position).imglist.get(0).url;
                            } else {
                                url = "";
                            }
                        } else{
                            url =  mAdapter.data.get(position).avatar;
                        }
                        shareModule.setImageUrl(url);
                        shareModule.setShareFrom(1);
                        shareModule.setPostId(mAdapter.data.get(position).feedId + "");

                        // Choices 1 to 4 each pick the platform key passed to performShare. Any
                        // other non-zero value builds the module but shares nothing.
                        if (select == 1) {
                            shareModule.performShare("WEIXIN");
                        } else if (select == 2) {
                            shareModule.performShare("WEIXIN_CIRCLE");
                        } else if (select == 3) {
                            shareModule.performShare("SINA");
                        } else if (select == 4) {
                            shareModule.performShare("QQ");
                        }
                    }
                    // The dialog closes after every choice, including 0.
                    mOprDialog.cancel();

                }
            });

            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }

    /**
     * Text longer than 150 characters is cut to its first 150; 152 becomes 150.
     */
    private String shareToSpan(String content) {
        // Parsing comes before the cut, so the 150-character limit counts the parsed text, not the
        // raw markup.
        String contents = SpannableParserHelper.getInstance().parse(content);
        if (contents.length() > 150) {
            contents = contents.substring(0, 150);
        }
        return contents;
    }

    @Override
    public void onLoadMore() {
        if (mAdapter.data.size() != 0) {
            getData(mPage, 2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        VideoPlaying = null;
    }

    /**
     * Fetches one page of the follow feed. Flag 1 replaces the list (first load, pull-to-refresh
     * and the reloads) and flag 2 appends (load-more and the adapter's -2 code). Page 1 sends a
     * cursor of 0 and later pages send mLastId.
     */
    private void getData(int page, final int flag) {
        if(LoginUserManager.getInstance().isLogin()){
            floatAvatar.setImageURI(Uri.parse(LoginUserManager.getInstance().getAvatar()));
        }
        // Appends stop once the server has reported no more data. The refresh layout is finished
        // with 1, the same value the failure path uses.
        if (mIsEnd && flag == 2) {
            mRefreshLayout.refreshFinish(1);
            return;
        }
        // The adapter's load state goes to 1 for the request, to 0 when the page turns out short,
        // and to 2 when an append fails.
        mAdapter.setLoadState(1);
        Map<String, String> body = new HashMap<>();
        if (page == 1) {
            body.put("last_id", "" + 0);
        } else {
            body.put("last_id", "" + mLastId);
        }

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("wb/v3/followfeed", body, "GET");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.followNews(header, body).enqueue(new DefaultCallback<BasePostNews>() {
            @Override
            public void onResponse(BasePostNews data) {
                // mHasLoaded is set only on success, so a failed first load lets onLazyLoad try
                // again.
                mHasLoaded = true;
                // An empty page keeps the previous cursor.
                if(data.list.size()>0){
                    mLastId = data.list.get(data.list.size() - 1).feedId;
                }
                // A replacing fetch empties the posts and the stored adverts before appending, so
                // adverts inserted earlier go with them and slots are filled afresh from this
                // response.
                if (flag == 1) {
                    mAdapter.data.clear();
                    myAdvert.clear();
                    mAdapter.notifyDataSetChanged();
                    // A non-zero unread count slides the banner in over 1 s, and a plain Handler
                    // slides it out again 3 s later.
                    if(data.unreadnum!=0){
                        mTvUnReadNum.setText("更新了" + data.unreadnum + "条新动态~");
                        mShowAction.setDuration(1000);
                        mViewRefresh.startAnimation(mShowAction);
                        mViewRefresh.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHiddenAction.setDuration(1000);
                                mViewRefresh.startAnimation(mHiddenAction);
                                mViewRefresh.setVisibility(View.GONE);
                            }
                        }, 3  * 1000);
                    }
                }
                mIsEnd = !data.hasMore;
                // Fewer than 20 items, or a totalPage of 0, sets load state 0. mIsEnd is taken
                // separately from hasMore.
                if (data.totalPage == 0 || data.list.size() < 20) {
                    mAdapter.setLoadState(0);
                }
                // startIndex is taken before appending so that the range notification below points
                // at the new rows. For example, 20 existing rows and 20 new ones announce rows 20
                // to 39.
                int startIndex = mAdapter.data.size();
                boolean adInserted = false;
                mAdapter.data.addAll(ToSpan(data.list));
                // 存储广告数据
                if(data.ad!=null && data.ad.size()>0) {
                    myAdvert.addAll(data.ad);
                }
                // 如果帖子为5个的时候，插入广告
                if(mAdapter.data.size() > 4) {
                    // Each stored advert whose location is inside the list and that is not yet
                    // added is inserted there, and isAdded keeps it from going in again on later
                    // pages. Adverts are taken in stored order and each insert shifts the rows
                    // after it, so with slots 3 and 5 the second advert lands at 5 counting the
                    // first. A slot of 25 waits while the list has 20 rows and is filled once a
                    // later page makes the list longer than 25.
                    for(int i=0; i<myAdvert.size(); i++) {
                        if(mAdapter.data.size() > myAdvert.get(i).location && !myAdvert.get(i).isAdded) {
                            BasePostNews.BasePostNew advertTmp = new BasePostNews.BasePostNew();
                            advertTmp.advert = myAdvert.get(i);
                            advertTmp.isAdvert = true;
                            mAdapter.data.add(myAdvert.get(i).location, advertTmp);
                            myAdvert.get(i).isAdded = true;
                            adInserted = true;
                        }
                    }
                }

                // An empty result shows the no-content panel and the float bar; a non-empty one
                // hides every panel and the float bar.
                if (mAdapter.data.size() == 0) {
                    mViewNoContent.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                    mViewNoLogin.setVisibility(View.GONE);
                    floatBar.setVisibility(View.VISIBLE);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                    mViewNoLogin.setVisibility(View.GONE);
                    floatBar.setVisibility(View.GONE);
                }
                mPage++;
                mRefreshLayout.refreshFinish(0);
                // An advert insertion moves existing rows, so the whole list is redrawn. Otherwise
                // only the appended range is announced, sized by data.list, which is the same list
                // ToSpan filled in and returned.
                if (adInserted) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyItemRangeInserted(startIndex, data.list.size());
                }
                mRecyclerView.loadMoreFinish();
                // The host hears about a refresh only when a replacing fetch succeeds.
                if (flag == 1 && onRefreshListener != null) {
                    onRefreshListener.onRefresh(true);
                }

            }

            @Override
            public void onFailure() {
                if (flag == 1) {
                    mAdapter.data.clear();
                    floatBar.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                }
                if (flag == 2) {
                    mAdapter.setLoadState(2);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                    mViewNoLogin.setVisibility(View.GONE);
                }
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    /**
     * Prepares each item in place and returns the same list. For a row that wraps a post, the
     * post's images, video and vote move up to the row, and its title and content are parsed into
     * rich text; a plain feed row parses its own text. A vote is kept only when its first entry
     * has at least two options; otherwise the row's vote is set to null.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).post != null) {
                data.get(i).imglist = data.get(i).post.imglist;
                data.get(i).video = data.get(i).post.video;
                data.get(i).post.resTitle = mParser.parse(data.get(i).post.title);
                data.get(i).post.resContent = mParser.parse(data.get(i).post.content);
                if (data.get(i).post.vote != null && data.get(i).post.vote.size() > 0 && data.get(i).post.vote.get(0) != null &&  data.get(i).post.vote.get(0).options != null && data.get(i).post.vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote vote = data.get(i).post.vote.get(0);
                    // Options whose id appears in userVoted are marked 3, the same state a
                    // successful ballot sets. For example, userVoted ["b"] with options a, b and c
                    // marks only b, and an entry that matches no option changes nothing.
                    for (int k = 0; k < vote.userVoted.size(); k++) {
                        for (int j = 0; j < vote.options.size(); j++) {
                            if (vote.userVoted.get(k).equals(vote.options.get(j).optionId)) {
                                vote.options.get(j).checkedState = 3;
                            }
                        }
                    }
                    data.get(i).vote = data.get(i).post.vote;
                } else {
                    data.get(i).vote = null;
                }
            } else {
                data.get(i).resContent = mParser.parse(data.get(i).content);
                if (data.get(i).vote != null && data.get(i).vote.size() > 0 && data.get(i).vote.get(0) != null &&  data.get(i).vote.get(0).options != null && data.get(i).vote.get(0).options.size() > 1) {
                    BasePostNews.BasePostNew.Vote vote = data.get(i).vote.get(0);
                    for (int k = 0; k < vote.userVoted.size(); k++) {
                        for (int j = 0; j < vote.options.size(); j++) {
                            if (vote.userVoted.get(k).equals(vote.options.get(j).optionId)) {
                                vote.options.get(j).checkedState = 3;
                            }
                        }
                    }
                } else {
                    data.get(i).vote = null;
                }
            }
            // For reposts, the source feed's subType, images and video replace the row's own. This
            // runs after the post handling above, so a repost shows the original's media. The
            // source's vote is copied from its post when it has one and is otherwise left as it
            // was.
            if (data.get(i).sourceFeed != null) {
                if (data.get(i).sourceFeed.post != null) {
                    data.get(i).subType = data.get(i).sourceFeed.subType;
                    data.get(i).imglist = data.get(i).sourceFeed.post.imglist;
                    data.get(i).video = data.get(i).sourceFeed.post.video;
                    data.get(i).sourceFeed.post.resTitle = mParser.parse(data.get(i).sourceFeed.post.title);
                    data.get(i).sourceFeed.post.resContent = mParser.parse(data.get(i).sourceFeed.post.content);
                    data.get(i).sourceFeed.vote = data.get(i).sourceFeed.post.vote;
                } else {
                    data.get(i).subType = data.get(i).sourceFeed.subType;
                    data.get(i).imglist = data.get(i).sourceFeed.imglist;
                    data.get(i).video = data.get(i).sourceFeed.video;
                    data.get(i).sourceFeed.resContent = mParser.parse( data.get(i).sourceFeed.content);
                    data.get(i).sourceFeed.vote = data.get(i).sourceFeed.vote;
                }
            }
        }
        return data;
    }

    private MyBroadcastReceiver mReceiver;

    /**
     * Keeps rows in step with other screens by matching ids against mAdapter.data. The cases that
     * search the list update only the first matching row.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // A new comment elsewhere adds one to the matching row's comment total. Feed
                    // ids are compared as strings after prefixing "".
                    case "com.evmeto.yuba.comment":
                        String feedId1 = intent.getStringExtra("feed_id");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (("" + mAdapter.data.get(i).feedId).equals(feedId1)) {
                                mAdapter.data.get(i).totalComments++;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    // Sign-in and sign-out both go through reload, which either refreshes from the
                    // top or shows the sign-in panel.
                    case "com.douyusdk.login":
                        reload();
                        break;
                    case "com.douyusdk.logout":
                        reload();
                        break;
                    case "com.evmeto.yuba.share":
                        String feedId2 = intent.getStringExtra("feed_id");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (("" + mAdapter.data.get(i).feedId).equals(feedId2)) {
                                mAdapter.data.get(i).reposts++;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    case "com.douyusdk.postDetailQuit":
                        // Post-detail updates apply only when feed_type is 0; a missing extra
                        // defaults to 1 and is ignored. Here a liked post is signalled by "1",
                        // while the dynamic-detail case below compares with "true".
                        int feed_type = intent.getIntExtra("feed_type", 1);
                        if (feed_type == 0) {
                            String postId = intent.getStringExtra("postId");
                            String isLike = intent.getStringExtra("isLike");
                            String likeNum = intent.getStringExtra("likeNum");
                            String replyNum = intent.getStringExtra("replyNum");
                            for (int i = 0; i < mAdapter.data.size(); i++) {
                                if (mAdapter.data.get(i).post != null && ("" + mAdapter.data.get(i).post.postId).equals(postId)) {
                                    // Prefixing "" turns a missing extra into the text null, which
                                    // matches neither value and reads as not liked.
                                    mAdapter.data.get(i).isLiked = ("" + isLike).equals("1");
                                    mAdapter.data.get(i).likes = Util.parseInt(likeNum);
                                    mAdapter.data.get(i).totalComments = Util.parseInt(replyNum);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }

                        break;
                    case "com.douyusdk.dynamicDetailQuit":
                        String feedId3 = intent.getStringExtra("feed_id");
                        String isLike = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String replyNum = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mAdapter.data.size(); i++) {
                            if (("" + mAdapter.data.get(i).feedId).equals(feedId3)) {
                                mAdapter.data.get(i).isLiked = ("" + isLike).equals("true");
                                mAdapter.data.get(i).likes = Util.parseInt(likeNum);
                                mAdapter.data.get(i).totalComments = Util.parseInt(replyNum);
                                break;
                            }
                        }
                        // Unlike the cases above, this one redraws the list even when no row
                        // matched.
                        mAdapter.notifyDataSetChanged();
                        break;
                    // A publish with refresh set reloads after a 1 s delay on a new Handler;
                    // without the extra nothing happens.
                    case "com.evmeto.yuba.publish":
                        boolean refresh = intent.getBooleanExtra("refresh",false);
                        if(refresh) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    reload();
                                }

                            }, 1000);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Unregisters the two receivers from onCreate, each only if it was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        if(netBroadcastReceiver!=null) {
            getActivity().unregisterReceiver(netBroadcastReceiver);
        }
    }

    private StaticHandler mHandler;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * onDown stores the press position for addAnimationView. Returning false reports the press as
     * not consumed, so the overlay's touch listener returns false as well.
     */
    public class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent ev) {
            mRawX = ev.getX();
            mRawY = ev.getY();
            return false;
        }

    }

    /**
     * Pull-to-refresh always goes through localReload, which starts again from page 1.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        localReload();
    }

    /**
     * Signed in, it scrolls to the top and starts the refresh layout's automatic refresh. Signed
     * out, it empties the list, shows the sign-in panel and hides the float bar. Before initView
     * has run, it does nothing.
     */
    public void reload() {
        if (mRecyclerView != null) {
            if (LoginUserManager.getInstance().isLogin()) {
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.autoRefresh();
            } else {
                mAdapter.data.clear();
                mAdapter.notifyDataSetChanged();
                mViewNoContent.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mViewNoConnect.setVisibility(View.GONE);
                mViewNoLogin.setVisibility(View.VISIBLE);
                floatBar.setVisibility(View.GONE);
                mRefreshLayout.refreshFinish(1);
            }
        }
    }

    /**
     * Signed in, it resets mPage and runs a replacing fetch without scrolling. Signed out, it
     * handles things like reload but leaves the float bar as it is.
     */
    public void localReload() {
        if (LoginUserManager.getInstance().isLogin()) {
            mPage = 1;
            getData(mPage, 1);
        } else {
            mAdapter.data.clear();
            mAdapter.notifyDataSetChanged();
            mViewNoContent.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
            mViewNoLogin.setVisibility(View.VISIBLE);
            mRefreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告","https://www.video-portal.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            if (SystemUtil.isNetworkConnected(getContext())) {
                mViewNoConnect.setVisibility(View.GONE);
                mAnimation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                localReload();
            }
        } else if (v.getId() == R.id.sdk_currency_btn_login) {
            Yuba.requestLogin();
        } else if (v.getId() == R.id.part1) {
            if (LoginUserManager.getInstance().getPhoneState()) {
                Bundle bundle=new Bundle();
                bundle.putInt("from_type",1);
                PostReleaseActivity.start(getContext(),bundle);
            } else {
                if (mOnCardShowListener != null) {
                    mOnCardShowListener.showCard();
                }
            }
        } else if (v.getId() == R.id.group_more) {
            params.clear();
            Yuba.onEventStatistics("click_trend_yuba_more|page_follow",params);
            GroupListActivity.start(getContext());
        }
    }

    @Override
    protected void onLazyLoad() {

        if (!mHasLoaded && mIsFragmentVisible && mIsViewPrepared) {
            if (LoginUserManager.getInstance().isLogin()) {
                mPage = 1;
                getData(mPage, 1);
            } else {
                mViewNoContent.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mViewNoConnect.setVisibility(View.GONE);
                mViewNoLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVoteItemClick(int data, int position) {
        BasePostNews.BasePostNew.Vote vote = mAdapter.data.get(data).vote.get(0);
        if (vote.type.equals("1")) {
            switch (vote.options.get(position).checkedState) {
                case 0:
                    if (mAdapter.data.get(data).post != null) {
                        singleVote(data, position);

                    } else {
                        singleVoteDynamic(data, position);
                    }
                    break;
            }
        } else {
            int type = Util.parseInt(vote.type);
            switch (vote.options.get(position).checkedState) {
                case 0:
                    // Example: type "3" with two options already at state 2 gives count 2, so a
                    // third can be checked; once three are checked, the toast appears instead.
                    int count = 0;
                    for (int i = 0; i < vote.options.size(); i++) {
                        if (vote.options.get(i).checkedState == 2) {
                            count++;
                        }
                    }
                    if (count >= type) {
                        ToastUtil.showMessage(getContext(), "已达到最大选项", Toast.LENGTH_SHORT);
                    } else {
                        mAdapter.data.get(data).vote.get(0).options.get(position).checkedState = 2;
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    mAdapter.data.get(data).vote.get(0).options.get(position).checkedState = 0;
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Marks the option 1 while the request runs. On success it becomes 3, oldCount keeps the
     * previous votedCount, and both the option's and the vote's totals rise by one. On failure it
     * goes back to 0 with a toast. The callbacks index by the row and option positions captured
     * now.
     */
    private void singleVote(final int data, final int position) {
        mAdapter.data.get(data).vote.get(0).options.get(position).checkedState = 1;
        mAdapter.notifyDataSetChanged();

        Map<String, String> body = new HashMap<>();
        body.put("pid", mAdapter.data.get(data).post.postId);
        body.put("option_id", mAdapter.data.get(data).vote.get(0).options.get(position).optionId);

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("post/vote/ballot", body, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.voteBallot(header, body).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                mAdapter.data.get(data).vote.get(0).options.get(position).checkedState = 3;
                mAdapter.data.get(data).vote.get(0).options.get(position).oldCount = mAdapter.data.get(data).vote.get(0).options.get(position).votedCount;
                mAdapter.data.get(data).vote.get(0).options.get(position).votedCount++;
                mAdapter.data.get(data).vote.get(0).count++;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                mAdapter.data.get(data).vote.get(0).options.get(position).checkedState = 0;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), "投票失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same flow as singleVote, but keyed by feed_id and sent to the feed vote endpoint.
     */
    private void singleVoteDynamic(final int data, final int position) {
        mAdapter.data.get(data).vote.get(0).options.get(position).checkedState = 1;
        mAdapter.notifyDataSetChanged();

        Map<String, String> body = new HashMap<>();
        body.put("feed_id", mAdapter.data.get(data).feedId);
        body.put("option_id", mAdapter.data.get(data).vote.get(0).options.get(position).optionId);

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("wb/v3/dovote", body, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.voteBallotDynamic(header, body).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                mAdapter.data.get(data).vote.get(0).options.get(position).checkedState = 3;
                mAdapter.data.get(data).vote.get(0).options.get(position).oldCount = mAdapter.data.get(data).vote.get(0).options.get(position).votedCount;
                mAdapter.data.get(data).vote.get(0).options.get(position).votedCount++;
                mAdapter.data.get(data).vote.get(0).count++;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                mAdapter.data.get(data).vote.get(0).options.get(position).checkedState = 0;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), "投票失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Joins the ids of all options in state 2, each followed by a comma, so options a and c
     * checked give "a,c,". With none checked, no request is sent; otherwise the post or feed
     * endpoint is chosen as in the single-choice path.
     */
    private void MultiVote(int data) {
        String optionId = "";
        if (mAdapter.data.get(data) != null && mAdapter.data.get(data).vote != null && mAdapter.data.get(data).vote.get(0).options.size() > 0) {
            for (int i = 0; i < mAdapter.data.get(data).vote.get(0).options.size(); i++) {
                if (mAdapter.data.get(data).vote.get(0).options.get(i).checkedState == 2) {
                    optionId += mAdapter.data.get(data).vote.get(0).options.get(i).optionId + ",";
                }
            }
        }
        if (!optionId.equals("")) {
            if (mAdapter.data.get(data).post != null) {
                multiVote(data, optionId);
            } else {
                multiVoteDynamic(data, optionId);
            }
        }
    }

    /**
     * isVoting is set for the whole request and cleared in both callbacks. Success turns every
     * state-2 option into 3, adds one to each of them and records its id in userVoted, while the
     * vote's own count rises by one per ballot, not per option. Failure returns the checked
     * options to 0.
     */
    private void multiVote(final int data, String optionId) {
        mAdapter.data.get(data).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();

        Map<String, String> body = new HashMap<>();
        body.put("pid", mAdapter.data.get(data).post.postId);
        body.put("option_id", optionId);

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("post/vote/ballot", body, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.voteBallot(header, body).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                for (int i = 0; i < mAdapter.data.get(data).vote.get(0).options.size(); i++) {
                    if (mAdapter.data.get(data).vote.get(0).options.get(i).checkedState == 2) {
                        mAdapter.data.get(data).vote.get(0).options.get(i).checkedState = 3;
                        mAdapter.data.get(data).vote.get(0).options.get(i).oldCount = mAdapter.data.get(data).vote.get(0).options.get(i).votedCount;
                        mAdapter.data.get(data).vote.get(0).options.get(i).votedCount++;
                        mAdapter.data.get(data).vote.get(0).userVoted.add(mAdapter.data.get(data).vote.get(0).options.get(i).optionId);
                    }
                }
                mAdapter.data.get(data).vote.get(0).count++;
                mAdapter.data.get(data).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                for (int i = 0; i < mAdapter.data.get(data).vote.get(0).options.size(); i++) {
                    if (mAdapter.data.get(data).vote.get(0).options.get(i).checkedState == 2) {
                        mAdapter.data.get(data).vote.get(0).options.get(i).checkedState = 0;
                    }
                }
                mAdapter.data.get(data).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), "投票失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same flow as multiVote, but keyed by feed_id and sent to the feed vote endpoint.
     */
    private void multiVoteDynamic(final int data, String optionId) {
        mAdapter.data.get(data).vote.get(0).isVoting = true;
        mAdapter.notifyDataSetChanged();

        Map<String, String> body = new HashMap<>();
        body.put("feed_id", mAdapter.data.get(data).feedId);
        body.put("option_id", optionId);

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("wb/v3/dovote", body, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.voteBallotDynamic(header, body).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                for (int i = 0; i < mAdapter.data.get(data).vote.get(0).options.size(); i++) {
                    if (mAdapter.data.get(data).vote.get(0).options.get(i).checkedState == 2) {
                        mAdapter.data.get(data).vote.get(0).options.get(i).checkedState = 3;
                        mAdapter.data.get(data).vote.get(0).options.get(i).oldCount = mAdapter.data.get(data).vote.get(0).options.get(i).votedCount;
                        mAdapter.data.get(data).vote.get(0).options.get(i).votedCount++;
                        mAdapter.data.get(data).vote.get(0).userVoted.add(mAdapter.data.get(data).vote.get(0).options.get(i).optionId);
                    }
                }
                mAdapter.data.get(data).vote.get(0).count++;
                mAdapter.data.get(data).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                for (int i = 0; i < mAdapter.data.get(data).vote.get(0).options.size(); i++) {
                    if (mAdapter.data.get(data).vote.get(0).options.get(i).checkedState == 2) {
                        mAdapter.data.get(data).vote.get(0).options.get(i).checkedState = 0;
                    }
                }
                mAdapter.data.get(data).vote.get(0).isVoting = false;
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(), "投票失败", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onMessageListener(int where, int age, int position, Object obj) {
        switch (where) {
            case 1:
                if (mAdapter.data.size()>age) {
                    BasePostNews.BasePostNew basePostNew = mAdapter.data.get(age);
                    // Sources 2 to 6 log the row index and feed id with the click event. 2 and 4
                    // open a post detail (the row's own or the original's) and 5 opens the
                    // original feed's detail. 3 and 6 choose post or feed detail by whether a post
                    // is present.
                    switch (position) {
                        case 1:
                            params.clear();
                            Yuba.onEventStatistics("click_trend_post_avatar|page_follow",params);
                            ZoneActivity.start(getContext(), "" + basePostNew.uid);
                            break;
                        case 2:
                            params.clear();
                            params.put("pos",""+age);
                            params.put("p_id",basePostNew.feedId);
                            Yuba.onEventStatistics("click_trend_post|page_follow",params);
                            Yuba.openPostDetail(""+basePostNew.post.postId);
                            break;
                        case 3:
                            params.clear();
                            params.put("pos",""+age);
                            params.put("p_id",basePostNew.feedId);
                            Yuba.onEventStatistics("click_trend_post|page_follow",params);
                            if (basePostNew.post != null){
                                Yuba.openPostDetail(""+basePostNew.post.postId);
                            }else{
                                DynamicDetailsActivity.start(getContext(), basePostNew.feedId);
                            }
                            break;
                        case 4:
                            params.clear();
                            params.put("pos",""+age);
                            params.put("p_id",basePostNew.feedId);
                            Yuba.onEventStatistics("click_trend_post|page_follow",params);
                            Yuba.openPostDetail(""+basePostNew.sourceFeed.post.postId);
                            break;
                        case 5:
                            params.clear();
                            params.put("pos",""+age);
                            params.put("p_id",basePostNew.feedId);
                            Yuba.onEventStatistics("click_trend_post|page_follow",params);
                            DynamicDetailsActivity.start(getContext(), basePostNew.sourceFeed.feedId);
                            break;
                        case 6:
                            params.clear();
                            params.put("pos",""+age);
                            params.put("p_id",basePostNew.feedId);
                            Yuba.onEventStatistics("click_trend_post|page_follow",params);
                            if (basePostNew.sourceFeed.post != null){
                                Yuba.openPostDetail(""+basePostNew.sourceFeed.post.postId);
                            }else{
                                DynamicDetailsActivity.start(getContext(), basePostNew.sourceFeed.feedId);
                            }
                            break;
                        case 7:
                            params.clear();
                            Yuba.onEventStatistics("click_trend_post_comment|page_follow",params);
                            // With no comments yet, the comment screen opens directly. Otherwise
                            // the detail opens, passing true to the feed detail as case 26 also
                            // does.
                            if (basePostNew.totalComments == 0) {
                            DynamicCommentActivity.start(getActivity(), "" + basePostNew.feedId);
                            } else{
                            //post
                            if (basePostNew.post!=null) {
                            Yuba.openPostDetail(""+basePostNew.post.postId);
                        } else {
                            DynamicDetailsActivity.start(getContext(), basePostNew.feedId, true);
                            }
                            }
                            break;
                        case 8:
                            params.clear();
                            Yuba.onEventStatistics("click_trend_post_share|page_follow",params);
                            sharePost(age);
                            break;
                        // The row's isFollowed value becomes the menu type, which decides whether
                        // option 1 follows or unfollows.
                        case 11:
                            showMoreMenu(age, basePostNew.isFollowed);
                            break;
                        case 12:
                            if (LoginUserManager.getInstance().getPhoneState()){
                                Bundle bundle=new Bundle();
                                bundle.putInt("from_type",1);
                                PostReleaseActivity.start(getContext(),bundle);
                            }else{
                                if (mOnCardShowListener!=null){
                                    mOnCardShowListener.showCard();
                                }
                            }
                            break;
                        case 13:
                            ZoneActivity.start(getContext(), "" + basePostNew.sourceFeed.uid);
                            break;
                        // Sets isOpen on the row's first vote, when it has one, and redraws.
                        case 22:
                            if (basePostNew.vote != null && basePostNew.vote.get(0) != null) {
                                basePostNew.vote.get(0).isOpen = true;
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 23:
                            MultiVote(age);
                            break;
                        case 24:
                            Yuba.openGroup(""+basePostNew.post.groupId,basePostNew.post.groupType==2 || basePostNew.post.groupType==3);
                            break;
                        case 26:
                            if (basePostNew.post!=null) {
                                Yuba.openPostDetail(""+basePostNew.post.postId);
                            } else {
                                DynamicDetailsActivity.start(getContext(), basePostNew.feedId, true);
                            }
                            break;
                        case 27:
                            if (basePostNew.post!=null) {
                                Yuba.openPostDetail(""+basePostNew.post.postId);
                            } else {
                                DynamicDetailsActivity.start(getContext(), basePostNew.feedId, false);
                            }
                            break;
                        // A repost uses the original's shareContent and never falls back to the
                        // row's own. A redirect with the fixed app prefix goes to openUrl and any
                        // other redirect to linkJump.
                        case 28:
                            if(basePostNew.sourceFeed != null) {
                                if(basePostNew.sourceFeed.shareContent != null) {
                                    if (basePostNew.sourceFeed.shareContent.redirect.startsWith("douyuapp")) {
                                        Yuba.openUrl(basePostNew.sourceFeed.shareContent.redirect);
                                    } else {
                                        Yuba.linkJump(basePostNew.sourceFeed.shareContent.redirect);
                                    }
                                }
                            }else{
                                if(basePostNew.shareContent != null) {
                                    if (basePostNew.shareContent.redirect.startsWith("douyuapp")) {
                                        Yuba.openUrl(basePostNew.shareContent.redirect);
                                    } else {
                                        Yuba.linkJump(basePostNew.shareContent.redirect);
                                    }
                                }
                            }
                            break;
                    }
                }
                break;

            case 2: // 双击一次向上滑动飘出小心心
                addAnimationView();
                break;
            //查看图片
            case 3:
                // Image preview requires the index to still be inside the list and an imglist on
                // the item. The tapped image index is passed along as the starting page.
                if (mAdapter.data != null && mAdapter.data.size() > age && mAdapter.data.get(age).imglist != null) {
                    String[] imgs = new String[mAdapter.data.get(age).imglist.size()];
                    for (int i = 0; i < mAdapter.data.get(age).imglist.size(); i++) {
                        imgs[i] = mAdapter.data.get(age).imglist.get(i).url;
                    }
                    ImagePreviewActivity.start(getContext(), imgs, position);
                }
        }
    }

    /**
     * Tapping while the menu is open closes it. type is the row's isFollowed: 0 follows at once,
     * and any other value first asks for confirmation in backDialog, which unfollows on confirm.
     * Both paths need a connection. Option 2 opens the report screen with the post title or the
     * row's text, and a picture marker is appended when the row has images.
     */
    private void showMoreMenu(final int data_mate, final int type) {
        if (mTopDialog != null && mTopDialog.isShowing()) {
            mTopDialog.cancel();
        } else {
            mTopDialog = new ZonePageTopDialog(getContext(), R.style.yb_setting_dialog);
            mTopDialog.setType(type);
            backDialog = new SdkAlertDialog(getContext(), R.style.yb_toast_dialog, new SdkAlertDialog.LeaveMeetingDialogListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.btn_cancel_send) {
                        backDialog.dismiss();
                    } else if (id == R.id.btn_submit_send) {
                        followAuthor(data_mate, false);
                        backDialog.dismiss();
                    }
                }
            }, "确定不再关注此人?", "取消", "确定");
            mTopDialog.setOnSettingDialogItemClickListener(new ZonePageTopDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int position) {
                    switch (position) {
                        case 1:
                            if (SystemUtil.isNetworkConnected(getContext())) {
                                if (type == 0) {
                                    followAuthor(data_mate, true);
                                } else {
                                    backDialog.show();
                                }
                            } else {
                                ToastUtil.showMessage(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT);
                            }
                            break;
                        case 2:
                            String imgStr = "";
                            if (mAdapter.data.get(data_mate).imglist != null && mAdapter.data.get(data_mate).imglist.size() > 0) {
                                imgStr = "[图片]";
                            }
                            DynamicReportActivity.start(getContext(), 2, mAdapter.data.get(data_mate).avatar, mAdapter.data.get(data_mate).nickName, mAdapter.data.get(data_mate).post != null ? mAdapter.data.get(data_mate).post.resTitle + imgStr : mAdapter.data.get(data_mate).resContent + imgStr, "" + mAdapter.data.get(data_mate).feedId);
                            break;
                    }
                    mTopDialog.cancel();
                }
            });
            mTopDialog.setCanceledOnTouchOutside(true);
            mTopDialog.show();
        }
    }

    /**
     * Sends type "1" to follow and "-1" to unfollow. On success every row by the same uid gets the
     * new state. On failure only the tapped row is set to the opposite state, and the list is
     * redrawn.
     */
    private void followAuthor(final int data_mate, final boolean isFollow) {
        Map<String, String> body = new HashMap<>();
        body.put("toUid", mAdapter.data.get(data_mate).uid + "");
        body.put("type", isFollow ? "1" : "-1");
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("follow/user", body, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.followAuthor(header, body).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                mAdapter.data.get(data_mate).isFollowed = isFollow ? 1 : 0;
                for (int i = 0; i < mAdapter.data.size(); i++) {
                    if (mAdapter.data.get(i).uid == mAdapter.data.get(data_mate).uid) {
                        mAdapter.data.get(i).isFollowed = isFollow ? 1 : 0;
                    }
                }
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(getContext(),isFollow ? "关注成功" : "取消关注成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure() {
                mAdapter.data.get(data_mate).isFollowed = isFollow ? 0 : 1;
                ToastUtil.showMessage(getContext(),isFollow ? "关注失败" : "取消关注失败", Toast.LENGTH_SHORT);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Host callback used when the phone-state check fails before posting; if none is set, the tap
     * does nothing.
     */
    private OnPhoneBindCardShowListener mOnCardShowListener;
    public void setOnPhoneBindCardShowListener(OnPhoneBindCardShowListener listener){
        mOnCardShowListener=listener;
    }
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Adds a 400 x 560 px Lottie view from the bundled asset to the overlay, with its left edge at
     * the press X and its bottom edge at the press Y: a press at (300, 900) gives leftMargin 300
     * and topMargin 340. The view is removed when the animation ends or is cancelled, unless the
     * activity is finishing, and while any such view remains, taps only add more.
     */
    public void addAnimationView() {
        final LottieAnimationView animationView = new LottieAnimationView(getContext());
        animationView.setAnimation("666.json");
        animationView.setProgress(0f);
        animationView.playAnimation();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 560);
        params.topMargin = (int) mRawY - 560;
        params.leftMargin = (int) mRawX;

        mGestureDetectorView.addView(animationView, params);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mRefreshLayout != null) {
            if (verticalOffset == 0) {
                mRefreshLayout.setPullDownEnable(true);
            } else {
                mRefreshLayout.setPullDownEnable(false);
            }
        }
    }

}
