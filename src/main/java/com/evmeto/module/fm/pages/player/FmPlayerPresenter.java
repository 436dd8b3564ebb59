/*
 * Presenter for the FM radio player screen: it loads an album's show list, hands it to the shared
 * FmPlayerManager to start playback, and forwards player events to the attached IFmPlayerView. It
 * also tracks whether the user follows the room behind the current show, caching a flag per album
 * id and asking the follow provider only when no answer is cached. currentAlbumId is the shared
 * anchor: loadShows sets it, the player listener may replace it, and follow lookups, click reports
 * and share data all key on it. registerPlayerListener must be called for player callbacks to
 * reach the view, and detachView removes that listener, dismisses the presenter's dialogs and
 * cancels a pending follow request. Sharing builds data from the player's current show detail and
 * can start a screen capture whose permission result comes back through handleScreenCaptureResult.
 */
package com.evmeto.module.fm.pages.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.model.FollowStatusBean;
import com.evmeto.module.base.model.LiveRemindBean;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleFollowProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.provider.callback.DefaultCallback;
import com.evmeto.module.base.provider.callback.DefaultStringCallback;
import com.evmeto.module.fm.FMApi;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.FMShareInfo;
import com.evmeto.module.fm.bean.FmShowDetailBean;
import com.evmeto.module.fm.bean.Show;
import com.evmeto.module.fm.dialog.CheckSleepTimeDialog;
import com.evmeto.module.fm.dialog.ShowListDialog;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.IFmPlayerListener;
import com.evmeto.module.fm.player.manager.FMCaptureManager;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import tv.douyu.lib.ui.dialog.MyAlertDialog;

public class FmPlayerPresenter extends MvpRxPresenter<IFmPlayerView>  {


    /**
     * Created lazily by getApi on first use and reused afterwards.
     */
    private FMApi fmApi;

    /**
     * Per-album request markers: an album is put as "1" just before a follow-status query is sent
     * and as "0" if that query fails; refreshFollowState relies only on its isRequested answer to
     * decide whether to query again.
     */
    private FollowState followState;

    /**
     * Follow flag of the current album as returned by the service; "1" means followed and also
     * sends toggleFollow down the unfollow path. Null until a first answer or cache hit sets it.
     */
    private String followFlag;

    /**
     * Follow flags by album id, filled by status queries and by successful follow and unfollow
     * requests, so returning to an album already checked reuses its flag instead of querying
     * again.
     */
    private final Map<String, String> albumFollowFlags = new HashMap<>();

    //关注/取消关注请求,界面销毁时取消订阅
    private Subscriber followSubscription;

    /**
     * Album the screen is showing; while empty, the first player state update adopts the player's
     * album.
     */
    private String currentAlbumId;

    /**
     * Providers are looked up through DYRouter on first use and then kept.
     */
    private IModuleUserProvider userProvider;
    private IModuleFollowProvider followProvider;
    private ShowListDialog showListDialog;
    private IModuleAppProvider appProvider;

    /**
     * Created anew each time the screenshot option is chosen in the share dialog;
     * handleScreenCaptureResult does nothing while it is null.
     */
    private FMCaptureManager captureManager;
    private MyAlertDialog unfollowDialog;
    /**
     * Position saved by saveCurrentPosition, used as the baseline for the seek offset in
     * seekToPosition.
     */
    private int playbackPosition;

    /**
     * Bridges FmPlayerManager callbacks to the view; each view call is guarded by isViewAttached,
     * so callbacks arriving after detach leave the view alone.
     */
    private IFmPlayerListener playerListener = new IFmPlayerListener() {
        @Override
        public void onPrepare() {

        }

        @Override
        public void onStateUpdate(@Nullable FmMusic fmMusic, int state, int mode) {
            if (fmMusic != null) {
                String albumId = fmMusic.getAlbumId();
                if (isViewAttached()) {
                    getView().updatePlayerState(state);
                    getView().updatePlayerMode(mode);
                    // Play state and mode are always pushed, but the displayed show only changes
                    // when the player's album matches the displayed one or none is known yet; with
                    // currentAlbumId "a", an update for album "b" leaves the show untouched.
                    if (TextUtils.equals(albumId, currentAlbumId) || TextUtils.isEmpty(currentAlbumId)) {
                        // 播放器当前播放的节目和视图即将展示的相同。更新数据.同步播放进度
                        getView().onMusicChange(fmMusic, false);
                    }
                }
                //初次进入,需要初始化 & 刷新关注状态
                if ( TextUtils.isEmpty(currentAlbumId)) {
                    // Adopting the album here makes later updates for it pass the check above and
                    // gives refreshFollowState an album id to key its cache on.
                    currentAlbumId = albumId;
                    refreshFollowState();
                }
            }
        }

        @Override
        public void onChange(FmMusic mFmMusic) {

            if ( mFmMusic != null) {
                String albumId = mFmMusic.getAlbumId();
                // Follow state is re-checked when no flag has arrived yet or the player moved to
                // another album; an unchanged album with a known flag skips the lookup.
                if ( TextUtils.isEmpty(followFlag) || !TextUtils.equals(albumId, currentAlbumId) ) {
                    currentAlbumId = albumId;
                    refreshFollowState();
                }
            }
        }

        @Override
        public void onSelectChange(FmMusic mFmMusic) {
            if (isViewAttached() && mFmMusic != null) {
                // Passes true here, while state updates pass false for the same view call.
                getView().onMusicChange(mFmMusic, true);
            }
        }

        @Override
        public void onPlayerStart(FmMusic mFmMusic) {
            if (isViewAttached() && mFmMusic != null) {
                getView().onPlayerStart(mFmMusic);
            }
        }

        @Override
        public void onPlayerPause() {
            if (isViewAttached()) {
                getView().onPlayerPause();
            }
        }

        @Override
        public void onProcessUpdate(int current, int duration) {
            if (isViewAttached()) {
                getView().onProcessUpdate(current, duration);
            }
        }

        @Override
        public void onBufProcessUpdate(int bufProcess) {
            if (isViewAttached()) {
                getView().onBufProcessUpdate(bufProcess);
            }
        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onPlayerModeChanged(int playerMode) {
            if (isViewAttached()) {
                getView().updatePlayerMode(playerMode);
            }
        }

        @Override
        public void onStartBuff() {
            if (isViewAttached()) {
                getView().onLoading(true);
            }
        }

        @Override
        public void onBuffEnd() {
            if (isViewAttached()) {
                getView().onLoading(false);
            }
        }

        @Override
        public void onPlayerRelease() {
            // A released player is shown to the view as paused.
            if (isViewAttached()) {
                getView().onPlayerPause();
            }
        }

        @Override
        public void onCompletion() {
            if (isViewAttached()) {
                getView().onCompletion();
                getView().onLoading(false);
            }
        }

        @Override
        public void onPlayerError(String error) {
            // Errors clear the loading indicator and show the paused state.
            if (isViewAttached()) {
                getView().onLoading(false);
                getView().onPlayerPause();
            }
        }
    };

    private FMApi getApi() {
        if (fmApi == null) {
            fmApi = ServiceGenerator.create(FMApi.class);
        }
        return fmApi;
    }

    /**
     * Sets currentAlbumId before the request so player callbacks arriving while the list loads
     * compare against the album being opened.
     */
    public void loadShows(final String albumId, final String albumName, final String showId, final Context context) {
        currentAlbumId = albumId;
        APISubscriber<List<Show>> apiSubscriber = new APISubscriber<List<Show>>(){

            @Override
            public void onNext(List<Show> shows) {
                handleShows(shows);
            }

            @Override
            protected void onError(int code, String msg, Throwable cause) {
                // On error the server message is toasted and the screen closed; if the view is
                // already detached, FMPlayerActivity instances are finished by class through the
                // activity manager instead.
                ToastUtils.show((CharSequence) msg);
                if (isViewAttached()) {
                    getView().finishActivity();
                }else{
                    DYActivityManager.getInstance().finishActivitiesByClass(FMPlayerActivity.class);
                }
            }

            void handleShows(List<Show> shows) {
                // A non-empty list is converted to player items and passed with albumId, albumName
                // and showId to the player, then follow state is refreshed; a null or empty list
                // toasts and closes the screen if the view is still attached.
                if (shows != null && shows.size() > 0) {
                    FmPlayerManager.getInstance().startPlay(context, Show.transShow2FmMusic(shows), albumId, albumName, showId);
                    refreshFollowState();
                } else {
                    ToastUtils.showRes(R.string.no_fm_info);
                    if(isViewAttached()){
                        getView().finishActivity();
                    }
                }
            }
        };
        // The subscriber is handed to addSubscription after subscribing, the same way the follow
        // requests below are tracked.
        getApi().getShowList(albumId, DYHostAPI.FM_HOST).subscribe(apiSubscriber);
        addSubscription(apiSubscriber);
    }

    /**
     * Must be called for the view to receive player events; detachView removes the same listener.
     */
    public void registerPlayerListener() {
        FmPlayerManager.getInstance().addPlayerListener(playerListener);
    }




    /**
     * Resolves follow state for currentAlbumId in three steps: a logged-out user with an attached
     * view sees not-followed; an album followState reports as requested reuses its cached flag;
     * otherwise the follow provider is queried with the current music's room id. Nothing is
     * queried when there is no current music, no room id or no provider.
     */
    private void refreshFollowState() {

        if(userProvider==null){
            userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        }
        if (isViewAttached() && !userProvider.isLogin()) {
            // 未登录  置空关注状态
            getView().updateFollowState(false);
            return;
        }

        if (followState != null && followState.isRequested(currentAlbumId)) {
            // 已经请求过,并且有了返回值,不再请求
            followFlag = albumFollowFlags.get(currentAlbumId);
            if (isViewAttached()) {
                getView().updateFollowState("1".equals(followFlag));
            }
            return;
        }
        final FmMusic music = FmPlayerManager.getInstance().getCurrentMusic();
        if (music != null) {
            String roomId = music.getRoomId();
            if (!TextUtils.isEmpty(roomId)) {
                IModuleFollowProvider provider = DYRouter.getInstance().navigation(IModuleFollowProvider.class);
                if (provider != null) {
                    if (followState == null) {
                        followState = new FollowState();
                    }
                    // The album id is captured before the asynchronous call so the answer is
                    // cached under the album it was asked for, even if currentAlbumId changes
                    // meanwhile.
                    final String requestedAlbumId = currentAlbumId;
                    // Marked before the reply arrives, so another refresh for this album takes the
                    // cache branch instead of sending a second query.
                    followState.put(requestedAlbumId, "1");
                    addSubscription(provider.checkFollowStatus(roomId, new DefaultCallback<List<FollowStatusBean>>() {
                        @Override
                        public void onSuccess(List<FollowStatusBean> bean) {
                            super.onSuccess(bean);
                            // Only the first element's fs value is used; a null or empty list
                            // leaves the flag and the view unchanged.
                            if (bean != null && bean.size() > 0) {
                                followFlag = bean.get(0).getFs();
                                albumFollowFlags.put(requestedAlbumId, followFlag);
                                if (isViewAttached()) {
                                    getView().updateFollowState("1".equals(followFlag));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            // 请求失败状态重置,防止一直为空
                            if (followState != null) {
                                // This resets the album the request was made for, even if the
                                // album changed while the request was pending.
                                followState.put(requestedAlbumId, "0");
                            }
                        }
                    }));
                }
            }
        }
    }

    @Override
    public void attachView(IFmPlayerView iFmPlayerView) {
        super.attachView(iFmPlayerView);
    }

    @Override
    public void detachView(boolean isRetainInstance) {
        super.detachView(isRetainInstance);
        // Removing the listener first stops player callbacks from reaching this presenter once the
        // view is gone.
        FmPlayerManager.getInstance().removePlayerListener(playerListener);
        if(showListDialog!=null&&showListDialog.isShowing()) {
            showListDialog.dismiss();
        }
        if ( followSubscription != null && !followSubscription.isUnsubscribed()) {
            followSubscription.unsubscribe();
        }
        if(unfollowDialog!=null&&unfollowDialog.isShowing()){
            unfollowDialog.dismiss();
        }
    }

    /**
     * The offset recorded is relative to the last saved position: with 30000 saved, seeking to
     * 45000 records 15000, and seeking to 20000 records -10000.
     */
    public void seekToPosition(Context context, int position) {
        FmPlayerManager.seekTo(context,position);
        FmPlayerManager.getInstance().recordSeekOffset(position - playbackPosition);
    }

    public void saveCurrentPosition() {
        playbackPosition = FmPlayerManager.getInstance().getCurrentPosition();
    }

    public void showShowListDialog(Activity activity) {
        reportClick("click_dis_raplay_list|page_radioplay");
        if (isViewAttached()) {
            // The dialog is shown only on an activity that is neither finishing nor destroyed,
            // since a dialog window cannot attach to a dead activity.
            if ( !activity.isDestroyed() && !activity.isFinishing()) {
                //showDialog
                showListDialog = ShowListDialog.show(activity);
            }
        }
    }

    public void playPrevious(Context context) {
        //play previous;
        reportClick("click_dis_raplay_last|page_radioplay");
        FmPlayerManager.playPrevious(context);
    }

    public void playNext(Context context) {
        // play next;
        reportClick("click_dis_raplay_next|page_radioplay");
        FmPlayerManager.playNext(context);
    }

    /**
     * Player state 0 starts playback with play and the view is told state 1 directly; any other
     * state goes through togglePlay, whose returned state is shown. The report's stat is "1" only
     * when the resulting state is 2, so a fresh start reports "0".
     */
    public void togglePlay(Context context) {
        // 当前状态  Idle  Playing   Pause::
        // 1.如果是 Idle,直接播放
        // 2.如果是 Playing 、Pause,切换状态
        int state;
        if (FmPlayerManager.getInstance().getPlayerState() == 0) {
            FmPlayerManager.getInstance().play(context);
            state = 1;
        }else {
            state = FmPlayerManager.getInstance().togglePlay(context);
        }
        getView().updatePlayerState(state);
        PointManager.getInstance().dot("click_dis_raplay_play|page_radioplay", DYDotUtils.buildParams("radio_id", currentAlbumId, "stat", state == 2 ? "1" : "0"));
    }

    public void togglePlayMode(Context context) {
        reportClick("click_dis_raplay_mode|page_radioplay");
        // switchPlayMode returns the new mode, which is pushed to the view if it is still
        // attached.
        int playMode = FmPlayerManager.getInstance().switchPlayMode(context);
        if (isViewAttached()) {
            getView().updatePlayerMode(playMode);
        }
    }

    /**
     * A logged-out user is sent to login and nothing else happens; a logged-in user with a room
     * playing either confirms an unfollow when followFlag is "1" or sends a follow (live remind)
     * request otherwise.
     */
    public void toggleFollow() {
        reportClick("click_dis_raplay_follow|page_radioplay");
        if (isViewAttached()) {

            if(userProvider==null){
                userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
            }

            if (!userProvider.isLogin()) {
                userProvider.login(getView().getActivityCtx());
                return;
            }
            if(followProvider==null){
                followProvider = DYRouter.getInstance().navigation(IModuleFollowProvider.class);
            }
            String playingRoomId = FmPlayerManager.getInstance().getCurrentRoomId();
            if (followProvider != null && !TextUtils.isEmpty(playingRoomId)) {
                //是否已经关注
                if("1".equals(followFlag)){
                    //确认是否取消
                    confirmUnfollow(playingRoomId, "");
                }else{
                    // A follow or unfollow request still running is cancelled first, so only the
                    // latest request updates followFlag.
                    if ( followSubscription != null && !followSubscription.isUnsubscribed()) {
                        followSubscription.unsubscribe();
                    }
                    followSubscription = followProvider.addLiveRemind(playingRoomId, new DefaultCallback<LiveRemindBean>() {
                        @Override
                        public void onSuccess(LiveRemindBean bean) {
                            super.onSuccess(bean);
                            followFlag = "1";
                            // The flag is cached under currentAlbumId as it is when the reply
                            // arrives.
                            albumFollowFlags.put(currentAlbumId, followFlag);
                            if (isViewAttached()) {
                                getView().updateFollowState(true);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                        }
                    });
                    addSubscription(followSubscription);
                }
            }
        }
    }

    /**
     * 确认是否取消关注
     *
     * @param roomId
     * @param anchorId
     */
    private void confirmUnfollow(final String roomId, final String anchorId) {
        // A second tap while the dialog is up is ignored rather than stacking another dialog.
        if(unfollowDialog!=null&&unfollowDialog.isShowing()){
            return;
        }
        // Any running follow request is cancelled before the user decides, so it cannot overwrite
        // the flag set by the unfollow below.
        if(followSubscription!=null&&!followSubscription.isUnsubscribed()){
            followSubscription.unsubscribe();
        }
        unfollowDialog = new MyAlertDialog(getView().getActivityCtx());
        unfollowDialog.setMessage("确认取消对此主播关注?");
        unfollowDialog.showPositiveButton("确认");
        unfollowDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
               // The unfollow request replaces followSubscription, so detachView can cancel it if
               // the screen closes first.
               followSubscription=followProvider.cancelFollowRooms(getView().getActivityCtx(), roomId, new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String info) {
                        super.onSuccess(info);
                        // Success sets the flag to "0" both for the current album and in the
                        // per-album cache, so a later refresh shows not-followed without querying.
                        followFlag ="0";
                        albumFollowFlags.put(currentAlbumId, followFlag);
                        if (isViewAttached()) {
                            getView().updateFollowState(false);
                        }
                    }
                    @Override
                    public void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // Failure leaves followFlag at "1" and only toasts the message.
                        ToastUtils.show((CharSequence) msg);
                    }
                });
               addSubscription(followSubscription);
            }

            @Override
            public void negativeEvent() {
            }
        });
        // setCancelable(false) stops the back key from dismissing the confirmation.
        unfollowDialog.setCancelable(false);
        unfollowDialog.show();
    }

    public void openAppPage() {
        // The app provider is looked up once; nothing opens if the router returns no provider.
        if(appProvider==null){
            appProvider=DYRouter.getInstance().navigation(IModuleAppProvider.class);
        }
        if(appProvider!=null){
            appProvider.openAppPage();
        }
    }

    /**
     * Public entry to the follow-state lookup, keeping the same login and cache rules.
     */
    public void refreshState() {
        refreshFollowState();
    }

    private void reportClick(String event) {
        // Each click report carries currentAlbumId as radio_id, which is null before any album is
        // known.
        PointManager.getInstance().dot(event, DYDotUtils.buildParams("radio_id", currentAlbumId));
    }

    public void showSleepTimeDialog(Context context) {
        // A new dialog is created on every call.
        new CheckSleepTimeDialog(context).show();
    }

    void shareCurrentShow(final SoraActivity activity) {
        // The show id in the report falls back to an empty string when the player has no show
        // detail.
        PointManager.getInstance().dot("click_raplay_share|page_radioplay",
                DYDotUtils.buildParams("radio_id", currentAlbumId, "pro_id",
                        FmPlayerManager.getInstance().getShowDetail() == null ? "" : FmPlayerManager.getInstance().getShowDetail().getShowId()));
        final FMShareInfo shareInfo = buildShareInfo();
        // No dialog opens when buildShareInfo returns null, that is when the player has no show
        // detail.
        if (shareInfo != null) {
            final FMShareDialog shareDialog = new FMShareDialog(activity, shareInfo);
            shareDialog.setOnShareScreenListener(new BaseFMShareDialog.OnShareScreenListener() {
                @Override
                public void onShareScreen() {
                    PointManager.getInstance().dot("click_raplay_sshots|page_radioplay", DYDotUtils.buildParams("radio_id", shareInfo.getAlbumId(), "pro_id", shareInfo.getShowId()));
                    // Below Lollipop the screenshot option only records the click, because
                    // MediaProjection needs API 21.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                        return;
                    }
                    captureManager = new FMCaptureManager(activity, shareInfo);
                    captureManager.setCaptureWithDelayListener(new FMCaptureManager.CaptureWithDelayListener() {
                        @Override
                        public void beforeCapture() {
                            // Hides the share dialog before capture and, on devices with a
                            // navigation bar, switches to immersive fullscreen so the bars stay
                            // out of the shot.
                            shareDialog.hideDialog();
                            //收起状态栏
                            if (DYWindowUtils.hasNavigationBar()) {
                                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            }
                        }
                    });
                    captureManager.startCapture();
                }
            });
            shareDialog.showDialog();
        }
    }

    /**
     * Read by the activity that hosts the capture flow.
     */
    FMCaptureManager getCaptureManager() {
        return captureManager;
    }

    private FMShareInfo buildShareInfo() {
        // Starts from the share info inside the show detail, or a new one when it has none, then
        // overwrites its display fields with the detail's values.
        FmShowDetailBean showDetailInfo = FmPlayerManager.getInstance().getShowDetail();
        if (showDetailInfo == null) {
            return null;
        }
        FMShareInfo fmShareInfo;
        fmShareInfo = showDetailInfo.getShareInfoVo();
        if (fmShareInfo == null) {
            fmShareInfo = new FMShareInfo();
        }
        fmShareInfo.setMode(FMShareInfo.Mode.FM_PLAY);
        fmShareInfo.setAnchorName(showDetailInfo.getAnchorName());
        fmShareInfo.setPic90x90Url(showDetailInfo.getPic90x90Url());
        fmShareInfo.setShowName(showDetailInfo.getShowName());
        fmShareInfo.setShowId(showDetailInfo.getShowId());
        // The album id comes from the player manager, not the show detail, and the album name from
        // the current music; it stays unset when no music is current.
        fmShareInfo.setAlbumId(FmPlayerManager.getInstance().getCurrentAlbumId());
        FmMusic music = FmPlayerManager.getInstance().getCurrentMusic();
        if (music != null) {
            fmShareInfo.setAlbumName(music.getAlbumName());
        }
        return fmShareInfo;
    }

    /**
     * Only RESULT_OK is handled; any other result code leaves the capture manager as it is.
     */
    void handleScreenCaptureResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Needs a capture manager from the share dialog, API 21 or later and a projection
                // manager on it before asking for the projection.
                if (captureManager != null && DYDeviceUtils.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP&&captureManager.mediaProjectionManager!=null) {
                    MediaProjection mediaProjection = captureManager.mediaProjectionManager.getMediaProjection(resultCode, data);
                    if (mediaProjection == null) {
                        MasterLog.info("media projection is null");
                        return;
                    }
                    captureManager.setMediaProjection(mediaProjection);
                    // The projection is stored on the capture manager before captureWithDelay is
                    // called with 200L.
                    captureManager.captureWithDelay(200L);
                }
                break;
        }
    }
}
