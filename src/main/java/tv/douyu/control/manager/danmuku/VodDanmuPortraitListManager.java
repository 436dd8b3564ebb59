/*
 * Keeps video-on-demand danmu grouped by whole second of playback and replays each second's group
 * to a listener as the player moves forward. Server messages arrive through the anonymous callback
 * that connect installs. Other users' broadcasts and the user's own sends are bucketed by addDanmu
 * into a pending map until an AsyncTask has grouped the history list; its onPostExecute then
 * installs the grouped map and merges the pending entries into it. onProgressChanged finds the
 * bucket for the current second and hands a copy to a pooled UpdateTask. Sending is gated by
 * network, connection and account checks, and by a server-set cooldown that a Timer counts down.
 */
package tv.douyu.control.manager.danmuku;

import air.tv.douyu.comics.R;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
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
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.model.bean.VodGiftBean;
import tv.douyu.vod.event.VodDanmuEvent;
import tv.douyu.vod.event.VodGiftNotifyEvent;
import tv.douyu.vod.event.VodMuteEvent;
import tv.douyu.vod.event.VodNewCommentEvent;
import tv.douyu.vod.event.VodRankInfoUpdateEvent;
import tv.douyu.vod.listener.VodDanmuListener;

public class VodDanmuPortraitListManager extends AbsertDanmuManager {
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    /**
     * Used when the server sends no level; both level fields start at it, so the listener only
     * hears about a level that differs.
     */
    public static final int DEFAULT_LEVEL = 63;
    public static final int MILLIS_PER_SECOND = 1000;

    private static final String TAG = "VodDanmuPortraitListManager";

    /**
     * Keyed by playback second (timeline milliseconds / 1000); replaced wholesale by the grouping
     * task's result.
     */
    private LongSparseArray<List<HistoryDanmuBean>> historyByTime = new LongSparseArray<>();
    /**
     * Holds danmu that arrive before the history has been grouped; onProgressChanged reads it
     * while historyLoaded is false.
     */
    private LongSparseArray<List<HistoryDanmuBean>> pendingByTime = new LongSparseArray<>();
    private AsyncTask historyTask;
    private VodDanmuListener danmuListener;
    private int danmuLevel = DEFAULT_LEVEL;
    private int lastDanmuLevel = DEFAULT_LEVEL;
    /**
     * Seconds left before a normal send is allowed; written under cooldownLock by both the server
     * callback and the timer thread.
     */
    private int sendCooldownSeconds;
    private Timer cooldownTimer;
    private final Object cooldownLock = new Object();
    private boolean historyLoaded;
    /**
     * -1 means no second has fired yet, so second 0 can still trigger a replay.
     */
    private long lastPlaybackSecond = -1L;

    public void setDanmuListener(VodDanmuListener listener) {
        danmuListener = listener;
    }

    @Override
    public DanmuConnectManager.Type getType() {
        return connectType;
    }

    @Override
    public void connect(String roomId, List<DanmuServerInfo> dmserver) {
        super.connect(roomId, dmserver);
        // Installs this class's callback after the base connect, so server messages reach the
        // handlers below.
        setDanmuCallBack(danmuCallBack);
    }

    /** Reports a comment (its sender's uid and its message id); the answer is onRcvVideoChatReportRes. */
    public void reportComment(String uid, String mid) {
        danmuClient.report(uid, mid, 0);
    }

    public void sendDanmu(String rid, String content) {
        danmuClient.sendMessage(rid, content, 0);
    }

    /**
     * Returns -1 when the content is blank or a send check fails, and 0 after sending. sendType 1
     * skips the cooldown check.
     */
    public int sendDanmuAtTime(String content, long time, int sendType) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.show((CharSequence) "请输入弹幕");
            return -1;
        }

        if (!canSendDanmu(sendType)) {
            return -1;
        }

        danmuClient.sendVideoDanmu(content, 0, time, sendType);

        HistoryDanmuBean bean = new HistoryDanmuBean();
        bean.setContent(content);
        bean.setColor("0");
        // For a time in second s of 2 or more this yields (s-2)*1000+999; e.g. 5300 gives
        // 5300-(1000+1+300)=3999, bucket second 3. Any time below 2000 goes negative and is
        // clamped to 0.
        long timeline = time - (1000 + 1 + time % 1000);
        if (timeline < 0) {
            timeline = 0;
        }
        bean.setTimeLine(String.valueOf(timeline));
        bean.setUid(UserInfoManger.getInstance().getUid());
        // Stored locally so it replays when playback reaches that second; the listener also gets
        // it at once, both as a danmu and as a new comment.
        addDanmu(bean);
        if (danmuListener != null) {
            danmuListener.onDanmuEvent(new VodDanmuEvent(bean));
            VideoCommentBean videoCommentBean = VideoCommentBean.parseVideoComment(bean);
            danmuListener.onNewComment(new VodNewCommentEvent(videoCommentBean));
        }
        return 0;
    }

    public void reloadDanmu(String rid, boolean isConnectServer) {
        // The callback is passed only when isConnectServer is true. A running grouping task is
        // cancelled so its onPostExecute cannot install a map for the previous video.
        connectRoom(rid, isConnectServer ? danmuCallBack : null);
        if (historyTask != null) {
            historyTask.cancel(true);
        }
        clearCache();
    }

    public void clearCache() {
        if (historyByTime != null) {
            historyByTime.clear();
        }
        if (pendingByTime != null) {
            pendingByTime.clear();
        }
        historyLoaded = false;
        // Reset so the first progress update after a reload fires, even at the same second.
        lastPlaybackSecond = -1L;
    }

    private DanmuConnectManager.Type connectType = DanmuConnectManager.Type.VIDEO;

    /**
     * Checks run in order and the first failure returns false. Each failure shows a toast, except
     * the nickname check, which returns silently.
     */
    private boolean canSendDanmu(int sendType) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show((CharSequence) "网络已断开");
            return false;
        }
        if (!DanmuState.isConnected()) {
            ToastUtils.show((CharSequence) "弹幕服务器没有连接成功");
            return false;
        }
        if (!UserInfoManger.getInstance().hasNickname()) {
            return false;
        }
        // The stored phone_status must be exactly "1".
        if (!TextUtils.equals("1", UserInfoManger.getInstance().getUserString("phone_status"))) {
            ToastUtils.show((CharSequence) "请先绑定手机号");
            return false;
        }
        if (sendType != 1 && sendCooldownSeconds > 0) {
            String msg1 = String.format("您的发言CD还有%d秒", sendCooldownSeconds);
            ToastUtils.show((CharSequence) msg1);
            return false;
        }
        return true;
    }

    public void setConnectType(DanmuConnectManager.Type connectType) {
        this.connectType = connectType;
    }

    @Override
    public DanmuConnectManager.Type getConnectType() {
        return connectType;
    }

    private DanmuCallBack danmuCallBack = new DanmuCallBack() {
        @Override
        public void onError(ErrorBean bean) {
            MasterLog.debug(TAG, "onError");
            if (danmuListener != null) {
                danmuListener.onDanmuDestroy();
            }
        }

        @Override
        public void onRcvVideoChatReportRes(ChatReportRes res) {
            MasterLog.debug(TAG, "onRcvVideoChatReportRes");
            if (danmuListener != null) {
                danmuListener.onChatReported();
            }
        }

        @Override
        public void onRcvVideoLoginRes(VideoLoginRes msg, boolean isFromHistory) {
            MasterLog.debug(TAG, "onRcvVideoLoginRes");
            // Login answers replayed from history are ignored; any mute type other than "0" is
            // passed on as a mute event.
            if (!isFromHistory && msg != null) {
                String mt = msg.getMt();
                if (!TextUtils.equals("0", mt)) {
                    if (danmuListener != null) {
                        danmuListener.onMuteEvent(new VodMuteEvent(mt, msg.getMtd()));
                    }
                }
            }
        }

        @Override
        public void onRcvVideoChatMsgBroadcast(VideoChatMsgBroadcast msg) {
            MasterLog.debug(TAG, "onRcvVideoChatMsgBroadcast ：");
            // Skips broadcasts from the current user, because sendDanmuAtTime has already stored
            // and shown that user's own danmu.
            if (msg != null && !TextUtils.equals(msg.getUid(), UserInfoManger.getInstance().getUid())) {
                HistoryDanmuBean historyDanmuBean = new HistoryDanmuBean();
                historyDanmuBean.setTimeLine(msg.getTl());
                historyDanmuBean.setUid(msg.getUid());
                historyDanmuBean.setColor(msg.getCol());
                historyDanmuBean.setContent(msg.getCtt());
                addDanmu(historyDanmuBean);
            }
        }

        @Override
        public void onRcvVideoError(VideoError msg) {
            if (danmuListener != null) {
                danmuListener.onDanmuMessage(msg.getEc());
            }
            MasterLog.debug(TAG, "onRcvVideoError ： errorCode:" + msg.getEc());
        }

        @Override
        public void onRcvFirst6RmbSuc(First6RmbSucBean first6RmbSucBean) {
            FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(first6RmbSucBean);
        }

        @Override
        public void onRcvVideoMuteBean(VideoMuteBean videoMuteBean) {
            MasterLog.debug(TAG, "onRcvVideoMuteBean ：");
            if (videoMuteBean != null) {
                String muteType = videoMuteBean.getMt();
                // Mute type "0" closes danmu through onDanmuClose; any other value is forwarded
                // with its duration field.
                if (!TextUtils.equals("0", muteType)) {
                    if (danmuListener != null) {
                        danmuListener.onMuteEvent(new VodMuteEvent(muteType, videoMuteBean.getMtd()));
                    }
                } else {
                    if (danmuListener != null) {
                        danmuListener.onDanmuClose();
                    }
                }

            }
        }

        @Override
        public void onRcvVideoChatMsgRes(VideoChatMsgRes msg) {
            if (msg != null) {
                MasterLog.debug(TAG, "onRcvVideoChatMsgRes ");
                String tmpLevel = msg.getNl();
                // An empty level falls back to DEFAULT_LEVEL; onDanmuCountChanged fires only when
                // the value changes.
                if (!TextUtils.isEmpty(tmpLevel)) {
                    danmuLevel = DYNumberUtils.parseInt(msg.getNl());
                } else {
                    danmuLevel = DEFAULT_LEVEL;
                }
                if (danmuLevel != lastDanmuLevel) {
                    lastDanmuLevel = danmuLevel;
                    if (danmuListener != null) {
                        danmuListener.onDanmuCountChanged(danmuLevel);
                    }
                }
                String cd = msg.getCd();
                //防刷屏消息
                if (DYNumberUtils.parseInt(msg.getMtype()) != FLAG_ON && !TextUtils.isEmpty(cd)) {
                    synchronized (cooldownLock) {
                        sendCooldownSeconds = DYNumberUtils.parseInt(cd) / 1000;
                        if (sendCooldownSeconds > 0) {
                            startSendCooldown();
                        }
                    }
                }
            }
        }

        @Override
        public void onRcvVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
            MasterLog.debug(TAG, "onRcvVideoMemberInfo");
            if (danmuListener != null) {
                danmuListener.onMemberEntered(videoMemberInfo);
                danmuListener.onRankInfoUpdate(new VodRankInfoUpdateEvent(videoMemberInfo != null ? videoMemberInfo.getRankUserInfos() : null));
            }
        }

        @Override
        public void onRcvVodGiftCount(VodGiftCountBean vodGiftCount) {
            super.onRcvVodGiftCount(vodGiftCount);
        }

        @Override
        public void onRcvVideoInfo(VideoInfobean videoInfoBean) {

        }

        @Override
        public void onRcvVideoTaskFinishNotify(VideoTaskFinishNotify videoTaskFinishNotify) {

        }

        @Override
        public void onRcvVodRankUpdateInfo(VodRankUpdateInfoBean deserializer) {
            if (deserializer != null && danmuListener != null) {
                danmuListener.onRankInfoUpdate(new VodRankInfoUpdateEvent(deserializer.getRankUserInfoList()));
            }
        }

        @Override
        public void onRcvVideoGiftNotifyMsgBroadcast(VideoGiftNotifyMsgBean msg) {
            MasterLog.debug(TAG, "onRcvVideoGiftNotifyMsgBroadcast ：");
            if (danmuListener == null || danmuListener.getContext() == null) {
                return;
            }
            VodGiftManager giftManager = danmuListener.getGiftManager();
            if (giftManager == null) {
                return;
            }
            // Only notifications about the current user's own gifts are handled. opt 0 posts a
            // gift event; opt 1 looks up the gift and sends a danmu at the current position with
            // sendType 1, so the cooldown does not block it. An unparseable opt becomes -1 and
            // nothing happens. hits defaults to 1.
            if (TextUtils.equals(UserInfoManger.getInstance().getUid(), msg.getUid())) {
                int giftType = DYNumberUtils.parseInt(msg.getOpt(), -1);
                VodGiftNotifyEvent event = new VodGiftNotifyEvent(giftType);
                event.setGiftUrl(msg.getGid());
                event.setGiftIcon(msg.getVid());
                event.setGiftName(msg.getUid());
                int count = DYNumberUtils.parseInt(msg.getHits(), 1);
                event.setGiftCount(count);
                if (giftType == 0) {
                    danmuListener.onGiftNotify(event);
                } else if (giftType == 1) {
                    VodGiftBean tmpVodGiftBean = giftManager.findGift(msg.getGid());
                    if (tmpVodGiftBean != null) {
                        String uName = UserInfoManger.getInstance().getNickname();
                        String gName = tmpVodGiftBean.getName();
                        String str = danmuListener.getContext().getString(R.string.vod_gift_danmu, uName, count, gName);
                        sendDanmuAtTime(str, danmuListener.getCurrentPosition(), 1);
                    } else {
                        MasterLog.verbose(TAG, "Singlee VideoGiftNotifyMsgBean vodGiftBean is null");
                    }
                }
            }
        }
    };

    /**
     * Runs one Timer at a time: the first tick comes after one second and later ticks follow every
     * second, each decrementing under the lock. At zero the timer cancels itself and clears the
     * field, so the next cooldown creates a new one. For a count of 3, sends reopen after about
     * three seconds.
     */
    private void startSendCooldown() {
        if (cooldownTimer == null) {
            cooldownTimer = new Timer();
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    synchronized (cooldownLock) {
                        sendCooldownSeconds--;
                        if (sendCooldownSeconds <= 0) {
                            sendCooldownSeconds = 0;
                            cooldownTimer.cancel();
                            cooldownTimer = null;
                        }
                    }
                }
            };
            cooldownTimer.schedule(tt, 1000L, 1000L);
        }
    }

    /**
     * historyLoaded stays as it is until the task finishes, so danmu arriving meanwhile keep going
     * to pendingByTime once it has been set false.
     */
    public void loadHistoryDanmu(List<HistoryDanmuBean> danmuList) {
        historyByTime.clear();
        historyTask = new OrderHistoryDanmuAsyncTask().execute(danmuList);
    }

    private void addDanmu(HistoryDanmuBean bean) {
        if (historyLoaded) {
            addTimedDanmu(bean);
        } else {
            // Bucket second from the timeline in milliseconds, e.g. "12500" gives 12.
            Long time = DYNumberUtils.parseLong(bean.getTimeLine()) / 1000L;
            List<HistoryDanmuBean> beanList = pendingByTime.get(time);
            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            // Locks the list because UpdateTask copies bucket lists under the same lock.
            synchronized (beanList) {
                beanList.add(bean);
            }
            pendingByTime.put(time, beanList);
        }
    }

    private void addTimedDanmu(HistoryDanmuBean bean) {
        Long time = DYNumberUtils.parseLong(bean.getTimeLine()) / 1000L;
        List<HistoryDanmuBean> beanList = historyByTime.get(time);
        if (beanList == null) {
            beanList = new ArrayList<>();
        }
        synchronized (beanList) {
            beanList.add(bean);
        }
        historyByTime.put(time, beanList);
    }

    private class OrderHistoryDanmuAsyncTask extends AsyncTask<List<HistoryDanmuBean>, Void, LongSparseArray<List<HistoryDanmuBean>>> {
        @Override
        protected LongSparseArray<List<HistoryDanmuBean>> doInBackground(List<HistoryDanmuBean>... lists) {
            // Runs off the main thread and groups only the first list passed to execute.
            return groupByTime(lists[0]);
        }

        @Override
        protected void onPostExecute(LongSparseArray<List<HistoryDanmuBean>> result) {
            // Runs on the main thread. The flag is set and the map swapped before the merge, so
            // later addDanmu calls go straight to the grouped map. Pending danmu are appended
            // after the history items of the same second.
            historyLoaded = true;
            historyByTime = result;
            // merge danmu received before the history was loaded, keyed by second
            if (pendingByTime != null && pendingByTime.size() > 0) {
                for (int i = 0; i < pendingByTime.size(); i++) {
                    long second = pendingByTime.keyAt(i);
                    List<HistoryDanmuBean> mergedList = historyByTime.get(second);
                    if (mergedList == null) {
                        mergedList = new ArrayList<>();
                    }
                    mergedList.addAll(pendingByTime.valueAt(i));
                    historyByTime.put(second, mergedList);
                }
            }
        }
    }

    /**
     * Buckets by timeline second and keeps each bucket in input order.
     */
    private LongSparseArray<List<HistoryDanmuBean>> groupByTime(List<HistoryDanmuBean> historyDanmuList) {
        LongSparseArray<List<HistoryDanmuBean>> resultMap = new LongSparseArray<>();
        for (HistoryDanmuBean bean : historyDanmuList) {
            Long time = DYNumberUtils.parseLong(bean.getTimeLine()) / 1000L;
            List<HistoryDanmuBean> beanList = resultMap.get(time);
            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            beanList.add(bean);
            resultMap.put(time, beanList);
        }
        return resultMap;
    }

    /**
     * curTime is in milliseconds, so 12345 gives second 12, and later calls within second 12
     * return early. lastPlaybackSecond moves only when a bucket exists, so seconds with no danmu
     * are looked up again on every call.
     */
    public void onProgressChanged(long curTime) {
        if (curTime < 0) {
            return;
        }
        final long curSecond = curTime / 1000L;
        if (lastPlaybackSecond == curSecond) {
            return;
        }
        List<HistoryDanmuBean> danmuList = null;
        if (historyLoaded && historyByTime != null && historyByTime.size() > 0) {
            danmuList = historyByTime.get(curSecond);
        } else if (pendingByTime != null) {
            danmuList = pendingByTime.get(curSecond);
        }
        if (danmuList != null) {
            lastPlaybackSecond = curSecond;
            ThreadPoolUtils.execute(new UpdateTask(danmuList));
        }
    }

    /**
     * Lets the current second fire again, e.g. after a seek back into it.
     */
    public void resetPlaybackPosition() {
        lastPlaybackSecond = -1L;
    }

    /**
     * Copies the bucket so danmu added later do not change a replay in progress. The wait between
     * items is 1000/size ms, e.g. 4 items wait 250 ms each; buckets of more than 1000 items wait
     * 0.
     */
    class UpdateTask implements Runnable {
        private List<HistoryDanmuBean> danmuList;
        private int sleepMillis;

        public UpdateTask(List<HistoryDanmuBean> danmuList) {
            if (danmuList != null) {
                synchronized (danmuList) {
                    this.danmuList = new ArrayList<>(danmuList);
                }
            }
            if (this.danmuList != null && !this.danmuList.isEmpty()) {
                this.sleepMillis = MILLIS_PER_SECOND / this.danmuList.size();
            }
        }


        @Override
        public void run() {
            if (danmuList != null && !danmuList.isEmpty()) {
                for (int i = 0; i < danmuList.size(); i++) {
                    HistoryDanmuBean bean = danmuList.get(i);
                    VodDanmuEvent danmuEvent = new VodDanmuEvent(bean);
                    if (danmuListener != null) {
                        danmuListener.onDanmuEvent(danmuEvent);
                    }
                    // Runs on a pool thread, so the listener is called off the main thread and the
                    // bucket spreads over roughly one second.
                    SystemClock.sleep(sleepMillis);
                }

            }
        }
    }
}
