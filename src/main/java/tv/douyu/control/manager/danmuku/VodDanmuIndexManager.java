/*
 * Handles bullet comments for short videos on top of the inherited connection handling, with
 * instances made through create. connect installs a callback that reads the allowed level and a
 * send cooldown from chat responses, and files broadcast comments from other users under the whole
 * second of their timeline. postComment checks the input and the sending conditions, sends the
 * comment, files it locally under an adjusted timeline and notifies the optional VodDanmuCallBack.
 * The cooldown count is shared between the server callback and a background timer, and both touch
 * it while locked on this instance. reset clears the cached history.
 */
package tv.douyu.control.manager.danmuku;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import com.evmeto.live.common.beans.DanmuServerInfo;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.vod.event.VodNewCommentEvent;

/**
 * 短视频弹幕管理器
 */
public class VodDanmuIndexManager extends AbsertDanmuManager {

    private static final String LOG_TAG = "VodDanmuManager";

    private Map<Long, List<HistoryDanmuBean>> danmuHistoryCache = new HashMap<>();

    /**
     * Key is the timeline in milliseconds divided by 1000; each list keeps comments in arrival
     * order.
     */
    private Map<Long, List<HistoryDanmuBean>> danmuHistoryBySecond = new HashMap<>();
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Non-null only while a countdown runs: startCountdown creates it and the timer task sets it
     * back to null when the count reaches zero.
     */
    private Timer cdTimer;
    /**
     * While above zero, checkCanSend refuses to send and shows this count.
     */
    private int remainingCdSeconds;


    /**
     * Used whenever a chat response is missing or carries no level.
     */
    public static final int DEFAULT_LEVEL = 63;

    /** 当前等级 */
    private int currentLevel = DEFAULT_LEVEL;
    private int lastLevel = DEFAULT_LEVEL;

    private VodDanmuCallBack callBack;

    private DanmuCallBack danmuCallBack = new DanmuCallBack() {
        @Override
        public void onRcvVideoInfo(VideoInfobean videoInfobean) {
        }

        @Override
        public void onRcvVideoChatMsgRes(VideoChatMsgRes videoChatMsgRes) {
            MasterLog.debug(LOG_TAG, "onRcvVideoChatMsgRes ");
            if (videoChatMsgRes != null) {
                // A missing or empty level resets currentLevel to 63 rather than keeping the
                // previous value.
                String level = videoChatMsgRes.getNl();
                if (!TextUtils.isEmpty(level)) {
                    currentLevel = NumberUtils.parseInt(level);
                } else {
                    currentLevel = DEFAULT_LEVEL;
                }
            } else {
                currentLevel = DEFAULT_LEVEL;
            }
            if (currentLevel != lastLevel) {
                lastLevel = currentLevel;
            }
            // The cooldown arrives in milliseconds and integer division turns it into seconds:
            // "5000" gives 5, while "999" gives 0 and starts no countdown.
            String s = videoChatMsgRes != null ? videoChatMsgRes.getCd() : null;
            if (!TextUtils.isEmpty(s)) {
                long cd = NumberUtils.parseInt(s);
                // Same lock as the timer task, which decrements this count on its own thread.
                synchronized (VodDanmuIndexManager.this) {
                    remainingCdSeconds = (int) (cd / MILLIS_PER_SECOND);
                    if  (remainingCdSeconds > 0) {
                        // If a timer is already running, startCountdown does nothing, so the new
                        // value just replaces the count that timer keeps decrementing.
                        startCountdown();
                    }
                }
            }
        }

        @Override
        public void onRcvVideoChatReportRes(ChatReportRes chatReportRes) {
            MasterLog.debug(LOG_TAG, "onRcvVideoChatReportRes");
            ToastUtils.show("您已成功举报!");
        }

        @Override
        public void onRcvVideoChatMsgBroadcast(VideoChatMsgBroadcast chatMsgBroadcast) {
            MasterLog.debug(LOG_TAG, "onRcvVideoChatMsgBroadcast ：");
            // Broadcasts from the current user are skipped, so a comment that postComment has
            // already cached is not added a second time.
            if (chatMsgBroadcast != null && !TextUtils.equals(chatMsgBroadcast.getUid(), UserInfoManger.getInstance().getUid())) {
                HistoryDanmuBean bean = new HistoryDanmuBean();
                bean.setTimeLine(chatMsgBroadcast.getTl());
                bean.setUid(chatMsgBroadcast.getUid());
                bean.setColor(chatMsgBroadcast.getCol());
                bean.setContent(chatMsgBroadcast.getCtt());
                cacheHistory(bean);
            }

        }

        @Override
        public void onRcvVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
            MasterLog.debug(LOG_TAG, "onRcvVideoMemberInfo");
        }

        @Override
        public void onRcvVideoError(VideoError videoError) {
            // Unlike the other callbacks, this one reads its argument without a null check.
            MasterLog.debug(LOG_TAG, "onRcvVideoError ： errorCode:" + videoError.getEc());
            ToastUtils.show("弹幕服务器连接失败，" + videoError.getEc());
        }
    };

    private VodDanmuIndexManager() {

    }

    public static VodDanmuIndexManager create() {
        return new VodDanmuIndexManager();
    }

    @Override
    public void connect(String roomId, List<DanmuServerInfo> servers) {
        // The video callback is set only after the inherited connect returns.
        super.connect(roomId, servers);
        setDanmuCallBack(danmuCallBack);
    }

    /** Reports a comment (its sender's uid and its message id); the answer is onRcvVideoChatReportRes. */
    public void reportComment(String uid, String mid) {
        danmuClient.report(uid, mid, 0);
    }

    public void sendComment(String content, String timestamp) {
        danmuClient.sendComment(content, timestamp, 0);
    }

    /**
     * 发送观看视频弹幕
     *
     * @param comment 弹幕信息
     * @return 返回发送弹幕相关状态码
     */
    public int postComment(String comment, long time) {
        // Returns -1 when the comment is rejected and 0 once it has been sent.
        int sendState = -1;
        // Comments made only of whitespace are rejected the same way as empty ones.
        if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(comment.trim())) {
            ToastUtils.show("请输入弹幕");
            return sendState;
        }
        if (!checkCanSend()) {
            return sendState;
        }
        // 发送弹幕
        danmuClient.sendVideoDanmu(comment, 0, time, 0);
        HistoryDanmuBean danmuBean = new HistoryDanmuBean();
        danmuBean.setContent(comment);
        danmuBean.setColor("0");
        // Moves the timeline to millisecond 999 of the second two before the one sent: 12345
        // becomes 12345 - (345 + 1001) = 10999, which is second 10. Times below 2000, such as 1500
        // giving -1, are clamped to 0.
        long fixTime = time - (time % 1000 + 1001);
        danmuBean.setTimeLine((fixTime >= 0 ? fixTime : 0) + "");
        danmuBean.setUid(UserInfoManger.getInstance().getUid());
        cacheHistory(danmuBean);
        if (callBack != null) {
            // The event is built from the same bean that was just cached.
            callBack.onNewComment
                    (new VodNewCommentEvent(VideoCommentBean.parseVideoComment(danmuBean)));
        }
        sendState = 0;
        return sendState;
    }

    @Override
    public void reset(String roomId) {
        super.reset(roomId);

        // The history is cleared after the inherited reset, so comments from the previous room do
        // not carry over.
        clearCaches();
    }

    private void clearCaches() {
        if (danmuHistoryCache != null) {
            danmuHistoryCache.clear();
        }
        if (danmuHistoryBySecond != null) {
            danmuHistoryBySecond.clear();
        }
    }

    /**
     * The checks run in order: network, server connection, login, bound phone, then cooldown. A
     * user who is not logged in gets false with no toast.
     */
    private boolean checkCanSend() {
        boolean status = false;
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.show("网络已断开");
        } else if (!DanmuState.isConnected()) {
            ToastUtils.show("弹幕服务器没有连接成功");
        } else if (UserInfoManger.getInstance().isLogin()) {
            // Only a phone_status of exactly "1" counts as bound.
            if (!TextUtils.equals("1", UserInfoManger.getInstance().getUserString("phone_status"))) {
                ToastUtils.show("请先绑定手机号");
            } else if (remainingCdSeconds > 0) {
                ToastUtils.show(String.format("您的发言CD还有%d秒", remainingCdSeconds));
            } else {
                status = true;
            }
        }
        return status;
    }

    @Override
    public DanmuConnectManager.Type getType() {
        return DanmuConnectManager.Type.SMALL_VIDEO;
    }

    /**
     * The first tick fires after one second and then every second; at zero or below the count is
     * clamped to 0 and the timer is cancelled and set to null, so the next cooldown creates a new
     * timer.
     */
    private void startCountdown() {
        if (cdTimer == null) {
            cdTimer = new Timer();

            cdTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (VodDanmuIndexManager.this) {
                        --remainingCdSeconds;
                        if  (remainingCdSeconds <= 0) {
                            remainingCdSeconds = 0;
                            cdTimer.cancel();
                            cdTimer = null;
                        }
                    }
                }
            }, 1000L, 1000L);
        }
    }

    /**
     * 按弹幕时间所在的秒数缓存弹幕
     *
     * @param danmuBean 弹幕
     */
    private void cacheHistory(HistoryDanmuBean danmuBean) {
        // Example: timeline "10999" parses to 10999 and is filed under key 10.
        long timeLine = NumberUtils.parseLong(danmuBean.getTimeLine());
        Long timeInSecond = timeLine / 1000;
        List<HistoryDanmuBean> historyDanmuBeans = danmuHistoryBySecond.get(timeInSecond);
        if (historyDanmuBeans == null) {
            historyDanmuBeans = new ArrayList<>();
        }
        historyDanmuBeans.add(danmuBean);
        // put runs even when the list already existed; it stores the same list again.
        danmuHistoryBySecond.put(timeInSecond, historyDanmuBeans);
    }

    public void setCallBack(VodDanmuCallBack callBack) {
        // Replaces any earlier callback; null turns off new-comment notification.
        this.callBack = callBack;
    }

    public interface VodDanmuCallBack {
        /**
         * Called once for each comment that postComment accepts and sends.
         */
        void onNewComment(VodNewCommentEvent event);
    }
}
