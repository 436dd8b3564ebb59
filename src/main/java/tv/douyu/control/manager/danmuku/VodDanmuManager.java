/*
 * Drives the danmaku (bullet comment) side of a video-on-demand player: it registers a callback
 * with the danmu server connection, turns each server message into layer events for the player
 * view, and sends the user's own danmu after a chain of permission checks. Live and self-sent
 * danmu are bucketed by whole second of video time, first into a pending map and, once an async
 * task has grouped a history list, into an ordered map that also takes in the pending buckets. The
 * player calls updateDanmuAt with its position, and each newly reached second with entries is
 * handed to a worker that spreads that second's danmu across one second of real time. A
 * server-given cooldown in seconds is counted down by a timer and blocks normal sends until it
 * reaches zero.
 */
package tv.douyu.control.manager.danmuku;

import air.tv.douyu.comics.R;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoGiftNotifyMsgBean;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.VideoTaskFinishNotify;
import com.evmeto.lib.xdanmuku.bean.VodGiftCountBean;
import com.evmeto.lib.xdanmuku.bean.VodRankUpdateInfoBean;
import com.evmeto.live.common.beans.DanmuServerInfo;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.liveplayer.event.LPCateRankUpEvent;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.model.bean.VodGiftBean;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.vod.VodStateManager;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodDanmuConnectedEvent;
import tv.douyu.vod.event.VodDanmuEvent;
import tv.douyu.vod.event.VodDanmuLengthEvent;
import tv.douyu.vod.event.VodDelMuteEvent;
import tv.douyu.vod.event.VodGiftCountUpdateEvent;
import tv.douyu.vod.event.VodGiftNotifyEvent;
import tv.douyu.vod.event.VodInfoUpdateEvent;
import tv.douyu.vod.event.VodMuteEvent;
import tv.douyu.vod.event.VodNewCommentEvent;
import tv.douyu.vod.event.VodRankInfoUpdateEvent;
import tv.douyu.vod.event.VodTaskDoneEvent;
import tv.douyu.vod.fullscreen.layer.DYUIBroadCastFaceFullScreenLayer;
import tv.douyu.vod.halfscreen.layer.DYUIBroadCastHalfScreenLayer;
import tv.douyu.vod.landscapescreen.layer.DYUIBroadCastFullScreenLayer;
import tv.douyu.vod.outlayer.DYMiniVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodCommentLayer;
import tv.douyu.vod.outlayer.DYVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodGiftEffectLayer;
import tv.douyu.vod.outlayer.DYVodGiftLayer;
import tv.douyu.vod.outlayer.DYVodInputLayer;
import tv.douyu.vod.outlayer.DYVodRankLayer;
import tv.douyu.vod.outlayer.DYVodTaskPannelLayer;

/**
 * 点播弹幕相关的逻辑控制，包括发弹幕、按秒分发历史弹幕
 * 发送弹幕的前置条件：
 * 1. 网络正常
 * 2. 弹幕服务器连接成功
 * 3. 登录成功
 * 4. 手机已绑定
 * 5. cd为0
 */
public class VodDanmuManager extends AbsertDanmuManager {

    /**
     * Source value for an ordinary user send, which is subject to the cooldown check.
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * Source value that skips the cooldown check in checkSendPermission; as a server mtype it also
     * leaves cdRemaining untouched.
     */
    public static final int TYPE_BYPASS_CD = 1;

    public static final int DEFAULT_DANMU_LENGTH = 63;

    private static final String LOG_TAG = "VodDanmuManager";
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Danmu keyed by second of video time (timeline ms / 1000), filled once history grouping has
     * finished; read by updateDanmuAt while historyOrdered is true and the map is not empty.
     */
    private Map<Long, List<HistoryDanmuBean>> orderedDanmu = new HashMap<>();
    /**
     * False until OrderHistoryDanmuAsyncTask merges its result; decides whether cacheDanmu writes
     * to orderedDanmu or pendingDanmu.
     */
    private boolean historyOrdered;
    private DanmuConnectManager.Type connectType;
    private int danmuLength = DEFAULT_DANMU_LENGTH;
    //CD
    private Timer cdTimer;

    private VodStateManager stateManager;
    private DYPlayerView playerView;

    /**
     * Remaining cooldown in whole seconds; written by the chat response callback and by the timer
     * thread under the manager's lock.
     */
    private int cdRemaining;
    /**
     * Last second whose danmu were dispatched; -1 means none, so the next second that has entries
     * is shown even if it is second 0.
     */
    private long lastPositionSec = -1;
    /**
     * Holds the previous length so VodDanmuLengthEvent is posted only when the server value
     * actually changes.
     */
    private int lastDanmuLength = DEFAULT_DANMU_LENGTH;
    private AsyncTask orderTask;
    /**
     * Danmu per second collected while history is not yet grouped, so nothing received in the
     * meantime is lost.
     */
    private Map<Long, List<HistoryDanmuBean>> pendingDanmu = new HashMap<>();

    /**
     * Each call builds a separate manager with its connect type set to VIDEO.
     */
    public static VodDanmuManager getInstance() {
        return new VodDanmuManager();
    }

    private VodDanmuManager() {
        this.connectType = DanmuConnectManager.Type.VIDEO;
    }

    public void setPlayerView(DYPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setStateManager(VodStateManager stateManager) {
        this.stateManager = stateManager;
    }

    @Override
    public DanmuConnectManager.Type getType() {
        return connectType;
    }

    @Override
    public void connectServers(String room_id, List<DanmuServerInfo> infoList) {
        super.connectServers(room_id, infoList);
        setDanmuCallBack(danmuCallBack);
    }

    @Deprecated
    private void postToAllLayers(final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendAllLayerEvent(event);
                    }
                }
            });
        }
    }

    @Deprecated
    private void postToLayer(final Class<? extends DYAbsLayer> layerClass, final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendLayerEvent(layerClass, event);
                    }
                }
            });
        }
    }

    @Deprecated
    private void dispatchEvent(final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.onEvent(event);
                    }
                }
            });
        }
    }

    /**
     * Unlike the post variants, this delivers the event at once on the calling thread.
     */
    private void sendToLayer(DYAbsLayerEvent event, Class<? extends DYAbsLayer> layerClass) {
        if (playerView != null) {
            playerView.sendLayerEvent(layerClass, event);
        }
    }

    /**
     * 录播消息回调
     */
    private DanmuCallBack danmuCallBack = new DanmuCallBack() {
        @Override
        public void onRcvVideoChatMsgRes(VideoChatMsgRes msgRes) {
            if (msgRes == null) {
                return;
            }
            MasterLog.debug(LOG_TAG, "onRcvVideoChatMsgRes ");
            if (!TextUtils.isEmpty(msgRes.getNl())) {
                // The length comes from nl; an empty nl restores the default of 63.
                danmuLength = DYNumberUtils.parseInt(msgRes.getNl());
            } else {
                danmuLength = DEFAULT_DANMU_LENGTH;
            }
            if (danmuLength != lastDanmuLength) {
                lastDanmuLength = danmuLength;
                postToAllLayers(new VodDanmuLengthEvent(danmuLength));
            }
            String cdString = msgRes.getCd();
            // A reply whose mtype is TYPE_BYPASS_CD, or one with no cd, leaves the current
            // cooldown as it is.
            if (DYNumberUtils.parseInt(msgRes.getMtype()) != TYPE_BYPASS_CD && !TextUtils.isEmpty(cdString)) {
                synchronized (VodDanmuManager.this) {
                    //CD修改为秒级
                    cdRemaining = DYNumberUtils.parseInt(cdString) / MILLIS_PER_SECOND;
                    if (cdRemaining > 0) {
                        startCdTimer();
                    }
                }
            }
        }


        @Override
        public void onRcvVideoChatMsgBroadcast(VideoChatMsgBroadcast broadcast) {
            MasterLog.debug(LOG_TAG, "onRcvVideoChatMsgBroadcast ：");
            if (broadcast == null) {
                return;
            }
            // The user's own danmu is already cached locally by sendDanmu, so its echoed broadcast
            // is dropped to avoid showing it twice.
            if (TextUtils.equals(broadcast.getUid(), UserInfoManger.getInstance().getUid())) {
                return;
            }
            HistoryDanmuBean bean = new HistoryDanmuBean();
            bean.setTimeLine(broadcast.getTl());
            bean.setUid(broadcast.getUid());
            bean.setColor(broadcast.getCol());
            bean.setContent(broadcast.getCtt());
            cacheDanmu(bean);
        }

        @Override
        public void onRcvVideoGiftNotifyMsgBroadcast(VideoGiftNotifyMsgBean giftNotifyMsgBean) {
            MasterLog.debug(LOG_TAG, "onRcvVideoGiftNotifyMsgBroadcast ：");
            VodGiftManager vodGiftManager = (VodGiftManager) playerView.getFromDataPool("vod_gift_manager");
            if (vodGiftManager == null) {
                return;
            }
            // Only gift notifications for the current user are acted on.
            if (!TextUtils.equals(UserInfoManger.getInstance().getUid(), giftNotifyMsgBean.getUid())) {
                return;
            }

            // opt defaults to -1 when unparseable, which matches neither branch below; hits
            // defaults to 1.
            int opt = DYNumberUtils.parseInt(giftNotifyMsgBean.getOpt(), -1);
            VodGiftNotifyEvent notifyEvent = new VodGiftNotifyEvent(opt);
            notifyEvent.setGiftUrl(giftNotifyMsgBean.getGid());
            notifyEvent.setGiftIcon(giftNotifyMsgBean.getVid());
            VodGiftBean notifyGiftBean = vodGiftManager.getGiftById(giftNotifyMsgBean.getGid());
            notifyEvent.setGiftName(notifyGiftBean != null ? notifyGiftBean.getName() : "");
            int hits = DYNumberUtils.parseInt(giftNotifyMsgBean.getHits(), 1);
            notifyEvent.setGiftCount(hits);
            // opt 0 shows the gift effect; opt 1 posts a generated text danmu at the current
            // position with source 1, so the cooldown does not block it.
            if (opt == 0) {
                sendToLayer(notifyEvent, DYVodGiftEffectLayer.class);
            } else if (opt == 1) {
                VodGiftBean vodGiftBean = vodGiftManager.getGiftById(giftNotifyMsgBean.getGid());
                if (vodGiftBean == null) {
                    MasterLog.verbose(LOG_TAG, "Singlee VideoGiftNotifyMsgBean vodGiftBean is null");
                    return;
                }

                String nanickName = UserInfoManger.getInstance().getNickname();
                String giftName = vodGiftBean.getName();
                String danmuContent = playerView.getContext().getString(R.string.vod_gift_danmu, nanickName, hits, giftName);
                sendDanmu(danmuContent, playerView.getCurrentPos(), 1);
            }
        }

        @Override
        public void onRcvVodGiftCount(VodGiftCountBean bean) {
            super.onRcvVodGiftCount(bean);
            if (bean != null) {
                sendToLayer(new VodGiftCountUpdateEvent(bean.getGiftCount()), DYVodRankLayer.class);
            }
        }

        @Override
        public void onRcvVodRankUpdateInfo(VodRankUpdateInfoBean bean) {
            if (bean != null) {
                sendToLayer(new VodRankInfoUpdateEvent(bean.getRankUserInfoList()), DYVodRankLayer.class);
            }
        }

        @Override
        public void onRcvVideoError(final VideoError videoError) {
            MasterLog.debug(LOG_TAG, "onRcvVideoError ： errorCode:" + videoError.getEc());
            if (playerView != null) {
                playerView.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(("弹幕服务器连接失败，" + videoError.getEc()));
                    }
                });
            }
        }


        @Override
        public void onRcvVideoMemberInfo(VideoMemberInfo memberInfo) {
            // Member info feeds the state manager first, then the gift count and rank list are
            // sent to the rank layer only when a rank list is present.
            MasterLog.debug(LOG_TAG, "onRcvVideoMemberInfo");
            if (stateManager != null) {
                stateManager.applyMemberInfo(memberInfo);
            }

            if (memberInfo != null && memberInfo.getRankUserInfos() != null) {
                sendToLayer(new VodGiftCountUpdateEvent(memberInfo.getGiftCount()), DYVodRankLayer.class);
                sendToLayer(new VodRankInfoUpdateEvent(memberInfo.getRankUserInfos()), DYVodRankLayer.class);
            }
        }

        @Override
        public void onRcvVideoMuteBean(VideoMuteBean videoMuteBean) {
            MasterLog.debug(LOG_TAG, "onRcvVideoMuteBean ：");
            if (videoMuteBean == null) {
                return;
            }
            String type = videoMuteBean.getMt();
            // An mt of "0" lifts the mute on the input layer; any other value mutes it with mt and
            // its mtd detail.
            if (!TextUtils.equals("0", type)) {
                postToLayer(DYVodInputLayer.class, new VodMuteEvent(type, videoMuteBean.getMtd()));
            } else {
                postToLayer(DYVodInputLayer.class, new VodDelMuteEvent());
            }
        }

        @Override
        public void onRcvVideoInfo(VideoInfobean video) {
            if (video != null) {
                postToAllLayers(new VodInfoUpdateEvent(video));
            }
        }

        @Override
        public void onRcvVideoLoginRes(VideoLoginRes loginRes, boolean isCaptcha) {
            MasterLog.debug(LOG_TAG, "onRcvVideoLoginRes");
            // A captcha login reply returns here, so no mute event and no connected event are sent
            // for it.
            if (isCaptcha) {
                return;
            }
            if (loginRes != null) {
                String type = loginRes.getMt();
                if (!TextUtils.equals("0", type)) {
                    postToLayer(DYVodInputLayer.class, new VodMuteEvent(type, loginRes.getMtd()));
                }
            }
            // Sent even when loginRes is null, telling the gift layer that the danmu connection is
            // ready.
            sendToLayer(new VodDanmuConnectedEvent(), DYVodGiftLayer.class);
        }

        @Override
        public void onRcvVideoChatReportRes(ChatReportRes res) {
            MasterLog.debug(LOG_TAG, "onRcvVideoChatReportRes");
            if (playerView != null) {
                playerView.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(playerView.getContext().getString(R.string.report_comment_success));
                    }
                });
            }
        }

        @Override
        public void onRcvFirst6RmbSuc(First6RmbSucBean first6RmbSucBean) {
            // Forwarded unchanged to the first-recharge manager.
            FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(first6RmbSucBean);
        }

        @Override
        public void onRcvVideoTaskFinishNotify(VideoTaskFinishNotify videoTaskFinishNotify) {
            if (videoTaskFinishNotify != null) {
                sendToLayer(new VodTaskDoneEvent(videoTaskFinishNotify), DYVodTaskPannelLayer.class);
            }
        }

        @Override
        public void onRcvCateRankUp(CateRankUpBean cateRankUpBean) {
            if (cateRankUpBean != null) {
                // The same rank-up bean is sent as three separate events, one to each broadcast
                // layer.
                sendToLayer(new LPCateRankUpEvent(cateRankUpBean), DYUIBroadCastHalfScreenLayer.class);
                sendToLayer(new LPCateRankUpEvent(cateRankUpBean), DYUIBroadCastFullScreenLayer.class);
                sendToLayer(new LPCateRankUpEvent(cateRankUpBean), DYUIBroadCastFaceFullScreenLayer.class);
            }
        }
    };

    /** Reports a comment (its sender's uid and its message id); the answer is onRcvVideoChatReportRes. */
    public void reportComment(String uid, String mid) {
        danmuClient.report(uid, mid, 0);
    }

    /**
     * Returns 0 when the danmu is sent and shown locally, and -1 when it is blank or fails a
     * permission check, in which case a toast has usually been shown.
     */
    public int sendDanmu(String danmu, long position, int source) {
        if (TextUtils.isEmpty(danmu) || TextUtils.isEmpty(danmu.trim())) {
            ToastUtils.show("请输入弹幕");
            return -1;
        }
        if (!checkSendPermission(source)) {
            return -1;
        }

        // Besides sending to the server, the danmu is inserted into the local caches and layers
        // right away, since its own broadcast echo is ignored.
        danmuClient.sendVideoDanmu(danmu, 0, position, source);
        //目前走本地弹幕添加流程
        HistoryDanmuBean bean = new HistoryDanmuBean();
        bean.setContent(danmu);
        bean.setColor("0");
        //时间轴退回到当前秒之前
        long startTime = position - (MILLIS_PER_SECOND + 1 + position % MILLIS_PER_SECOND);
        bean.setTimeLine(String.valueOf(startTime < 0 ? 0 : startTime));
        bean.setUid(UserInfoManger.getInstance().getUid());
        cacheDanmu(bean);
        VodDanmuEvent danmuEvent = new VodDanmuEvent(bean);
        // The same event goes to both the normal and the mini danmu layer.
        postToLayer(DYVodDanmuOutLayer.class, danmuEvent);
        postToLayer(DYMiniVodDanmuOutLayer.class, danmuEvent);

        //增加评论的弹幕信息
        VodNewCommentEvent commentEvent = new VodNewCommentEvent(VideoCommentBean.parseVideoComment(bean));
        postToLayer(DYVodCommentLayer.class, commentEvent);
        return 0;
    }

    public void connectDanmu(String roomId, boolean needCallback) {
        // Passing false connects without a callback, so server messages are not handled by this
        // manager.
        connectRoom(roomId, needCallback ? danmuCallBack : null);
        if (orderTask != null) {
            // Cancels any grouping still running for the previous room so its result cannot be
            // merged into the new room's state.
            orderTask.cancel(true);
        }
        resetHistory();
    }

    /**
     * Empties both caches and returns to the pending mode, so danmu that arrive next are buffered
     * until orderHistory completes again.
     */
    public void resetHistory() {
        if (orderedDanmu != null) {
            orderedDanmu.clear();
        }
        if (pendingDanmu != null) {
            pendingDanmu.clear();
        }
        historyOrdered = false;
        lastPositionSec = -1;
    }

    /**
     * @return 是否允许发送
     */
    private boolean checkSendPermission(int source) {
        // Checks run in a fixed order and the first failure wins: network, server connection,
        // login, bound phone, then cooldown.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show("网络已断开");
        } else if (!DanmuState.isConnected()) {
            ToastUtils.show("弹幕服务器没有连接成功");
        } else if (!UserInfoManger.getInstance().hasNickname()) {
            //未登录
        } else if (!TextUtils.equals("1", UserInfoManger.getInstance().getUserString("phone_status"))) {
            ToastUtils.show("请先绑定手机号");
            // Besides the toast, the player is sent a VodActionEvent with code 10.
            dispatchEvent(new VodActionEvent(10));
        } else if (source != TYPE_BYPASS_CD && cdRemaining > 0) {
            ToastUtils.show(String.format("您的发言CD还有%d秒", cdRemaining));
        } else {
            return true;
        }
        return false;
    }

    public void setConnectType(DanmuConnectManager.Type connectType) {
        this.connectType = connectType;
    }

    @Override
    public DanmuConnectManager.Type getConnectType() {
        return connectType;
    }

    private void startCdTimer() {
        // At most one timer runs; a new cd received while it runs only resets cdRemaining, which
        // the running timer keeps counting down.
        if (cdTimer == null) {
            cdTimer = new Timer();
            // Ticks every second after a first delay of one second, so a cd of 5 reaches 0 after
            // five ticks, when the timer cancels itself and clears the field.
            cdTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (VodDanmuManager.this) {
                        cdRemaining -= 1;
                        if (cdRemaining <= 0) {
                            cdRemaining = 0;
                            cdTimer.cancel();
                            cdTimer = null;
                        }
                    }
                }
            }, MILLIS_PER_SECOND, MILLIS_PER_SECOND);
        }
    }

    /**
     * 历史弹幕插入到正常的弹幕过程中
     */
    public void orderHistory(List<HistoryDanmuBean> list) {
        // Clears earlier grouped danmu, but historyOrdered stays unchanged, so anything arriving
        // during grouping goes to pendingDanmu as long as it is still false.
        orderedDanmu.clear();
        //异步按秒分组
        orderTask = new OrderHistoryDanmuAsyncTask().execute(list);
    }

    /**
     * Routes to orderedDanmu once grouping has finished, otherwise to pendingDanmu, keyed the same
     * way by timeline ms / 1000.
     */
    private void cacheDanmu(HistoryDanmuBean bean) {
        if (historyOrdered) {
            addOrderedDanmu(bean);
        } else {
            long timeLineMillis = DYNumberUtils.parseLong(bean.getTimeLine());
            Long sec = timeLineMillis / MILLIS_PER_SECOND;
            List<HistoryDanmuBean> dest = pendingDanmu.get(sec);
            if (dest == null) {
                // The list is put back into the map each time, so a new bucket is created on first
                // use and an existing one simply grows.
                dest = new ArrayList<>();
            }
            dest.add(bean);
            pendingDanmu.put(sec, dest);
        }
    }

    /**
     * A timeline of "61500" lands in bucket 61, after any danmu already stored there.
     */
    private void addOrderedDanmu(HistoryDanmuBean bean) {
        long timeLineMillis = DYNumberUtils.parseLong(bean.getTimeLine());
        Long sec = timeLineMillis / MILLIS_PER_SECOND;
        List<HistoryDanmuBean> dest = orderedDanmu.get(sec);
        if (dest == null) {
            dest = new ArrayList<>();
        }
        dest.add(bean);
        orderedDanmu.put(sec, dest);
    }

    /**
     * 每1s为key
     */
    private Map<Long, List<HistoryDanmuBean>> groupByTime(List<HistoryDanmuBean> list) {
        Map<Long, List<HistoryDanmuBean>> result = new HashMap<>();
        for (HistoryDanmuBean bean : list) {
            long timeLineMillis = DYNumberUtils.parseLong(bean.getTimeLine());
            Long sec = timeLineMillis / MILLIS_PER_SECOND;
            List<HistoryDanmuBean> dest = result.get(sec);
            if (dest == null) {
                dest = new ArrayList<>();
            }
            dest.add(bean);
            result.put(sec, dest);
        }
        return result;
    }

    /**
     * Called with the playback position in ms; negative positions are ignored.
     */
    public void updateDanmuAt(long currentPos) {
        if (currentPos < 0) {
            return;
        }
        long sec = currentPos / MILLIS_PER_SECOND;
        // Each second is dispatched at most once while playback stays in it, and resetPosition
        // allows the same second to be shown again.
        if (lastPositionSec != sec) {
            List<HistoryDanmuBean> showList = null;
            // Falls back to pendingDanmu when grouping has not finished or produced an empty
            // result.
            if (historyOrdered && orderedDanmu != null && !orderedDanmu.isEmpty()) {
                showList = orderedDanmu.get(sec);
            } else if (pendingDanmu != null) {
                showList = pendingDanmu.get(sec);
            }
            if (showList != null) {
                // lastPositionSec moves only when the second has entries, so seconds without danmu
                // are checked again on the next call.
                lastPositionSec = sec;
                // A copy of the list is handed to the worker so later additions to the bucket do
                // not change the list it is iterating.
                ThreadPoolUtils.execute(new UpdateTask(new ArrayList<>(showList)));
            }
        }
    }

    /**
     * Makes the next updateDanmuAt dispatch its second even if it was the last one shown.
     */
    public void resetPosition() {
        lastPositionSec = -1;
    }

    /**
     * Runs on a pool thread and spreads one second's danmu over about one second of real time.
     */
    class UpdateTask implements Runnable {

        private List<HistoryDanmuBean> danmuList;
        //指定以多少毫秒作为两个弹幕的时间间隔
        private int intervalMs;

        public UpdateTask(List<HistoryDanmuBean> danmuList) {
            this.danmuList = danmuList;
            if (this.danmuList != null && !this.danmuList.isEmpty()) {
                // Splits one second evenly: three danmu give 333 ms gaps; more than 1000 danmu
                // give 0 and they are posted back to back.
                intervalMs = MILLIS_PER_SECOND / this.danmuList.size();
            }
        }

        @Override
        public void run() {
            if (danmuList != null && !danmuList.isEmpty()) {
                for (int i = 0; i < danmuList.size(); i++) {
                    HistoryDanmuBean bean = danmuList.get(i);
                    VodDanmuEvent event = new VodDanmuEvent(bean);
                    // Posting through the view puts the layer calls on the UI thread even though
                    // this loop sleeps on a worker thread.
                    postToLayer(DYVodDanmuOutLayer.class, event);
                    postToLayer(DYMiniVodDanmuOutLayer.class, event);
                    SystemClock.sleep(intervalMs);
                }
            }
        }
    }

    private class OrderHistoryDanmuAsyncTask extends AsyncTask<List<HistoryDanmuBean>, Integer, Map<Long, List<HistoryDanmuBean>>> {


        @Override
        protected Map<Long, List<HistoryDanmuBean>> doInBackground(List<HistoryDanmuBean>... lists) {
            // Runs off the main thread and groups the single list passed to execute by second.
            return groupHistory(lists);
        }

        @Override
        protected void onPostExecute(Map<Long, List<HistoryDanmuBean>> result) {
            // Runs on the main thread after grouping, where the merge into orderedDanmu happens.
            mergePending(result);
        }

        protected Map<Long, List<HistoryDanmuBean>> groupHistory(List<HistoryDanmuBean>[] lists) {
            return groupByTime(lists[0]);
        }

        protected void mergePending(Map<Long, List<HistoryDanmuBean>> result) {
            // From here on cacheDanmu writes to the grouped map, and pending buckets are appended
            // after the history danmu of the same second.
            historyOrdered = true;
            orderedDanmu = result;
            //合并历史弹幕分组期间缓存的弹幕
            if (!pendingDanmu.isEmpty()) {
                for (Map.Entry<Long, List<HistoryDanmuBean>> bean : pendingDanmu.entrySet()) {
                    List<HistoryDanmuBean> dest = orderedDanmu.get(bean.getKey());
                    if (dest == null) {
                        dest = new ArrayList<>();
                    }
                    dest.addAll(bean.getValue());
                    orderedDanmu.put(bean.getKey(), dest);
                }
            }
        }

    }


}
