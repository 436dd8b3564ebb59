/*
 * Drives inline autoplay of a video feed in a RecyclerView and moves one shared VodPlayerContainer
 * between list items and a fullscreen overlay on the activity's content frame.
 * AutoPlayVideoListManager reports which item became active or inactive, and activateItem and
 * deactivateItem then attach the player to that item's player layout and start it, or stop it and
 * detach it. Player events arrive through onEvent and drive fullscreen entry, fullscreen exit and
 * autoplay of the next item. The next-item step is queued as MSG_PLAY_NEXT on a DYMagicHandler and
 * runs in magicHandleMessage. Shared fields such as isFullScreen, currentPosition and
 * needsScrollBack decide whether each path acts on the list or on the fullscreen player, and the
 * host must forward its scroll callbacks to onScrollStateChanged and onScrolled.
 */
package tv.douyu.vod;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.transition.TransitionManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYFullScreenUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.utils.Constants;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.AutoPlayAdapter;
import tv.douyu.control.api.Config;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.mini.view.VodItemView;
import tv.douyu.vod.view.activity.VideoPortraitListActivity;

/**
 * Implements four listener interfaces so that the handler, the player view, the list manager and
 * the player container all call back into this one object; the constructor and initPlayer register
 * this object with each of them.
 */
public class VodListController implements
        DYMagicHandler.MessageListener,
        DYPlayerView.EventListener,
        AutoPlayVideoListManager.OnAutoPlayListener,
        VodPlayerContainer.OnVodPlayerListener {

    private static final String TAG = "VodListController";
    /**
     * Start value of currentPosition until playAt or activateItem records a real adapter position.
     */
    private static final int INVALID_POSITION = -1;
    /**
     * Carries the position of the item that finished in arg1; magicHandleMessage passes it to
     * playNextVideo.
     */
    private static final int MSG_PLAY_NEXT = 0x11;
    /**
     * Reruns restorePlayerInList when the target list item has no view holder yet.
     */
    private static final int MSG_RESTORE_LAYOUT = 0x12;

    private Activity activity;
    private RecyclerView recyclerView;
    private VodStatusManager statusManager;
    private AutoPlayVideoListManager listManager;
    private AutoPlayAdapter adapter;
    private VodPlayerContainer playerContainer;

    /**
     * The activity's android.R.id.content frame; for a horizontal video in fullscreen the player
     * is added here directly instead of inside a list item.
     */
    private FrameLayout contentFrame;
    /**
     * Set as soon as fullscreen is requested; isEnteringFullScreen and isExitingFullScreen block a
     * second switch while one is in progress.
     */
    private boolean isFullScreen;
    private boolean isExitingFullScreen;
    private boolean isEnteringFullScreen;
    /**
     * Last state passed to onScrollStateChanged; onScrolled reads it to tell a user drag from
     * other scrolling.
     */
    private int scrollState;
    /**
     * True from the first vertical movement during a drag until the list goes idle; scroll state
     * changes reach the list manager only while it is set.
     */
    private boolean isScrollingByUser;
    /**
     * Left and top margins given to the player when a vertical video leaves fullscreen.
     */
    private int[] savedLocation = new int[2];
    private int currentPosition = INVALID_POSITION;
    /**
     * Set when autoplay moves to another item while in fullscreen; on exit the list scrolls to the
     * item now in the player and the flag is cleared.
     */
    private boolean needsScrollBack;
    private DYMagicHandler handler;
    /**
     * True between onActivityStopped and onActivityStarted; while true, activateItem returns at
     * once, so list callbacks cannot start playback.
     */
    private boolean isInBackground = false;
    private VodDetailBean currentBean;
    private OnAppBarExpandListener appBarListener;
    /**
     * Decor view flags captured before fullscreen replaces them; restorePlayerInList puts them
     * back.
     */
    private int savedSystemUiVisibility;

    /**
     * Posted by resumePlay with a 500 ms delay and removed by stopPlayback and deactivateItem; it
     * asks the list manager to choose an item only when the list is shown.
     */
    private Runnable autoPlayCheck = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && recyclerView.isShown()) {
                listManager.checkAutoPlay();
            }
        }
    };
    private String pageCode;

    /**
     * Needs an AutoPlayAdapter already set on the RecyclerView, because it casts the adapter and
     * configures it at once; then it wires item clicks, creates the player and registers for
     * lifecycle callbacks.
     */
    public VodListController(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        handler = new DYMagicHandler(activity);
        handler.setMessageListener(this);

        contentFrame = (FrameLayout) this.activity.findViewById(android.R.id.content);
        statusManager = new VodStatusManager(this.activity, this.recyclerView);
        listManager = new AutoPlayVideoListManager(this.recyclerView, this);

        adapter = (AutoPlayAdapter) this.recyclerView.getAdapter();
        adapter.setVodStatusManager(statusManager);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                // The listener's position excludes headers, so the header count is added to get
                // the adapter position; with one header, clicked item 0 becomes adapter position
                // 1.
                int realPosition = adapter.getHeaderLayoutCount() + position;
                VodDetailBean vodDetailBean = adapter.getVodDetail(realPosition);
                switch (view.getId()) {
                    // Play taps report the play and play the item inline, collapsing an expanded
                    // app bar first; the other ids open the detail screen and report which part
                    // was clicked.
                    case R.id.btn_play:
                    case R.id.click_view:
                        VodDotManager.reportVideoPlayed(pageCode, adapter.getVodDetail(realPosition), realPosition, true);
                        collapseAndPlay(realPosition);
                        break;
                    case R.id.bottom_layout:
                    case R.id.btn_danmu:
                        openDetail(realPosition);
                        VodDotManager.clickVideoMsg(pageCode, 3, realPosition, vodDetailBean);
                        break;
                    case com.evmeto.bridge.R.id.tv_title:
                        openDetail(realPosition);
                        VodDotManager.clickVideoTitle(pageCode, vodDetailBean);
                        break;
                }
            }
        });

        initPlayer();
        registerLifecycleCallbacks();
    }

    public VodStatusManager getStatusManager() {
        return statusManager;
    }

    private void initPlayer() {
        // The null check keeps a second call from replacing the container and its listeners.
        if (playerContainer == null) {
            playerContainer = new VodPlayerContainer(activity);
            playerContainer.setOnVodPlayerListener(this);
            playerContainer.setVodStatusManager(statusManager);
            playerContainer.setPlayerEventListener(this);
        }
    }

    private void registerLifecycleCallbacks() {
        // The callbacks fire for every activity in the application, so each one first compares the
        // activity with the owning one; the object unregisters itself when the owning activity is
        // destroyed.
        SoraApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (VodListController.this.activity == activity) {
                    isInBackground = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // While in fullscreen, the same layout flags set by applyFullScreenLayout are
                // reapplied each time the activity resumes.
                if (VodListController.this.activity == activity && isFullScreen) {
                    VodListController.this.activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (VodListController.this.activity == activity) {
                    isInBackground = true;

                    //停止延时任务
                    handler.removeCallbacksAndMessages(null);

                    stopPlayback();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (VodListController.this.activity == activity) {
                    SoraApplication.getInstance().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * Maps the page code to a source value for the detail screen, leaving it null for unlisted
     * codes. It uses the vertical picture or the cover for the preview image.
     */
    private void openDetail(int position) {
        VodDetailBean vodDetailBean = adapter.getVodDetail(position);
        String picUrl = vodDetailBean.isVertical() ? vodDetailBean.getVerPic() : vodDetailBean.getVideoCover();
        String source = null;
        switch (pageCode) {
            case "page_livepart":
            case "page_author":
            case "page_videotape":
            case "page_mwm":
                source = Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource();
                break;
            case "page_home_video":
                source = Constants.DYVodActivitySource.SOURCE_HOME_PAGE.getSource();
                break;
            case "page_vranklist":
                source = Constants.DYVodActivitySource.SOURCE_RANK_PAGE.getSource();
                break;
            case "page_omnibus":
                source = Constants.DYVodActivitySource.SOURCE_COLLECTION_PAGE.getSource();
                break;
            case "page_follow_video":
                source = Constants.DYVodActivitySource.SOURCE_FOLLOW_PAGE.getSource();
                break;
        }
        // When the item being opened is the one in the player and it is horizontal, the player is
        // told to start a seamless switch before the detail screen opens.
        if (position == playerContainer.getPosition()) {
            if (!vodDetailBean.isVertical()) {
                playerContainer.startSwitchPlayerSeamless();
            }
        }
        RecyclerView.ViewHolder selectedHolder = recyclerView.findViewHolderForAdapterPosition(position);
        View sharedView = null;
        if (selectedHolder != null) {
            // The item's player layout is passed as the shared view only when its holder is laid
            // out; otherwise the detail screen gets null.
            sharedView = ((BaseViewHolder) selectedHolder).getView(R.id.item_player_layout);
        }
        DYVodActivity.show(activity, vodDetailBean.getHashId(), picUrl, vodDetailBean.isVertical(), source, sharedView);
    }

    /**
     * Stores the code that openDetail and click reporting use and forwards it to the player
     * container and adapter.
     */
    public void setPageCode2(String pageCode) {
        this.pageCode = pageCode;
        playerContainer.setPageCode(pageCode);
        adapter.setPageCode(pageCode);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent ev = (DYPlayerStatusEvent) event;
            if (ev.status == 6202) {
                playerContainer.showWifiDialog();
            }
        } else if (event instanceof VodActionEvent) {
            VodActionEvent playerEvent = (VodActionEvent) event;
            int action = playerEvent.getAction();
            if (action == 100) {
                switchToFullScreen();
            } else if (action == 102) {
                playerContainer.startPlay();
            } else if (action == 101) {
                exitFullScreen2();
            } else if (action == 103) {
                onPlayStopped(playerContainer.getPosition());
            } else if (action == 104) {
                handler.removeMessages(MSG_PLAY_NEXT);
            } else if (action == 105) {
                openDetail(currentPosition);
            }

        }
    }

    /**
     * Returns true when the press was consumed: the player container gets it first, then an active
     * fullscreen is exited; false leaves it to the activity.
     */
    public boolean handleBackPress() {
        if (!playerContainer.onBackPressed()) {
            if (isFullScreen) {
                exitFullScreen2();
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * In fullscreen the player restarts directly; otherwise, when the list has data, autoPlayCheck
     * is posted on the RecyclerView to run after 500 ms.
     */
    public void resumePlay() {
        if (isFullScreen) {
            playerContainer.startPlay();
        } else if (adapter != null && adapter.getData() != null && !adapter.getData().isEmpty()) {
            recyclerView.postDelayed(autoPlayCheck, 500);
        }
    }

    public void playAt(int position) {
        MasterLog.info("Singlee playing position:" + currentPosition);
        // Releases the floating player before starting a new video here.
        LPVideoFloatManager.getInstance().release();
        handler.removeMessages(MSG_PLAY_NEXT);
        VodDetailBean videoInfo = adapter.getVodDetail(position);
        // Outside fullscreen the list manager stops its current item and is given the new
        // position; in fullscreen the same player is reloaded in place with the new item.
        if (!isFullScreen) {
            listManager.stopCurrent();
            listManager.activateItem(position);
        } else {
            playerContainer.stopPlay();
            playerContainer.setVideoInfo(position, videoInfo);
            playerContainer.startPlay();
        }
        this.currentPosition = position;
        this.currentBean = videoInfo;
    }

    /**
     * Removes a pending autoPlayCheck first so playback cannot restart right after being stopped.
     */
    public void stopPlayback() {
        recyclerView.removeCallbacks(autoPlayCheck);
        if (isFullScreen) {
            playerContainer.stopPlay();
        } else {
            if (listManager != null) {
                listManager.stopCurrent();
            }
        }
    }

    /**
     * Ignored in fullscreen. Only a user drag passes states to the list manager, so smooth scrolls
     * started by scrollItemIntoView are not forwarded; reaching IDLE ends the drag.
     */
    public void onScrollStateChanged(int newState) {
        this.scrollState = newState;
        if (isFullScreen) return;

        if (isScrollingByUser) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrollingByUser = false;
            }
            listManager.onScrollStateChanged(newState);
        }
    }

    public void onScrolled(int dx, int dy) {
        if (isFullScreen) return;

        // Any vertical movement while the state is DRAGGING marks the scroll as the user's; scroll
        // offsets themselves always reach the list manager outside fullscreen.
        if (Math.abs(dy) > 0) {
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isScrollingByUser = true;
            }
        }

        listManager.onScrolled(dx, dy);
    }

    @Override
    public void onItemActivated(AutoPlayVideoListManager.ListItemData data) {
        activateItem(data);
    }

    @Override
    public void onItemReactivated(AutoPlayVideoListManager.ListItemData data) {
        activateItem(data);
    }

    @Override
    public void onItemDeactivated(AutoPlayVideoListManager.ListItemData data) {
        deactivateItem(data);
    }

    /**
     * Detaches the player from its old parent, sizes it to the screen width at 16:9, adds it to
     * the item's player layout and starts it, then records the position and bean. Nothing happens
     * in the background or when the adapter has no bean at that position.
     */
    private void activateItem(AutoPlayVideoListManager.ListItemData data) {
        if (isInBackground) {
            return;
        }
        int position = data.getPosition();
        MasterLog.info("Singlee onActiveItem position:" + position);
        int itemType = adapter.getItemViewType(data.getPosition());
        // Items of view type HEADER_VIEW or FOOTER_VIEW never receive the player.
        if (itemType != BaseAdapter.HEADER_VIEW && itemType != BaseAdapter.FOOTER_VIEW) {
            VodDetailBean vodDetailBean = adapter.getVodDetail(position);
            if (vodDetailBean == null) {
                return;
            }
            LPVideoFloatManager.getInstance().release();
            setItemPlaying(position, true);
            playerContainer.removeSelf();
            int width = DYWindowUtils.getScreenWidth(activity);
            // Integer division runs before the multiply: width 1080 gives 1080 / 16 = 67, times 9
            // = 603, a little under the exact 607.
            int height = width / 16 * 9;
            playerContainer.setVideoViewSize(width, height);
            playerContainer.setVideoAspectRatio(0);
            View playerLayout = data.getView();
            ((RelativeLayout) ButterKnife.findById(playerLayout, R.id.item_player_layout)).addView(playerContainer);
            playerContainer.setVideoInfo(position, vodDetailBean);
            playerContainer.startPlay();
            currentPosition = position;
            currentBean = vodDetailBean;
        } else {
            MasterLog.info("Singlee onActiveItem is header, play next !");
        }
    }

    /**
     * Always removes a pending autoPlayCheck, even when the data or its view is null and the
     * method returns early.
     */
    private void deactivateItem(AutoPlayVideoListManager.ListItemData data) {
        recyclerView.removeCallbacks(autoPlayCheck);
        if (data == null || data.getView() == null) {
            return;
        }
        int position = data.getPosition();
        MasterLog.info(TAG, "Singlee onDeactive position:" + position);
        int itemType = adapter.getItemViewType(data.getPosition());
        if (itemType != BaseAdapter.HEADER_VIEW && itemType != BaseAdapter.FOOTER_VIEW) {
            VodDetailBean videoInfo = adapter.getVodDetail(position);
            if (videoInfo == null) {
                return;
            }
            setItemPlaying(position, false);
            playerContainer.stopPlay();
            playerContainer.stopDanmu();
            playerContainer.removeSelf();
            // Drops a queued next video so it cannot start after this item loses the player;
            // currentBean is cleared, but currentPosition keeps its last value.
            handler.removeMessages(MSG_PLAY_NEXT);
            currentBean = null;
        }
    }

    /**
     * Vertical videos open a separate portrait list activity instead of going fullscreen here.
     * Horizontal ones request landscape and move the player into the content frame, unless
     * fullscreen is already on or being entered.
     */
    private void switchToFullScreen() {
        int lastPosition = playerContainer.getPosition();
        VodDetailBean lastVideo = adapter.getVodDetail(lastPosition);
        handler.removeMessages(MSG_PLAY_NEXT);
        if (lastVideo.isVertical()) {
            VideoPortraitListActivity.show(activity,
                    lastVideo.getHashId(), lastVideo.getVideoVeticalThumb());
        } else {
            if (isFullScreen || isEnteringFullScreen) {
                return;
            }
            // Tags the content frame with this controller so the frame can be used to reach it.
            contentFrame.setTag(this);
            // Tells the player up front whether any later item has a bean.
            boolean hasNext = hasNextVideo(lastPosition);
            playerContainer.setHasNextVideo(hasNext);
            isEnteringFullScreen = true;
            isFullScreen = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            applyFullScreenLayout();
        }
    }

    /**
     * 全屏处理播放器布局
     */
    private void applyFullScreenLayout() {
        // Clears the entering flag first, so it is cleared even when no bean is found and the
        // method returns. The decor flags are saved before being replaced, for
        // restorePlayerInList.
        isEnteringFullScreen = false;
        int postiton = playerContainer.getPosition();
        VodDetailBean currentVod = adapter.getVodDetail(postiton);
        if (currentVod == null) {
            return;
        }
        savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int screenWidth = DYWindowUtils.getScreenWidth(activity);
        int screenHeight = DYWindowUtils.getScreenHeight(activity);
        if (currentVod.isVertical()) {
            // Vertical videos fill the whole screen in their current parent, with the layout
            // change animated.
            TransitionManager.beginDelayedTransition(playerContainer);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
            playerContainer.setLayoutParams(layoutParams);
            playerContainer.setVideoViewSize(screenWidth, screenHeight);
            playerContainer.setVideoAspectRatio(4);
        } else {
            // Width and height are read from the current screen and swapped, and the larger value
            // then becomes the video width; 1080x2340 and 2340x1080 both give a 2340x1080 video.
            float contentWidth = screenHeight;
            float contentHeight = screenWidth;
            int navBarHeight = 0;
            // this device model needs the landscape navigation bar added to the width
            if (DYDeviceUtils.getDeviceModel().equals("ANE-AL00") && DYFullScreenUtils.isNavigationBarShown(activity)) {
                navBarHeight = DYWindowUtils.getInternalDimension(activity, "navigation_bar_height_landscape");
            }
            // The navigation bar height is added before the larger side is chosen, so on that
            // device it lengthens the landscape width.
            contentHeight += navBarHeight;

            int videoWidth;
            int videoHeight;
            if (contentHeight > contentWidth) {
                videoWidth = (int) contentHeight;
                videoHeight = (int) contentWidth;
            } else {
                videoWidth = (int) contentWidth;
                videoHeight = (int) contentHeight;
            }
            // The player leaves its list item and is added to the content frame at the computed
            // size, with the aspect ratio taken from the saved config.
            playerContainer.removeSelf();
            contentFrame.addView(playerContainer, new FrameLayout.LayoutParams(videoWidth, videoHeight));
            playerContainer.setVideoViewSize(videoWidth, videoHeight);
            playerContainer.setVideoAspectRatio(Config.getInstance(SoraApplication.getInstance()).getVideoAspectRatio());
        }
        playerContainer.enterFullScreen();
    }

    /**
     * Runs only when fullscreen is on and no exit is in progress; isFullScreen is cleared at once
     * and isExitingFullScreen stays true until restorePlayerInList. Vertical videos animate back
     * to a 16:9 box at the saved margins and are restored after 400 ms; horizontal ones request
     * portrait and are restored at once.
     */
    public void exitFullScreen2() {
        if (isFullScreen && !isExitingFullScreen) {
            isExitingFullScreen = true;
            isFullScreen = false;
            int lastPosition = playerContainer.getPosition();
            if (needsScrollBack) {
                // After autoplay moved on in fullscreen, the item now in the player is marked as
                // playing before the player returns to the list.
                setItemPlaying(lastPosition, true);
            }
            VodDetailBean lastVideo = adapter.getVodDetail(lastPosition);
            if (lastVideo.isVertical()) {
                TransitionManager.beginDelayedTransition(playerContainer);
                int screenWidth = DYWindowUtils.getScreenWidth(activity);
                int playerHeight = (screenWidth / 16) * 9;

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, playerHeight);
                layoutParams.setMargins(savedLocation[0], savedLocation[1], 0, 0);
                playerContainer.setLayoutParams(layoutParams);
                playerContainer.setVideoViewSize(screenWidth, playerHeight);
                playerContainer.setVideoAspectRatio(0);
                contentFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restorePlayerInList();
                    }
                }, 400);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                restorePlayerInList();
            }
        }
    }

    private void restorePlayerInList() {
        // A finishing activity leaves the player where it is and keeps isExitingFullScreen set.
        if (activity.isFinishing()) return;
        int currentPosition = playerContainer.getPosition();
        if (needsScrollBack) {
            scrollItemIntoView(currentPosition);
            needsScrollBack = false;
        }
        isExitingFullScreen = false;
        activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        playerContainer.removeSelf();
        playerContainer.exitFullScreen();
        // A stopped player is only detached; a playing one is put back into its list item.
        if (!playerContainer.getPlayerStop()) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (!(viewHolder instanceof BaseViewHolder)) {
                // item not laid out yet, retry shortly
                Message message = handler.obtainMessage(MSG_RESTORE_LAYOUT);
                // Each retry reruns the whole method, so it keeps checking every 50 ms until the
                // holder is found, the player stops or the activity finishes.
                handler.sendMessageDelayed(message, 50);
            } else {
                int screenWidth = DYWindowUtils.getScreenWidth(activity);
                int screenHeight = DYWindowUtils.getScreenHeight(activity);
                // The shorter side is used as the width so a screen still in landscape yields the
                // portrait width; 2340x1080 gives width 1080 and height 1080 / 16 * 9 = 603.
                if (screenWidth > screenHeight) {
                    screenWidth = screenHeight;
                }
                RelativeLayout playerLayout = (RelativeLayout) ((BaseViewHolder) viewHolder).getView(R.id.item_player_layout);
                int videoHeight = (screenWidth / 16) * 9;
                playerContainer.setVideoViewSize(screenWidth, videoHeight);
                playerContainer.setVideoAspectRatio(0);
                // Tells the list manager this position is active so its tracking matches the
                // reattached player.
                listManager.setActivePosition(currentPosition);
                playerLayout.addView(playerContainer, new RelativeLayout.LayoutParams(screenWidth, videoHeight));
                DYDeviceUtils.restoreWindow(activity);
            }
        }
    }

    /**
     * Only items whose holder is laid out are updated; off-screen positions are skipped without
     * error.
     */
    private void setItemPlaying(int pos, boolean playing) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder instanceof BaseViewHolder) {
            VodItemView itemView = (VodItemView) ((BaseViewHolder) viewHolder).getView(R.id.vod_item_view);
            if (itemView != null) {
                if (playing) {
                    itemView.onStartPlay();
                } else {
                    itemView.onStopPlay();
                }
            }
        }
    }

    @Override
    public void onPlayStopped(int lastPosition) {
        // Any earlier queued message is removed first, so only one next-video step is pending. If
        // a later bean exists it is queued at once in fullscreen and after 2 s inline; otherwise
        // the player is told there is nothing next and a toast is shown.
        handler.removeMessages(MSG_PLAY_NEXT);
        if (hasNextVideo(lastPosition)) {
            Message message = handler.obtainMessage(MSG_PLAY_NEXT);
            message.arg1 = lastPosition;
            if (isFullScreen) {
                handler.sendMessage(message);
            } else {
                handler.sendMessageDelayed(message, 2000);
            }

        } else {
            playerContainer.setHasNextVideo(false);
            ToastUtils.showRes(R.string.no_next_video);
        }
    }

    /**
     * Implemented by the host so that playback can collapse an expanded app bar before scrolling
     * to an item.
     */
    public interface OnAppBarExpandListener {

        void onCollapseAppBar();

        boolean isAppBarExpand();
    }

    private void collapseAndPlay(final int position) {
        // With an expanded app bar outside fullscreen, scrolling and playing wait 500 ms on the
        // handler; in every other case they run at once.
        if (appBarListener != null && appBarListener.isAppBarExpand()) {
            appBarListener.onCollapseAppBar();
            if (!isFullScreen()) {
                // wait for the app bar to collapse before scrolling
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollItemIntoView(position);
                        playAt(position);
                    }
                }, 500);
            } else {
                scrollItemIntoView(position);
                playAt(position);
            }
        } else {
            scrollItemIntoView(position);
            playAt(position);
        }
    }

    /**
     * 将第position项移动到视图中间，调用前请确定position有效
     */
    private void scrollItemIntoView(int position) {
        // Returns without scrolling when the list cannot move further down, so items near the end
        // stay where they are.
        if (!recyclerView.canScrollVertically(1)) return;

        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // In landscape fullscreen the list jumps to the position without animation.
        if (isFullScreen && DYWindowUtils.isLandscape()) {
            lm.scrollToPosition(position);
        } else {
            int screenHeight = DYWindowUtils.getScreenHeight(activity);
            // Only an item that is currently laid out can be centered; a null view means no
            // scroll.
            View v = lm.findViewByPosition(position);
            if (v != null) {
                int h = v.getHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Distance is the item's top on screen minus the top it would have if centered;
                // screen 2000, item 600 tall at y 1500 gives 1500 - (1000 - 300) = 800 pixels
                // down.
                int y = location[1] - (screenHeight / 2 - h / 2);
                recyclerView.smoothScrollBy(0, y);
            }
        }
    }

    private void playNextVideo(int lastPosition) {
        // The adapter's item count bounds the scan, so nothing is queued past the last item.
        final int nextPosition = lastPosition + 1;
        if (nextPosition < adapter.getItemCount()) {
            VodDetailBean currentBean = adapter.getVodDetail(nextPosition);
            if (currentBean != null) {
                MasterLog.verbose("Singlee position:" + nextPosition + "video type, play!!!");
                if (isFullScreen) {
                    // In fullscreen, a next video with the same orientation as currentBean plays
                    // in place and sets needsScrollBack. Otherwise fullscreen is exited and the
                    // same lastPosition is queued again after 800 ms, when isFullScreen is false
                    // and the inline branch runs.
                    if (this.currentBean != null && this.currentBean.isVertical() == currentBean.isVertical()) {
                        collapseAndPlay(nextPosition);
                        setItemPlaying(lastPosition, false);
                        needsScrollBack = true;
                    } else {
                        exitFullScreen2();
                        Message message = handler.obtainMessage(MSG_PLAY_NEXT);
                        message.arg1 = lastPosition;
                        handler.sendMessageDelayed(message, 800);
                    }
                } else {
                    collapseAndPlay(nextPosition);
                }
            } else {
                MasterLog.verbose("Singlee position:" + nextPosition + " is not video type, playNext!!!");
                // A position with no bean is scrolled toward and skipped by queuing MSG_PLAY_NEXT
                // with nextPosition, so the next run checks the item after it.
                scrollItemIntoView(nextPosition);
                Message message = handler.obtainMessage(MSG_PLAY_NEXT);
                message.arg1 = nextPosition;
                if (isFullScreen) {
                    handler.sendMessage(message);
                } else {
                    handler.sendMessageDelayed(message, 2000);
                }
            }
        }
    }

    /**
     * Linear scan from lastPosition + 1; with no bean at 4 and a bean at 5, hasNextVideo(3)
     * returns true after two steps.
     */
    private boolean hasNextVideo(int lastPosition) {
        int position = lastPosition + 1;
        while (position < adapter.getItemCount()) {
            VodDetailBean vodDetailBean = adapter.getVodDetail(position);
            if (vodDetailBean != null) {
                return true;
            }
            position++;
        }
        return false;
    }

    @Override
    public void magicHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_NEXT:
                playNextVideo(msg.arg1);
                break;
            case MSG_RESTORE_LAYOUT:
                restorePlayerInList();
                break;
        }
    }

    /**
     * Null after deactivateItem until activateItem or playAt sets another item.
     */
    public VodDetailBean getCurrentBean() {
        return currentBean;
    }

    /**
     * The listener is read by collapseAndPlay; with null, items play without any app bar step.
     */
    public void setOnAppBarExpandListener(OnAppBarExpandListener listener) {
        this.appBarListener = listener;
    }

}
