/*
 * Keeps the viewer-side state of a link-mic PK between two anchors, fed by the dispatcher's user
 * broadcast and state callbacks. Each callback first runs updateFromBroadcast or updateFromState,
 * which overwrite the anchor infos, scores, PK type, countdown strings and linkPkState from the
 * message. It then builds layer or player events from those fields and posts them to the player
 * view. A single LinkPkCountDownTimer in pkTimer counts the prepare, live or result phase locally,
 * writing the seconds left into the matching countdown field and moving linkPkState when the phase
 * ends. The getters and the ILinkPkModuleApi queries read the same fields to report rooms,
 * opponents, icons and the result.
 */
package tv.douyu.liveplayer.manager;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveagent.interfaces.base.LABaseDelegate;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.exception.DYDebugException;
import tv.douyu.linkpk.ILinkPkModuleApi;
import tv.douyu.liveplayer.event.linkpk.LPLinkExceptionStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicSuccessEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkAnchorBackEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkAnchorLeaveEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkStartEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkExceptionStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkInterruptEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkLeadFlowEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkPrepareCountdownEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkResultCloseEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkResultShowEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkStartEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkUpdateContributionEvent;
import tv.douyu.player.core.DYPlayerView;

public class LPLinkPkUserManager implements LinkPkMsgDispatcher.ILinkPkDispatcher.IPk, LinkPkMsgDispatcher.ILinkPkDispatcher.IUser, LABaseDelegate, ILinkPkModuleApi {
    /**
     * Seconds for the prepare countdown when a broadcast starts it; the timer constructor parses
     * this string, so it must stay a whole number.
     */
    private static final String PK_PREPARE_SECONDS = "3";
    /*
     * pk时长（秒）
     */
    private static final String PK_DURATION_SECONDS = "180";

    // 连麦pk状态，0表示未进入连麦pk
    private int linkPkState = 0;

    /**
     * Every non-null broadcast or state message replaces both infos as a whole, so they become
     * null when a message lacks them; the room id is then written into the object from arid or
     * brid.
     */
    private LinkPkUserInfo anchorAInfo;
    private LinkPkUserInfo anchorBInfo;
    /**
     * 连麦类型
     */
    private String pkType;
    /**
     * Broadcasts and state messages never fill this; only setPkMessage changes it, and every event
     * built here copies whatever was set last.
     */
    private String pkMessage;
    /**
     * 主播A累计pk贡献值
     */
    private String anchorAScore;
    /**
     * 主播B累计pk贡献值
     */
    private String anchorBScore;

    // 主播A头像
    private String anchorAIcon;
    // 主播B头像
    private String anchorBIcon;
    // 准备倒计时
    private volatile String prepareCountdown;
    // pk结果倒计时
    private volatile String resultCountdown;
    // pk倒计时
    private volatile String pkCountdown;

    private LiveAgentSendMsgDelegate sendMsgDelegate;
    private CountDownTimer countDownTimer;


    private DYPlayerView playerView;

    /**
     * The player view must be non-null here because its context is read at once; later event
     * posting still checks it for null.
     */
    public LPLinkPkUserManager(DYPlayerView playerView) {
        this.playerView = playerView;
        sendMsgDelegate = LiveAgentHelper.dispatcher(this.playerView.getContext());
    }

    //==============================总体消息处理入口================================

    @Override
    public boolean isLinkPkEnabled() {
        // Any non-zero state counts, including 1, the state the result countdown ends in, while
        // isLinkPkRunning accepts only 2, 3 and 4.
        return linkPkState != 0;
    }

    //是否开启了连麦pk
    @Override
    public boolean isLinkPkRunning() {
        return linkPkState == 3 || linkPkState == 2 || linkPkState == 4;
    }

    /**
     * True while a link pk runs with the given room as one of its two sides.
     */
    public boolean isLinkPkRoom(String roomId) {
        // Example: state 3 with A in room "100" and B in room "200" gives true for "200"; the same
        // rooms in state 1 give false.
        return isLinkPkRunning() && ((anchorAInfo != null && TextUtils.equals(anchorAInfo.getRoomId(), roomId))
                || (anchorBInfo != null && TextUtils.equals(anchorBInfo.getRoomId(), roomId)));
    }

    /**
     * Only the field changes; a running pkTimer keeps going, and its onFinish can overwrite this
     * value later.
     */
    public void setLinkPkState(int linkPkState) {
        this.linkPkState = linkPkState;
    }

    /**
     * Clears the state and both anchor infos only; icons, scores, countdown strings and pkTimer
     * keep their values, so a running countdown can still set linkPkState again when it finishes.
     */
    public void reset() {
        linkPkState = 0;
        anchorAInfo = null;
        anchorBInfo = null;
    }

    //==============================用户端消息处理================================

    @Override
    public void onUserBroadcastStart(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.debug("yuanmin-", "用户端，连麦开始");
        // Every user callback below starts the same way: the message is copied into the fields
        // before any event reads them.
        updateFromBroadcast(linkPkBroadcastBean);
    }

    @Override
    public void onUserBroadcastUpdate(LinkPkBroadcastBean broadcastBean) {
        MasterLog.debug("yuanmin-", "用户端，连麦断开");
        updateFromBroadcast(broadcastBean);

        // The broadcast's cd value goes into the stop event, which is sent to all layers and to
        // the player.
        LPLinkMicStopEvent event = new LPLinkMicStopEvent(broadcastBean.getCd());
        postLayerEvent(event);
        sendPlayerEvent(event);
        // Only pkTimer is cancelled; the fields just copied from the broadcast stay, so the
        // getters still report them.
        this.release();
    }

    //用户端pk准备倒计时开始
    @Override
    public void onUserBroadcastEnd(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);

        LPPkPrepareCountdownEvent event = new LPPkPrepareCountdownEvent();
        event.setAnchorAInfo(anchorAInfo);
        event.setAnchorBInfo(anchorBInfo);
        event.setPrepareCountdown(PK_PREPARE_SECONDS);
        event.setPkType(pkType);
        event.setPkMessage(pkMessage);
        postLayerEvent(event);

        // Each new timer is preceded by a cancel, so at most one running timer writes to the
        // countdown fields.
        cancelTimer();
        // Broadcasts carry no prepare countdown, so the timer starts from the same value the
        // event shows.
        prepareCountdown = PK_PREPARE_SECONDS;
        pkTimer = new LinkPkCountDownTimer(prepareCountdown, LinkPkCountDownTimer.PHASE_PREPARE);
        pkTimer.start();
    }

    /**
     * An inner class so its callbacks write the manager's countdown fields and linkPkState
     * directly; phase picks which field each tick writes and which state the end sets.
     */
    class LinkPkCountDownTimer extends CountDownTimer {
        static final int PHASE_PREPARE = 1;
        static final int PHASE_LIVE = 2;
        static final int PHASE_RESULT = 3;
        private int phase;

        public LinkPkCountDownTimer(String strMilliSeconds, int phase) {
            // The string is parsed as whole seconds and multiplied by 1000, with one tick per
            // second; "180" gives 180000 ms.
            super((long) (DYNumberUtils.parseInt(strMilliSeconds) * 1000), 1000L);
            this.phase = phase;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2950 ms left is stored as "2".
            String strLeftSeconds = Long.toString(millisUntilFinished / 1000);
            switch (phase) {
                case PHASE_PREPARE:
                    prepareCountdown = strLeftSeconds;
                    break;
                case PHASE_LIVE:
                    pkCountdown = strLeftSeconds;
                    break;
                case PHASE_RESULT:
                    resultCountdown = strLeftSeconds;
                    break;
            }

        }

        @Override
        public void onFinish() {
            switch (phase) {
                /*
                 * pk prepare 倒计时结束
                 */
                case PHASE_PREPARE:
                    // The prepare phase ends by setting state 2 and starting the live countdown
                    // from pkCountdown, the lt value of the last broadcast or state message.
                    prepareCountdown = null;
                    linkPkState = 2;
                    restartLiveCountdown();
                    break;
                /*
                 * pk living 倒计时结束
                 */
                case PHASE_LIVE:
                    // No timer follows the live phase; a result countdown only starts when a pause
                    // broadcast or a pause state arrives.
                    pkCountdown = null;
                    linkPkState = 4;
                    break;
                /*
                 * pk result 倒计时结束
                 */
                case PHASE_RESULT:
                    // After state 1, isLinkPkEnabled is still true but isLinkPkRunning is false.
                    resultCountdown = null;
                    linkPkState = 1;
                    break;
            }
        }
    }

    //用户端pk结果展示，结果倒计时开始
    @Override
    public void onUserBroadcastPause(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);

        LPPkResultShowEvent event = new LPPkResultShowEvent();
        event.setAnchorAInfo(anchorAInfo);
        event.setAnchorBInfo(anchorBInfo);
        // resultCountdown was just overwritten with the broadcast's rt, so the event and the new
        // timer both start from that value.
        event.setResultCountdown(resultCountdown);
        event.setPkMessage(pkMessage);
        event.setAnchorAScore(anchorAScore);
        event.setAnchorBScore(anchorBScore);
        postLayerEvent(event);

        cancelTimer();
        pkTimer = new LinkPkCountDownTimer(resultCountdown, LinkPkCountDownTimer.PHASE_RESULT);
        pkTimer.start();
    }

    //用户端关闭pk结果
    @Override
    public void onUserBroadcastResume(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);

        LPPkResultCloseEvent event = new LPPkResultCloseEvent();
        postLayerEvent(event);

        // Closing the result stops the result countdown; linkPkState is whatever the broadcast's
        // cmd mapped to.
        cancelTimer();
    }

    //用户端pk中断
    @Override
    public void onUserBroadcastSwitch(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);

        LPPkInterruptEvent event = new LPPkInterruptEvent();
        postLayerEvent(event);
        // An interrupt stops any running countdown; the countdown strings keep their last values.
        cancelTimer();
    }

    @Override
    public void onUserBroadcastScore(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);

        LPPkLeadFlowEvent event = new LPPkLeadFlowEvent();
        // This event carries no data; only the fields were refreshed by updateFromBroadcast.
        postLayerEvent(event);
    }

    @Override
    public void onUserBroadcastResult(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);

        LPPkUpdateContributionEvent event = new LPPkUpdateContributionEvent();
        event.setAnchorAInfo(anchorAInfo);
        event.setAnchorBInfo(anchorBInfo);
        event.setPkMessage(pkMessage);
        event.setAnchorAScore(anchorAScore);
        event.setAnchorBScore(anchorBScore);
        // pkCountdown here is the lt value just read from the broadcast; the running live timer
        // keeps ticking and overwrites it on its next tick.
        event.setPkCountdown(pkCountdown);
        postLayerEvent(event);
    }

    @Override
    public void onUserBroadcastExtra(LinkPkBroadcastBean linkPkBroadcastBean) {
        updateFromBroadcast(linkPkBroadcastBean);

        LPLinkExceptionStopEvent event = new LPLinkExceptionStopEvent();
        postLayerEvent(event);

        // The link stop event is posted before the countdown is cancelled by release.
        this.release();
    }

    @Override
    public void onUserBroadcastMute(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);

        // True when arid equals trid; two nulls also count as equal under TextUtils.equals.
        boolean isForbidMyLink = TextUtils.equals(broadcastBean.getArid(), broadcastBean.getTrid());
        LPLinkPkAnchorLeaveEvent event = new LPLinkPkAnchorLeaveEvent(isForbidMyLink);
        postLayerEvent(event);
    }

    @Override
    public void onUserBroadcastKick(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);
        // The same arid/trid test as in onUserBroadcastMute, here for the anchor coming back.
        boolean isForbidMyLink = TextUtils.equals(broadcastBean.getArid(), broadcastBean.getTrid());
        LPLinkPkAnchorBackEvent event = new LPLinkPkAnchorBackEvent(isForbidMyLink);
        postLayerEvent(event);
    }

    @Override
    public void onUserBroadcastRecover(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);
        // The recovered link is reported with the broadcast's cd to both the layers and the
        // player.
        LPLinkMicSuccessEvent event = new LPLinkMicSuccessEvent(broadcastBean.getCd());
        postLayerEvent(event);
        sendPlayerEvent(event);

    }

    @Override
    public void onUserBroadcastFinish(LinkPkBroadcastBean broadcastBean) {
        updateFromBroadcast(broadcastBean);

        // Both the link stop and the PK stop events are posted, in this order, before the
        // countdown is cancelled.
        LPLinkExceptionStopEvent event1 = new LPLinkExceptionStopEvent();
        postLayerEvent(event1);

        LPPkExceptionStopEvent event2 = new LPPkExceptionStopEvent();
        postLayerEvent(event2);

        this.release();
    }

    @Override
    public void onUserStateStart(LinkPkStateBean linkPkStateBean) {
        // State messages set linkPkState directly from st rather than through the cmd mapping used
        // for broadcasts.
        updateFromState(linkPkStateBean);

        // State messages carry no cd here, so "0" is passed to the success event.
        LPLinkMicSuccessEvent event = new LPLinkMicSuccessEvent("0");
        postLayerEvent(event);
        sendPlayerEvent(event);
    }

    @Override
    public void onUserStateUpdate(LinkPkStateBean linkPkStateBean) {
        updateFromState(linkPkStateBean);

        // Both start events carry the same fields; they only differ in which layers handle them.
        LPPkStartEvent event1 = new LPPkStartEvent();
        event1.setAnchorAInfo(anchorAInfo);
        event1.setAnchorBInfo(anchorBInfo);
        event1.setPkMessage(pkMessage);
        event1.setAnchorAScore(anchorAScore);
        event1.setAnchorBScore(anchorBScore);
        event1.setPkCountdown(pkCountdown);

        LPLinkPkStartEvent event2 = new LPLinkPkStartEvent();
        event2.setAnchorAInfo(anchorAInfo);
        event2.setAnchorBInfo(anchorBInfo);
        event2.setPkMessage(pkMessage);
        event2.setAnchorAScore(anchorAScore);
        event2.setAnchorBScore(anchorBScore);
        event2.setPkCountdown(pkCountdown);

        postLayerEvent(event1);
        postLayerEvent(event2);

        LPLinkMicSuccessEvent event3 = new LPLinkMicSuccessEvent("0");
        postLayerEvent(event3);
        sendPlayerEvent(event3);

        cancelTimer();
        // The live countdown starts from the state's lt; for example, lt "95" counts 95 seconds
        // and then sets state 4.
        pkTimer = new LinkPkCountDownTimer(pkCountdown, LinkPkCountDownTimer.PHASE_LIVE);
        pkTimer.start();
    }

    @Override
    public void onUserStateEnd(LinkPkStateBean linkPkStateBean) {
        updateFromState(linkPkStateBean);

        LPPkPrepareCountdownEvent event1 = new LPPkPrepareCountdownEvent();
        event1.setAnchorAInfo(anchorAInfo);
        event1.setAnchorBInfo(anchorBInfo);
        // Unlike the broadcast path, the prepare countdown here comes from the state's ct, which
        // updateFromState just stored.
        event1.setPrepareCountdown(prepareCountdown);
        event1.setPkType(pkType);
        event1.setPkMessage(pkMessage);
        postLayerEvent(event1);

        LPLinkMicSuccessEvent event2 = new LPLinkMicSuccessEvent("0");
        postLayerEvent(event2);
        sendPlayerEvent(event2);

        cancelTimer();
        pkTimer = new LinkPkCountDownTimer(prepareCountdown, LinkPkCountDownTimer.PHASE_PREPARE);
        pkTimer.start();
    }

    @Override
    public void onUserStatePause(LinkPkStateBean linkPkStateBean) {
        updateFromState(linkPkStateBean);

        LPPkResultShowEvent event1 = new LPPkResultShowEvent();
        event1.setAnchorAInfo(anchorAInfo);
        event1.setAnchorBInfo(anchorBInfo);
        event1.setResultCountdown(resultCountdown);
        event1.setPkMessage(pkMessage);
        event1.setAnchorAScore(anchorAScore);
        event1.setAnchorBScore(anchorBScore);
        postLayerEvent(event1);

        LPLinkMicSuccessEvent event2 = new LPLinkMicSuccessEvent("0");
        postLayerEvent(event2);
        sendPlayerEvent(event2);

        cancelTimer();
        // The result countdown starts from the state's rt, and ending it sets state 1.
        pkTimer = new LinkPkCountDownTimer(resultCountdown, LinkPkCountDownTimer.PHASE_RESULT);
        pkTimer.start();
    }

    /**
     * Every PK command and notify callback is empty, so on the viewer side only the user broadcast
     * and state callbacks change anything.
     */
    @Override
    public void onPkCmdPrepared(int i) {

    }

    @Override
    public void onPkCmdStarted(int i) {

    }

    @Override
    public void onPkCmdSettled(int i) {

    }

    @Override
    public void onPkCmdReset(int i) {

    }

    @Override
    public void onPkCmdAborted(int i) {

    }

    @Override
    public void onPkCmdTimeout(int i) {

    }

    @Override
    public void onPkCmdScore(int i) {

    }

    @Override
    public void onPkCmdResult(int i) {

    }

    @Override
    public void onPkNotifyPrepared(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void onPkNotifyStarted(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void onPkNotifySettled(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void onPkNotifyReset(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void onPkNotifyAborted(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void onPkNotifyTimeout(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void onPkNotifyScore(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void onPkNotifyResult(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void onPkNotifyExtra(LinkPkNotifyBean linkPkNotifyBean) {

    }

    @Override
    public void release() {
        // Cancels the countdown only; pkTimer keeps its reference, and every data field and
        // linkPkState keep their values.
        cancelTimer();
    }


    /**
     * 从连麦pk广播消息更新连麦pk数据，并按消息命令更新连麦pk状态
     */
    private void updateFromBroadcast(LinkPkBroadcastBean broadcastBean) {
        // A null bean is ignored entirely, and linkPkState stays as it was.
        if (broadcastBean != null) {
            // Icons change only when the new one is non-empty, so an icon outlives a later message
            // that omits it, unlike the anchor infos below.
            if (broadcastBean.getAi() != null && !TextUtils.isEmpty(broadcastBean.getAi().getIcon())) {
                anchorAIcon = broadcastBean.getAi().getIcon();
            }
            if (broadcastBean.getBi() != null && !TextUtils.isEmpty(broadcastBean.getBi().getIcon())) {
                anchorBIcon = broadcastBean.getBi().getIcon();
            }
            // setRoomId writes into the info object taken from the bean, so that object now
            // carries the room id from arid.
            anchorAInfo = broadcastBean.getAi();
            if (anchorAInfo != null) {
                anchorAInfo.setRoomId(broadcastBean.getArid());
            }

            anchorBInfo = broadcastBean.getBi();
            if (anchorBInfo != null) {
                anchorBInfo.setRoomId(broadcastBean.getBrid());
            }

            anchorAScore = broadcastBean.getAc();
            anchorBScore = broadcastBean.getBc();
            pkType = broadcastBean.getPt();
            // pkCountdown and resultCountdown are overwritten even with null when the broadcast
            // lacks them; prepareCountdown is not touched on this path.
            pkCountdown = broadcastBean.getLt();
            resultCountdown = broadcastBean.getRt();

            // The cmd code is mapped to a state; for example, "3" gives 3, "7" gives 2, and "12"
            // gives 1.
            switch (DYNumberUtils.parseInt(broadcastBean.getCmd())) {
                case 1:
                case 2:
                case 9:
                case 13:
                    linkPkState = 0;
                    break;
                case 5:
                case 6:
                case 12:
                    linkPkState = 1;
                    break;
                case 7:
                case 8:
                case 10:
                case 11:
                    linkPkState = 2;
                    break;
                case 3:
                    linkPkState = 3;
                    break;
                case 4:
                    linkPkState = 4;
                    break;
                default:
                    // An unknown cmd is reported through DYDebugException, and this branch does
                    // not change linkPkState.
                    DYDebugException.throwException(new Throwable("receive unknown LinkPk msg, cmd: " + DYNumberUtils.parseInt(broadcastBean.getCmd())));
                    break;
            }
        }
    }

    private void updateFromState(LinkPkStateBean linkPkStateBean) {
        if (linkPkStateBean != null) {
            if (linkPkStateBean.getAi() != null && !TextUtils.isEmpty(linkPkStateBean.getAi().getIcon())) {
                anchorAIcon = linkPkStateBean.getAi().getIcon();
            }
            if (linkPkStateBean.getBi() != null && !TextUtils.isEmpty(linkPkStateBean.getBi().getIcon())) {
                anchorBIcon = linkPkStateBean.getBi().getIcon();
            }
            anchorAInfo = linkPkStateBean.getAi();
            if (anchorAInfo != null) {
                anchorAInfo.setRoomId(linkPkStateBean.getArid());
            }

            anchorBInfo = linkPkStateBean.getBi();
            if (anchorBInfo != null) {
                anchorBInfo.setRoomId(linkPkStateBean.getBrid());
            }

            anchorAScore = linkPkStateBean.getAc();
            anchorBScore = linkPkStateBean.getBc();
            pkType = linkPkStateBean.getPt();

            pkCountdown = linkPkStateBean.getLt();
            // Unlike broadcasts, state messages also overwrite the prepare countdown, from ct.
            prepareCountdown = linkPkStateBean.getCt();
            resultCountdown = linkPkStateBean.getRt();

            // st is taken as the state number itself; for example, "2" gives state 2.
            linkPkState = DYNumberUtils.parseInt(linkPkStateBean.getSt());
        }
    }

    //==============================连麦pk模块间通讯================================

    @Deprecated
    private void postLayerEvent(final DYAbsLayerEvent event) {
        // The event is handed to the view's message queue, so layers get it on the UI thread and
        // in posting order.
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    // playerView is read again when the runnable runs, not captured when it is
                    // posted.
                    if (playerView != null) {
                        playerView.sendAllLayerEvent(event);
                    }
                }
            });
        }
    }

    private void sendPlayerEvent(final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        // Player events go through the same queue as layer events, so an event
                        // sent to both reaches the layers first when postLayerEvent is called
                        // before this.
                        playerView.sendPlayerEvent(event);
                    }
                }
            });
        }
    }

    //==============================连麦pk业务数据同步================================

    public String getIconByRoomId(String roomId) {
        // Returns the opponent's icon: with A in room "100" and B in room "200", "100" gives
        // anchorBIcon; an empty or unknown room gives null.
        String icon = null;
        if (!TextUtils.isEmpty(roomId)) {
            String anchorARoomId = getAnchorARoomId();
            String anchorBRoomId = getAnchorBRoomId();
            if (TextUtils.equals(roomId, anchorARoomId)) {
                icon = anchorBIcon;
            } else if (TextUtils.equals(roomId, anchorBRoomId)) {
                icon = anchorAIcon;
            }
        }
        return icon;
    }

    /**
     * Example: with A in room "100" and B in room "200", "200" gives "100"; an empty or unmatched
     * room gives null.
     */
    public String getOpponentRoomId(String currRoomId) {
        String opponentRoomId = null;
        if (!TextUtils.isEmpty(currRoomId)) {
            String anchorARoomId = roomIdOf(anchorAInfo);
            String anchorBRoomId = roomIdOf(anchorBInfo);
            if (TextUtils.equals(currRoomId, anchorARoomId)) {
                opponentRoomId = anchorBRoomId;
            } else if (TextUtils.equals(currRoomId, anchorBRoomId)) {
                opponentRoomId = anchorARoomId;
            }
        }
        return opponentRoomId;
    }

    public LinkPkUserInfo getAnchorAInfo() {
        return anchorAInfo;
    }

    public LinkPkUserInfo getAnchorBInfo() {
        return anchorBInfo;
    }

    public String getAnchorARoomId() {
        return roomIdOf(anchorAInfo);
    }

    public String getAnchorBRoomId() {
        return roomIdOf(anchorBInfo);
    }

    private String roomIdOf(LinkPkUserInfo info) {
        return info != null ? info.getRoomId() : null;
    }

    public String getPkMessage() {
        return pkMessage;
    }

    public int getLinkPkState() {
        return linkPkState;
    }

    public void setPkMessage(String pkMessage) {
        this.pkMessage = pkMessage;
    }

    public String getPrepareCountdown() {
        return prepareCountdown;
    }

    public String getPkType() {
        return pkType;
    }

    public String getResultCountdown() {
        return resultCountdown;
    }

    public String getAnchorAScore() {
        return anchorAScore;
    }

    public String getAnchorBScore() {
        return anchorBScore;
    }

    public String getPkCountdown() {
        return pkCountdown;
    }

    /**
     * Result of the PK for anchor A: "1" won, "2" lost, "0" draw (scores compared as numbers).
     */
    public String getPkResult() {
        // Example: A "120" and B "95" give "1"; equal scores give "0".
        long a = DYNumberUtils.parseLong(anchorAScore);
        long b = DYNumberUtils.parseLong(anchorBScore);
        return a > b ? "1" : (a < b ? "2" : "0");
    }


    //==============================连麦pk计时器================================
    private LinkPkCountDownTimer pkTimer;

    private void cancelTimer() {
        // The reference is kept after cancel; cancelling an already finished timer does no harm.
        if (pkTimer != null) {
            pkTimer.cancel();
        }
    }

    private void restartLiveCountdown() {
        cancelTimer();
        // Called only when the prepare phase finishes, so the live phase follows the prepare phase
        // without any message.
        pkTimer = new LinkPkCountDownTimer(pkCountdown, LinkPkCountDownTimer.PHASE_LIVE);
        pkTimer.start();
    }

    //==============================连麦pk调起调用================================

    @Override
    public boolean isLinkPkVisible() {
        boolean isAvailable = false;
        if (anchorAInfo != null && anchorBInfo != null) {
            // Both anchors must report isCltPc; if either info is missing, the result is false and
            // the miss is logged.
            isAvailable = anchorAInfo.isCltPc() && anchorBInfo.isCltPc();
        } else {
            MasterLog.debug("yuanmin-", "横屏连麦pk，未找到主播信息");
        }
        return isAvailable;
    }

    @Override
    public boolean isLinkPkAllowedFor(String roomId) {
        // The B check runs second, so if both anchors share the room id, B's info decides; an
        // unknown room gives false.
        LinkPkUserInfo linkUserInfo = null;
        if (TextUtils.equals(roomId, getAnchorARoomId())) {
            linkUserInfo = getAnchorAInfo();
        }
        if (TextUtils.equals(roomId, getAnchorBRoomId())) {
            linkUserInfo = getAnchorBInfo();
        }
        return linkUserInfo != null && linkUserInfo.isCltPc();
    }

}
