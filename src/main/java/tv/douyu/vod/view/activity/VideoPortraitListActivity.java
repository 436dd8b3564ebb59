/*
 * Full-screen vertical video feed in which a ViewPager pages through VodDetailBean items from the
 * presenter. A single player view moves into whichever page is selected and plays that item. Page
 * selection drives the flow: selectItem clears per-video state, stops and detaches the player,
 * reattaches it to the new page's container, starts playback and prefetches more items near the
 * end. When the player reports video info, the activity binds the gift controller and connects a
 * lazily created danmu manager. That manager's callbacks feed the danmu dialog, gift effects and
 * the current item view.
 */
package tv.douyu.vod.view.activity;

import tv.douyu.vod.VodBaseMvpActivity;
import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYFullScreenUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.player.PlayerView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.VodDanmuPortraitListManager;
import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodRankInfoBean;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.vod.VodMiniPlayerController;
import tv.douyu.vod.adapter.VideoPortraitListAdapter;
import tv.douyu.vod.event.VodDanmuEvent;
import tv.douyu.vod.event.VodGiftNotifyEvent;
import tv.douyu.vod.event.VodMuteEvent;
import tv.douyu.vod.event.VodNewCommentEvent;
import tv.douyu.vod.event.VodRankInfoUpdateEvent;
import tv.douyu.vod.listener.VodDanmuListener;
import tv.douyu.vod.listener.VodMiniPlayerCallback;
import tv.douyu.vod.listener.VodMiniViewListener;
import tv.douyu.vod.manager.VodGiftController;
import tv.douyu.vod.mini.view.VodPortraitItemView;
import tv.douyu.vod.presenter.IView.IVideoPortraitListView;
import tv.douyu.vod.presenter.VideoPortraitListPresenter;
import tv.douyu.vod.widget.VodDanmuDialog;

/**
 * 点播-竖向切换列表
 */
public class VideoPortraitListActivity extends VodBaseMvpActivity<IVideoPortraitListView, VideoPortraitListPresenter>
        implements ViewPager.OnPageChangeListener, DYIMagicHandler, DYMagicHandler.MessageListener, VodMiniViewListener, IVideoPortraitListView {

    /**
     * Request code used when launched from an Activity; onBackPressed always sets RESULT_OK with
     * an empty Intent before finishing.
     */
    public static final int REQUEST_CLOSE_DYVOD = 100;

    @InjectView(R.id.constraint_layout)
    ConstraintLayout mConstraintLayout;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.vod_loading_layout)
    FrameLayout mLoadingLayout;
    @InjectView(R.id.vod_empty_layout)
    FrameLayout mEmptyLayout;
    @InjectView(R.id.vod_error_layout)
    FrameLayout mErrorLayout;

    /**
     * Recreated by clearAdapterData, so always reach the current list through this field.
     */
    private VideoPortraitListAdapter videoAdapter;
    private VodDanmuPortraitListManager danmuManager;
    /**
     * One player view shared by all pages; created in attachPlayer and moved between page
     * containers on each selection.
     */
    private VodMiniPlayerController playerController;
    private VodDanmuDialog danmuDialog;
    /**
     * Its only uses here are the delayed start in startFirstVideo and the queue clear in
     * releaseResources.
     */
    private DYMagicHandler magicHandler;
    private VodGiftController giftController;

    /**
     * Detail of the video now playing, set by the player's onVideoInfoLoaded callback and cleared
     * by resetState; a failed gift send needs it to reconnect danmu.
     */
    private VodDetailBean videoDetail;
    private String coverUrl;
    /**
     * Sent with coverUrl on every list request; also decides whether page 0 gets a full rebind in
     * onVideoInfoLoaded.
     */
    private String videoId;
    /**
     * Changed only when selectItem finds a view for the page, or set to 0 by startFirstVideo;
     * compared with the last index to trigger paging.
     */
    private int currentPosition; // 当前选中Item
    private VodPortraitItemView currentItemView;

    /**
     * Set and cleared by the danmu callbacks and pushed into the dialog, together with muteEvent,
     * through refreshDanmuDialog.
     */
    private boolean muted = false;
    private VodMuteEvent muteEvent;
    /**
     * Holds at most one running animator; cancelLoadingAnim stops it and drops it.
     */
    private ObjectAnimator loadingAnim;

    /**
     * From an Activity, starts for a result with REQUEST_CLOSE_DYVOD and a fade-in; from any other
     * context, uses a plain startActivity with no result and no custom transition.
     */
    public static void show(Context context, String vid, String cover) {
        Intent intent = new Intent(context, VideoPortraitListActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("cover", cover);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, REQUEST_CLOSE_DYVOD);
            activity.overridePendingTransition(R.anim.fade_in_200, 0);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Paired with the unregister in releaseResources; this lets onEventMainThread receive
        // VideoFollowEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_portrait_video_list;
    }

    @Override
    protected String getPageCode() {
        return "page_vertical_video";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops danmu, dismisses the dialog, cancels pending delayed starts and unregisters from
        // the event bus.
        releaseResources();
    }

    @Override
    protected void initButterKnife() {
        // Runs the generated injector for this activity, filling the @InjectView fields and wiring
        // the @OnClick methods.
        ButterKnife.inject(getActivity());
    }

    /**
     * Empty override, so this page adds no toolbar.
     */
    @Override
    public void addToolBar(int titleRes) {

    }

    @Override
    protected void setToolBarInfo() {

    }

    /**
     * Runs each time the page returns to the foreground. startPlay either resumes a player still
     * in a playback state or reselects currentPosition to rebuild playback.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (playerController != null) {
            playerController.onActivityStart();
        }
        startPlay();
    }

    /**
     * stopPlay only pauses when the page goes to the background, but stops and detaches the player
     * when the activity is finishing.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopPlay();
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing extra, so both values can be null if the
        // activity was not started through show.
        videoId = getIntent().getStringExtra("vid");
        coverUrl = getIntent().getStringExtra("cover");
        requestVideoList();
    }

    @Override
    protected void initView() {
        DYStatusBarUtil.setTransparentStatusBar(this);
        // Top padding equals the status bar height only when DYFullScreenUtils.isFullScreen reports true.
        if (DYFullScreenUtils.isFullScreen(this)) {
            mConstraintLayout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        // onVideoInfoLoaded and showGiftDialog use giftController without a null check, so it has
        // to exist before any video plays.
        giftController = new VodGiftController(this);
        giftController.setPageSource(this.getPageCode());
        giftController.setListener(getGiftControllerListener());
        magicHandler = DYMagicHandlerFactory.create(this, this);
        magicHandler.setMessageListener(this);
        // Starts empty; showVideos appends each batch from the presenter.
        videoAdapter = new VideoPortraitListAdapter(this, new ArrayList<VodDetailBean>(), this);
        mViewPager.setAdapter(videoAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side attached, so the loop in showVodDanmu reaches up to five
        // item views.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Routes gift events back here. The gift UI gets the current player view, a loaded gift list
     * enables the send-gift entry on the current item, and a failed send reconnects danmu with the
     * current video's getPointId and getBarrageIp.
     */
    private VodGiftController.VodGiftControllerListener getGiftControllerListener() {
        return new VodGiftController.VodGiftControllerListener() {
            @Override
            public PlayerView getPlayerView() {
                // Null until the first selected page has attached a player.
                return playerController != null ? playerController.getPlayerView() : null;
            }

            @Override
            public void onGiftListLoaded() {
                if (currentItemView != null) {
                    currentItemView.setSendGiftEntry(true);
                }
            }

            @Override
            public void onGiftSendFailed() {
                // Skipped until video info has arrived, because connect needs the current video's
                // ids.
                if (danmuManager != null && videoDetail != null) {
                    danmuManager.connect(videoDetail.getPointId(), videoDetail.getBarrageIp());
                }
            }
        };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every page change goes through selectItem, including the one caused by setCurrentItem in
     * onPlayComplete.
     */
    @Override
    public void onPageSelected(int position) {
        setSwipeBackEnable(position == 0);
        selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // A drag that begins on the last item asks for more with 2, the same value used by
            // selectItem's prefetch; requestVideoList uses 1. With 5 items and currentPosition 4,
            // every drag attempt sends another request.
            if (currentPosition == videoAdapter.getCount() - 1) { // 如果是滑到最后一个，就加载下一页
                getPresenter().loadVideos(videoId, coverUrl, 2);
                ToastUtils.showRes(R.string.loading);
            }
        }
    }

    @NonNull
    @Override
    public VideoPortraitListPresenter createPresenter() {
        return new VideoPortraitListPresenter();
    }

    @OnClick(R.id.btn_reload)
    public void clickRetryBtn() {
        // Showing the loading overlay also hides the error and empty overlays; requestVideoList
        // then stops the player before reloading.
        showLoadingView();
        requestVideoList();
    }

    @Override
    public void showLoadingView() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        ImageView ivPlay = ButterKnife.findById(mLoadingLayout, R.id.iv_play);
        // Fades the play icon from 1 to 0 over 1000 ms and restarts forever. Hiding the layout
        // also cancels the animation.
        cancelLoadingAnim();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(ivPlay, View.ALPHA, 1.0F, 0.0F);
        alphaAnim.setDuration(1000);
        alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnim.start();
        loadingAnim = alphaAnim;

        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingLayout.setVisibility(View.GONE);
        cancelLoadingAnim();
    }

    private void cancelLoadingAnim() {
        if (loadingAnim != null) {
            loadingAnim.cancel();
            loadingAnim = null;
        }
    }

    /**
     * Like showEmptyView, makes its layout the only visible overlay and stops the loading
     * animation.
     */
    @Override
    public void showErrorView() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        cancelLoadingAnim();
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        cancelLoadingAnim();
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showVideos(List<VodDetailBean> videos) {
        // Appends instead of replacing, so later batches extend the feed. The presenter is asked
        // about the mini guide on every batch.
        videoAdapter.addItems(videos);
        getPresenter().showMiniGuide(getActivity(), mConstraintLayout);
    }

    @Override
    public void startFirstVideo() {
        // After 500 ms, forces currentPosition to 0 and calls startPlay, which reselects page 0
        // when no player is in a playback state. The post goes through magicHandler so
        // releaseResources can cancel it.
        magicHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPosition = 0;
                startPlay();
            }
        }, 500L);
    }

    @Override
    public void clearAdapterData() {
        // Replaces the adapter instead of only clearing it, so the ViewPager rebuilds its pages;
        // does nothing if initView has not created an adapter yet.
        if (videoAdapter != null) {
            videoAdapter.clearItems();
            videoAdapter = new VideoPortraitListAdapter(this, new ArrayList<VodDetailBean>(), this);
            mViewPager.setAdapter(videoAdapter);
        }
    }

    @Override
    public void notifyDataChange() {
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyFollowStatue(boolean isFollowing, int index) {
        // index is an adapter position; a page whose view getItemView does not return is left
        // unchanged.
        View itemView = videoAdapter.getItemView(index);
        if (itemView != null) {
            VodPortraitItemView itemView2 = ButterKnife.findById(itemView, R.id.vod_item_view);
            itemView2.updateFollowStatus(isFollowing);
        }
    }

    @Override
    public void updateGiftRankData(int pageIndex, VodRankInfoBean data) {

    }

    @Override
    public void updateGiftRankDataFailed() {
        ToastUtils.showRes(R.string.load_failed);
    }

    @Override
    public void showNoMoreToast() {
        ToastUtils.show((CharSequence) "没有更多视频了~");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so share flows started from this page get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The event bus calls this on the main thread; the presenter gets the event along with the
     * current item list.
     */
    public void onEventMainThread(VideoFollowEvent event) {
        getPresenter().updateFollowStatus(videoAdapter.getItems(), event);
    }

    private void requestVideoList() {
        // The player is stopped and detached before the list is reloaded from page 1.
        releasePlayer();
        getPresenter().loadVideos(videoId, coverUrl, 1);
    }

    private void selectItem(int position) {
        // Order matters. The old video's state is cleared and the player is stopped and detached
        // before the new page's container is looked up.
        resetState();
        if (playerController != null) {
            playerController.clear();
        }
        releasePlayer();
        View itemView = videoAdapter.getItemView(position);
        // If the adapter has no view for position, nothing else happens and currentPosition keeps
        // its old value.
        if (itemView != null) {
            FrameLayout playerContainer = ButterKnife.findById(itemView, R.id.player_container);
            currentItemView = ButterKnife.findById(itemView, R.id.vod_item_view);
            // The player is attached only when it is missing or not already a child of this page's
            // container.
            if (playerController == null || playerContainer.indexOfChild(playerController) == -1) {
                attachPlayer(playerContainer);
            }

            playVideoAt(position);

            // Prefetches when exactly two items remain after this one. For example, with 10 items,
            // selecting position 7 gives 10 - 7 - 1 = 2 and requests more.
            if (videoAdapter.getCount() - position - 1 == 2) { // 距离最后一个视频还剩2个，开始加载下一页数据
                getPresenter().loadVideos(videoId, coverUrl, 2);
            }
            currentPosition = position;
        }
    }

    /**
     * Both close buttons on the error and empty overlays leave the page the same way the back key
     * does.
     */
    @OnClick({R.id.ib_close_error, R.id.ib_close_empty})
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While the gift window is open, back only closes that window; otherwise the page finishes
        // and slides out downward.
        if (giftController != null && giftController.hideGiftWindowIfShowing()) {
            return;
        }
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public void showDanmuDialog(VodDetailBean video, int mode) {
        // Showing a dialog on a finishing or destroyed window is rejected by Android, so those
        // states return early.
        if (getActivity() == null || isFinishing() || isDestroyed()) {
            return;
        }
        // Built once and then reused: video is bound only here. resetState drops the dialog on
        // every page change, so the next call builds one for the new video.
        if (danmuDialog == null) {
            danmuDialog = new VodDanmuDialog(getActivity(), video, VodDanmuDialog.MODE_HOST);
            danmuDialog.setPageCode(getPageCode());
            danmuDialog.setListener(new VodDanmuDialog.OnHostDanmuListener() {
                @Override
                public void onDanmuSent(String danmuNum) {
                    if (currentItemView != null) {
                        currentItemView.setDanmuData(danmuNum);
                    }
                }

                @Override
                public long getPlayPosition() {
                    return playerController == null ? 0 : playerController.getPlayerProgress();
                }

                @Override
                public void sendDanmu(String message) {
                    VideoPortraitListActivity.this.sendDanmu(message);
                }

                @Override
                public void reportComment(VideoCommentBean bean) {
                    if (danmuManager != null) {
                        danmuManager.reportComment(bean.getUid(), bean.getMid());
                    }
                }
            });
            // A new dialog starts from the last count reported by the danmu connection and from
            // the stored mute state.
            danmuDialog.setDanmuCount(danmuNum);
            refreshDanmuDialog();
        }
        if (!danmuDialog.isShowing()) {
            danmuDialog.show();
        }
    }

    private void refreshDanmuDialog() {
        if (danmuDialog != null) {
            danmuDialog.setMute(muted, muteEvent);
        }
    }

    /**
     * Last count from onDanmuCountChanged, kept so a dialog created later starts with it.
     */
    private int danmuNum;

    private void sendDanmu(String message) {
        // Users without a nickname get the login dialog instead. Otherwise the text is sent
        // stamped with the current playback position.
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(this, getClass().getName(), "click_video_praise");
        } else if (danmuManager != null && playerController != null) {
            danmuManager.sendDanmuAtTime(message, playerController.getPlayerProgress(), 0);
        }
    }

    @Override
    public void finishProtraitActivity() {
        // Stops the player before the normal back handling. An open gift window is still only
        // closed, and the page does not finish.
        releasePlayer();
        onBackPressed();
    }

    @Override
    public void showRewardRankDialog(VodDetailBean vod, int type) {

    }

    @Override
    public void showGiftDialog() {
        giftController.showGiftWindow();
    }

    @Override
    public void showVodDanmu(boolean switchOn) {
        // 更新弹幕开关 and for item view
        if (playerController != null) {
            playerController.updateDanmuSettings();
        }
        // Only pages currently attached to the ViewPager are updated.
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = mViewPager.getChildAt(i);
            if (itemView != null) {
                VodPortraitItemView itemView2 = ButterKnife.findById(itemView, R.id.vod_item_view);
                itemView2.updateDanmuSetting(switchOn);
            }
        }
    }

    @Override
    public void seekPlayer(long value) {
        if (playerController != null) {
            playerController.seekTo(value);
        }
    }

    @Override
    public int getPlayableDuration() {
        // This and the other player queries here return 0 until a page has attached a player.
        return playerController == null ? 0 : playerController.getPlayableDuration();
    }

    @Override
    public long getPlayerCurrentPos() {
        return playerController == null ? 0 : playerController.getPlayerProgress();
    }

    @Override
    public int getPlayerDuration() {
        return playerController == null ? 0 : playerController.getDuration();
    }

    @Override
    public void showController(boolean show) {
        if (playerController != null) {
            playerController.showPlayBtn(show);
        }
    }

    /**
     * Created on the first video info and then kept; the same manager reconnects for each later
     * video. Six of the callbacks post their work with runOnUiThread, so their view and dialog
     * updates run on the UI thread whichever thread calls them.
     */
    private void initDanmuManager() {
        danmuManager = new VodDanmuPortraitListManager();
        danmuManager.setDanmuListener(new VodDanmuListener() {
            @Override
            public void onNewComment(final VodNewCommentEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (danmuDialog != null) {
                            danmuDialog.onNewComment(event);
                        }
                    }
                });
            }

            @Override
            public void onGiftNotify(final VodGiftNotifyEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playerController != null) {
                            playerController.showGiftEffect(event);
                        }
                    }
                });
            }

            @Override
            public void onDanmuCountChanged(final int num) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        danmuNum = num;
                        if (danmuDialog != null) {
                            danmuDialog.setDanmuCount(danmuNum);
                        }
                    }
                });
            }

            @Override
            public void onRankInfoUpdate(VodRankInfoUpdateEvent event) {

            }

            @Override
            public void onMuteEvent(final VodMuteEvent event) {
                // 被禁言
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The mute state is stored as well, so a dialog created later still opens
                        // muted.
                        muted = true;
                        muteEvent = event;
                        refreshDanmuDialog();
                    }
                });
            }

            @Override
            public void onDanmuClose() {
                // 解除禁言
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        muted = false;
                        refreshDanmuDialog();
                    }
                });
            }

            @Override
            public void onChatReported() {
                ToastUtils.show(getActivity().getString(R.string.report_comment_success));
            }

            @Override
            public void onMemberEntered(final VideoMemberInfo member) {
                // Null members are dropped before anything is posted.
                if (member != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentItemView != null) {
                                currentItemView.updateDataByDanmu(member);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDanmuDestroy() {

            }

            @Override
            public void onDanmuMessage(String message) {
                ToastUtils.show("弹幕服务器连接失败，" + message);
            }

            @Override
            public void onDanmuEvent(VodDanmuEvent event) {
                if (playerController != null) {
                    playerController.addDanmuToView(event.getDanmu());
                }
            }

            @Override
            public VodGiftManager getGiftManager() {
                return giftController == null ? null : giftController.getGiftManager();
            }

            @Override
            public long getCurrentPosition() {
                // Gives the manager the playback position, or 0 before a player exists.
                return playerController == null ? 0 : playerController.getPlayerProgress();
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        });
    }

    @Override
    public void magicHandleMessage(Message msg) {
        int what = msg.what;
        // do nothing
    }

    private void attachPlayer(FrameLayout playerContainer) {
        if (playerController == null) {
            // Created once with its callback; later calls only move the existing view.
            playerController = new VodMiniPlayerController(getContext());
            playerController.setPlayerCallback(createPlayerCallback());
        }
        // Detach from the previous page's container before adding, because addView rejects a view
        // that already has a parent.
        playerController.removeSelf();
        // The player fills the whole page container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        playerContainer.addView(playerController, params);
    }

    private VodMiniPlayerCallback createPlayerCallback() {
        // Drives per-video UI. Video info binds gifts and connects danmu, and the prepared,
        // paused, started and play-button changes are mirrored onto currentItemView.
        return new VodMiniPlayerCallback() {
            @Override
            public void onVideoInfoLoaded(VodDetailBean videoDetail) {
                VideoPortraitListActivity.this.videoDetail = videoDetail;
                giftController.bindVodDetail(videoDetail);
                if (currentItemView != null) {
                    currentItemView.setCurrentGiftId(videoDetail.getGiftTemplateId());
                    // Page 0 of a feed opened with a vid writes the full detail back into the
                    // adapter and fully rebinds through onVideoInfoConnect. Other pages only
                    // update counts, follow and live state, and their bean.
                    if (!TextUtils.isEmpty(videoId) && currentPosition == 0) {
                        if (videoAdapter != null && !videoAdapter.getItems().isEmpty()) { // 更新数据
                            videoAdapter.getItems().set(0, VideoPortraitListActivity.this.videoDetail);
                        }
                        currentItemView.onVideoInfoConnect(videoDetail);
                    } else {
                        currentItemView.setDanmuData(videoDetail.getDanmuNum());
                        currentItemView.setPraiseData(videoDetail.getPraiseNum(), true);
                        currentItemView.setUpsFollowData(videoDetail.getFollowNum());
                        currentItemView.updateLivingStatus(videoDetail.isLiving());
                        currentItemView.setCurrentBean(videoDetail);
                    }
                }
                // The player gets the same manager every time; connect then runs for each video
                // info, including after every page change.
                if (danmuManager == null) {
                    initDanmuManager();
                }
                if (playerController != null) {
                    playerController.setVodDanmuManager(danmuManager);
                }
                danmuManager.connect(videoDetail.getPointId(), videoDetail.getBarrageIp());
            }

            @Override
            public void onVideoPrepared() {
                if (currentItemView != null) {
                    currentItemView.onVideoPrepared();
                }
            }

            @Override
            public void onPlayBtnVisibilityChanged(boolean onOrOff) {
                if (currentItemView != null) {
                    currentItemView.updateController(onOrOff);
                }
            }

            @Override
            public void onPlayComplete(int currentPosition) {
                // 当前视频播放完了，继续播放下一个视频
                int index = currentPosition + 1;
                // Autoplay advance. With 6 items, finishing index 4 moves to 5 through
                // setCurrentItem and onPageSelected; finishing index 5, the last, does nothing.
                if (index < videoAdapter.getCount()) {
                    mViewPager.setCurrentItem(index);
                    // 如果弹幕框开着，就关了
                    if (danmuDialog != null && danmuDialog.isShowing()) {
                        danmuDialog.dismiss();
                    }
                }
            }

            @Override
            public VodGiftManager getGiftManager() {
                return giftController != null ? giftController.getGiftManager() : null;
            }

            @Override
            public void onPlayPaused() {
                if (currentItemView != null) {
                    currentItemView.stopPlayer();
                }
            }

            @Override
            public void onPlayStarted() {
                if (currentItemView != null) {
                    currentItemView.startPlayer();
                }
            }
        };
    }

    private void playVideoAt(int position) {
        VodDetailBean item = videoAdapter.getItem(position);
        // playerController is non-null here because selectItem calls attachPlayer, which creates
        // it when it is null.
        playerController.startPlay(position, item);
    }

    public void startPlay() {
        // Releases any floating player first. A shared player still in a playback state simply
        // resumes; otherwise currentPosition is replayed through onPageSelected, which also sets
        // swipe-back and may prefetch.
        LPVideoFloatManager.getInstance().release();
        if (playerController != null && playerController.isInPlaybackState()) {
            playerController.start();
        } else {
            onPageSelected(currentPosition);
        }
    }

    private void releasePlayer() {
        if (playerController != null) {
            playerController.stopPlayback();
            playerController.removeSelf();
        }
    }

    public void stopPlay() {
        // A finishing activity stops and detaches the player. One that is only going to the
        // background just pauses, so onStart can resume it with start().
        if (getActivity().isFinishing()) {
            if (playerController != null) {
                playerController.stopPlayback();
                playerController.removeSelf();
            }
        } else {
            if (playerController != null) {
                playerController.pause();
            }
        }
    }

    private void releaseResources() {
        resetState();
        cancelLoadingAnim();
        if (magicHandler != null) {
            // Clearing the queue drops a pending startFirstVideo run so it cannot start playback
            // after destroy.
            magicHandler.removeCallbacksAndMessages(null);
        }
        if (playerController != null) {
            playerController.releaseDanmu();
        }
        EventBus.getDefault().unregister(this);
    }

    private void resetState() {
        // Clears everything tied to one video: the detail, the current item's data, danmu display,
        // the danmu dialog and gift state. currentItemView itself stays until selectItem replaces
        // it.
        videoDetail = null;
        if (currentItemView != null) {
            currentItemView.clearCurrentData();
        }
        if (playerController != null) {
            playerController.stopDanmu();
        }
        if (danmuDialog != null) {
            danmuDialog.dismiss();
            danmuDialog = null;
        }
        if (giftController != null) {
            giftController.reset();
        }
    }
}
