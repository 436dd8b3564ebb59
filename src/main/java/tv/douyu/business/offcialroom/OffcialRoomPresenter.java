/*
 * Drives an official rotating live room: once room info arrives the presenter asks
 * OffcialRoomModle for the play list and follow state, and the model answers through the
 * OffcialRoomDataCallback methods, which refresh the view. When a list with programs in the window
 * arrives, it either jumps to the current program's room or starts a countdown to the next
 * program's start or the current program's end. Each tick updates the pendant and the switch
 * warning. When the countdown ends, a room switch is posted through the magic handler after a
 * random delay. Room changes and activity finish go through resetState, while activity stop and
 * resume pause the timer and reload the data.
 */
package tv.douyu.business.offcialroom;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.controller.LiveMvpPresenter;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.offcialroom.model.OffcialRoomModle;
import tv.douyu.common.CustomCountDownTimer;
import tv.douyu.liveplayer.event.linkpk.AnchorLinkMicStartEvent;

public class OffcialRoomPresenter extends LiveMvpPresenter<IOffcialRoomContract.IView> implements DYIMagicHandler, IOffcialRoomContract.IPresenter, IOffcialRoomContract.OffcialRoomDataCallback {
    public static final String LOG_TAG = "官方轮播直播间";
    /**
     * Countdown tick interval; the pendant and the switch warning are rechecked at this rate, so
     * the warning in the last 30 s is sent again on each tick.
     */
    private static final long COUNTDOWN_INTERVAL_MS = 5000L;
    /** 距离结束30秒时提示即将切换 */
    private static final long SWITCH_WARNING_MS = 30 * 1000L;
    /** 切换直播间前的最大随机延迟秒数 */
    private static final int MAX_DELAY_SECONDS = 5;
    private static final int MIN_DELAY_SECONDS = 1;
    /** 节目单自动显示时长 */
    private static final long PLAY_LIST_DELAY_MS = 5 * 1000L;

    /**
     * Message codes for the magic handler; resetState removes any of them still pending.
     */
    private static final int MSG_HIDE_PLAY_LIST = 0x64;
    private static final int MSG_SWITCH_ROOM = 0x65;

    private Context context;
    IModuleUserProvider userProvider;
    private OffcialRoomModle model;
    private CustomCountDownTimer countDownTimer;
    private DYMagicHandler magicHandler;

    /**
     * Value passed to model.reset by the next resetState, where true clears the model's channel id
     * and so stops later play list loads; jumpToRoom sets it just before a jump and resetState
     * sets it back to true.
     */
    private boolean shouldResetRoom = true;
    /**
     * Set only in schedulePlayListDisplay and never cleared, so the automatic play list shows at
     * most once for the life of this presenter.
     */
    private boolean playListShown = false;
    /**
     * Set by pauseCountdown; resumeCountdown reloads data only while it is set.
     */
    private boolean countdownPaused = false;

    private OffcialRoomPresenter(Context context, IOffcialRoomContract.IView view, String channelId) {
        super(context);
        this.context = context;
        attachView(view);

        model = new OffcialRoomModle(channelId);
        model.setDataCallback(this);

        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // The handler is tied to the live activity and may be null; every send and remove below
        // checks for that.
        magicHandler = DYMagicHandlerFactory.create(getLiveActivity(), this);
        if (magicHandler != null) {
            magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                @Override
                public void magicHandleMessage(Message message) {
                    switch (message.what) {
                        case MSG_SWITCH_ROOM:
                            // A rotation switch passes false, so the room change it causes keeps
                            // the channel id and the next play list can still load. A reload
                            // in the meantime may have found no next program.
                            if (model.hasNextProgram()) {
                                jumpToRoom(model.getNextProgram().getRoomId(), false);
                            }
                            break;
                        case MSG_HIDE_PLAY_LIST:
                            IOffcialRoomContract.IView view = getView();
                            if (view != null) {
                                // Hides the play list that schedulePlayListDisplay showed,
                                // PLAY_LIST_DELAY_MS after it was shown.
                                view.showPlayListDlg(false);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public static void create(Context context, IOffcialRoomContract.IView view, String channelId) {
        // The view gets the presenter before any data is requested; loading starts later from
        // onRoomInfoSuccess.
        view.initPresenter(new OffcialRoomPresenter(context, view, channelId));
        if (MasterLog.isDebug()) {
            MasterLog.debug(LOG_TAG, "初始化官方直播间，频道id:" + channelId);
        }
    }

    private void pausePresenterOnStop() {
        // Pauses whichever presenter LPManagerPolymer returns for this context rather than calling
        // this instance directly, and does nothing when none is returned.
        OffcialRoomPresenter presenter = LPManagerPolymer.getManager(context, OffcialRoomPresenter.class);
        if (presenter != null) {
            presenter.pauseCountdown();
        }
    }

    private void resumePresenterOnResume() {
        OffcialRoomPresenter presenter = LPManagerPolymer.getManager(context, OffcialRoomPresenter.class);
        if (presenter != null) {
            presenter.resumeCountdown();
        }
    }

    @Override
    public void onRoomChange() {
        super.onRoomChange();
        // A room change clears program state, pending messages and the timer; whether the channel
        // id survives depends on shouldResetRoom as left by jumpToRoom.
        resetState();
    }

    @Override
    public void onRoomInfoSuccess() {
        super.onRoomInfoSuccess();
        // Both loads are asynchronous; their results come back through onAnchorStateChanged and
        // onDataLoaded.
        model.loadPlayList();
        model.loadFollowState();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        pausePresenterOnStop();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        resumePresenterOnResume();
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        resetState();
    }

    @Override
    public void onRoomInfoFailed(String code, String msg) {
        super.onRoomInfoFailed(code, msg);
    }

    /**
     * 收到主播连麦开始事件时通知视图
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof AnchorLinkMicStartEvent) {
            IOffcialRoomContract.IView view = getView();
            if (view != null) {
                view.onLinkMic(((AnchorLinkMicStartEvent) event).linkMicData);
            }
        }
    }

    @Override
    public void onStart() {
        // When logged out, it asks for login (only if the context is an Activity) and does not
        // toggle; a null user provider falls through to toggling.
        if (userProvider != null && !userProvider.isLogin()) {
            if (context instanceof Activity) {
                userProvider.login((Activity) context);
            }
        } else {
            model.toggleFollow();
        }
    }

    @Override
    public void onStop() {
        // No MSG_HIDE_PLAY_LIST is posted here, so this dialog stays open until the view or
        // resetState hides it.
        model.loadFollowState();
        IOffcialRoomContract.IView view = getView();
        if (view != null) {
            view.showPlayListDlg(true);
        }
    }

    @Override
    public void onAnchorStateChanged(boolean isNewProgramList) {
        IOffcialRoomContract.IView view = getView();
        if (view != null) {
            // The list is pushed to the view on every load, even when updatePrograms found nothing
            // inside the six hour window.
            view.updatePlayList(model.getPlayList());
            if (isNewProgramList) {
                // With no current program, or when already in its room, the countdown runs here;
                // otherwise it jumps with false, so the channel id survives the reset that the
                // room change triggers.
                if (model.getCurrentProgram() == null || TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), model.getCurrentProgram().getRoomId())) {
                    startCountdown();
                } else {
                    jumpToRoom(model.getCurrentProgram().getRoomId(), false);
                }
            }
        }
    }

    @Override
    public void onDataLoaded() {
        IOffcialRoomContract.IView view = getView();
        if (view != null) {
            view.updateFollow(model.isFollowed(), model.getFollowCount());
        }
    }

    @Override
    public void onPendantVisibilityChanged(boolean isFollowed) {
        IOffcialRoomContract.IView view = getView();
        if (view != null) {
            view.updateFollow(model.isFollowed(), model.getFollowCount());
        }
        // Called after a follow toggle with the server's new state; only unfollowing shows a
        // toast.
        if (!isFollowed) {
            ToastUtils.showRes(R.string.offcial_room_toast_cancel_follow);
        }
    }

    private void startCountdown() {
        IOffcialRoomContract.IView view = getView();
        if (view != null) {
            long diff;
            // Target time is the next start when both programs exist, the current end when only
            // the current one exists, and the next start when only the next one exists. The
            // pendant and the automatic play list appear only while a program is on. Example: next
            // start 1600 s and server time 1000 s give diff 600 000 ms.
            if (model.hasCurrentProgram() && model.hasNextProgram()) {
                diff = (DYNumberUtils.parseLong(model.getNextProgram().getStartTime()) - DYNetTime.getServerTimeSeconds()) * 1000L;
                view.showPendant(true);
                schedulePlayListDisplay();
            } else if (model.hasCurrentProgram() && !model.hasNextProgram()) {
                diff = (DYNumberUtils.parseLong(model.getCurrentProgram().getEndTime()) - DYNetTime.getServerTimeSeconds()) * 1000L;
                view.showPendant(true);
                schedulePlayListDisplay();
            } else if (model.hasCurrentProgram() || !model.hasNextProgram()) {
                view.showPendant(false);
                return;
            } else {
                diff = (DYNumberUtils.parseLong(model.getNextProgram().getStartTime()) - DYNetTime.getServerTimeSeconds()) * 1000L;
                view.showPendant(false);
            }

            // A target that has already passed starts no new timer.
            if (diff > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CustomCountDownTimer(diff, COUNTDOWN_INTERVAL_MS);
                countDownTimer.startWithListener(new CustomCountDownTimer.UpdateListener() {
                    @Override
                    public void onFinish() {
                        if (MasterLog.isDebug()) {
                            MasterLog.debug(LOG_TAG, "计时结束");
                        }
                        if (model.hasNextProgram()) {
                            // When the next program already plays in this room, it only reloads
                            // the list to move the picks forward and clears the warning.
                            if (model.getNextProgram() != null && TextUtils.equals(model.getNextProgram().getRoomId(), RoomInfoManager.getInstance().getRoomId())) {
                                model.loadPlayList();
                                view.aboutToSwitch(false);
                            } else {
                                // Delay is picked by DYNumberUtils.randomInt between
                                // MIN_DELAY_SECONDS and MAX_DELAY_SECONDS and converted to ms; the
                                // handler listener checks hasNextProgram again before jumping.
                                int delaySeconds = DYNumberUtils.randomInt(MIN_DELAY_SECONDS, MAX_DELAY_SECONDS);
                                if (MasterLog.isDebug()) {
                                    MasterLog.debug(LOG_TAG, "延时：" + delaySeconds);
                                }
                                if (magicHandler != null) {
                                    magicHandler.sendMessageDelayed(magicHandler.obtainMessage(MSG_SWITCH_ROOM), delaySeconds * 1000);
                                }
                            }
                        } else {
                            // No next program left, so all rotation state is reset.
                            resetState();
                        }
                    }

                    @Override
                    public void onTick(long remaining) {
                        updatePendantByTime(remaining);
                    }
                });
                // A fresh countdown clears any switch warning left from the previous one while the
                // pendant is shown.
                if (view.isShown()) {
                    view.aboutToSwitch(false);
                }
            }
        }
    }

    private void updatePendantByTime(long remaining) {
        IOffcialRoomContract.IView view = getView();
        if (view != null) {
            // Uses server time rather than remaining: it hides the pendant once the current
            // program's end has passed, and shows it again once its start has passed while it is
            // hidden.
            if (model.getCurrentProgram() != null && DYNetTime.getServerTimeSeconds() >= DYNumberUtils.parseLong(model.getCurrentProgram().getEndTime())) {
                if (view.isShown()) {
                    view.showPendant(false);
                    if (MasterLog.isDebug()) {
                        MasterLog.debug(LOG_TAG, "计时超过结束时间，隐藏挂件");
                    }
                }
            } else if (model.getCurrentProgram() != null && DYNetTime.getServerTimeSeconds() >= DYNumberUtils.parseLong(model.getCurrentProgram().getStartTime()) && !view.isShown()) {
                view.showPendant(true);
                if (MasterLog.isDebug()) {
                    MasterLog.debug(LOG_TAG, "计时超过开始时间，显示挂件");
                }
            }

            // At or under 30 000 ms remaining with a next program, the view is told a switch is
            // coming.
            if (remaining <= SWITCH_WARNING_MS && model.hasNextProgram()) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug(LOG_TAG, "即将轮播跳转");
                }
                view.aboutToSwitch(true);
            }
        }
    }

    private void jumpToRoom(String roomId, boolean isPresenterRoom) {
        if (!TextUtils.isEmpty(roomId)) {
            // Set before the jump so the onRoomChange it causes resets with this value; an empty
            // room id leaves everything unchanged.
            shouldResetRoom = isPresenterRoom;
            LiveAgentRelationCenter center = LPManagerPolymer.getManager(context, LiveAgentRelationCenter.class);
            if (center != null) {
                center.jumpToRoom(roomId);
            }
            if (MasterLog.isDebug()) {
                MasterLog.debug(LOG_TAG, "跳转直播间:" + roomId);
            }
        }
    }

    private void schedulePlayListDisplay() {
        IOffcialRoomContract.IView view = getView();
        // Shows the play list and posts its hide PLAY_LIST_DELAY_MS (5 000 ms) later.
        if (view != null && !playListShown) {
            view.showPlayListDlg(true);
            if (magicHandler != null) {
                magicHandler.sendMessageDelayed(magicHandler.obtainMessage(MSG_HIDE_PLAY_LIST), PLAY_LIST_DELAY_MS);
            }
            playListShown = true;
        }
    }

    private void resetState() {
        // Consumes shouldResetRoom and restores the default, so only the reset that follows a
        // rotation jump keeps the channel id.
        model.reset(shouldResetRoom);
        shouldResetRoom = true;

        IOffcialRoomContract.IView view = getView();
        if (view != null) {
            view.aboutToSwitch(false);
            view.showPendant(false);
            view.showPlayListDlg(false);
        }
        if (magicHandler != null) {
            // Drops any pending switch or hide so neither fires after the reset.
            magicHandler.removeAllMessages();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public String getChannelId() {
        return model != null ? model.getChannelId() : "";
    }

    public void resumeCountdown() {
        // Reloading the list reruns updatePrograms, which restarts the countdown through
        // onAnchorStateChanged when the window holds programs.
        if (countdownPaused) {
            model.loadPlayList();
            model.loadFollowState();
            countdownPaused = false;
        }
    }

    public void pauseCountdown() {
        if (countDownTimer != null) {
            if (MasterLog.isDebug()) {
                MasterLog.debug(LOG_TAG, "停止计时");
            }
            // The flag is set even when there is no timer, so the next resume always reloads.
            countDownTimer.cancel();
        }
        countdownPaused = true;
    }
}
