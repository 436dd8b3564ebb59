/*
 * Collects playback quality rows for one live player view and sends them through an
 * AbsertDanmuManager. The player drives it through ILiveWatchTaskCallback. onStart arms a 5-second
 * timeout message. onPlayStart opens a session, queues a QoS row for 3 seconds later and starts a
 * 60-second Timer that sends a per-minute row and, when stalls were counted, a stall row. Player
 * errors become small error numbers in error rows, and onStop or onFinish send an end row while a
 * session is open, then clear timers and queued messages. Rows are 14-slot arrays from
 * buildBaseData with a JSON payload in slot 10; onCaton and both stall reports change the stall
 * counter under this object's lock.
 */
package tv.douyu.control.manager.Dot;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.sdk.p2p.P2pConfigManager;
import com.evmeto.sdk.p2p.bean.P2pStreamInfoBean;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.AbsertDanmuManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.player.core.LivePlayerView;

public class LiveWatchTask implements ILiveWatchTaskCallback
{
    /**
     * 卡顿打点
     */
    private final String dotType0 = "0";
    /**
     * QOS打点
     */
    private final String dotType1 = "1";
    /**
     * 每分钟打点
     */
    private final String dotType2 = "2";
    /**
     * 播放错误打点
     */
    private final String dotType3 = "3";
    private final String dotType4 = "4";
    /**
     * 结束打点
     */
    private final String dotType5 = "5";

    /**
     * Handler message codes: msgReport triggers the start QoS row, and msgTimeout triggers an
     * error row with error number 0.
     */
    private final int msgReport = 0x110;

    private final int msgTimeout = 0x111;

    private static final String TAG = "LiveWatchTask";
    /**
     * Stalls since the last stall row. onCaton raises it, and the stall reports, buildStartData
     * and startTimers reset it.
     */
    private int catonCount;
    private long startTime;
    /**
     * Empty before the first frame and null after resetState; end rows are sent only while it is
     * non-empty.
     */
    private String sessionId = "";
    private P2pConfigManager p2pConfig;
    private String roomId;
    private LivePlayerView playerView;
    private RoomRtmpInfo roomRtmpInfo;
    private AbsertDanmuManager danmuManager;
    private Timer timer;
    private TimerTask timerTask;
    private PlayHandler handler;
    /**
     * Receive-byte total captured when the timers start; the first per-minute row measures from
     * it.
     */
    private long bytesBase = 0;

    public LiveWatchTask(LivePlayerView playerView) {
        this.playerView = playerView;
        p2pConfig = playerView.getP2pConfigManager();
        // The no-argument Handler constructor binds to the current thread's Looper, so this object
        // must be built on a thread that has one.
        handler = new PlayHandler(this);
    }

    public void setDanmuManager(AbsertDanmuManager danmuManager) {
        this.danmuManager = danmuManager;
    }

    /**
     * Runs on the handler's thread, called from PlayHandler; unknown codes are ignored.
     */
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case msgReport:
                reportQos();
                break;
            case msgTimeout:
                reportTimeout();
                break;
            default:
                break;
        }
    }

    public void sendDelayedTimeout() {
        if (handler != null) {
            // Unless removed first, the message fires after 5,000 ms and reportTimeout sends error
            // number 0. onPlayStart, onPlayerError and resetState can remove it.
            handler.sendEmptyMessageDelayed(msgTimeout, 5000);
        }
    }

    @Override
    public void setRoomRtmpInfo(RoomRtmpInfo roomRtmpInfo)
    {
        this.roomRtmpInfo = roomRtmpInfo;
    }

    @Override
    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    @Override
    public synchronized void onCaton()
    {
        // Uses the same lock as the synchronized block in reportCaton and reportCatonEnd.
        catonCount++;
    }

    @Override
    public void onPlayerError(int errorGroup, int errCode)
    {
        int errorType;
        // Only group -10000 is reported. Listed codes map to error numbers 1 to 7, and any other
        // code in that group takes -1313558101 and goes out with the raw code as spec_error.
        if (errorGroup == -10000)
        {
            switch (errCode)
            {
                case -110:
                    errorType = 1;
                    break;
                case -111:
                    errorType = 2;
                    break;
                case -808465656:
                    errorType = 3;
                    break;
                case -825242872:
                    errorType = 4;
                    break;
                case -858797304:
                    errorType = 5;
                    break;
                case -875574520:
                    errorType = 6;
                    break;
                case -101010:
                    errorType = 7;
                    break;
                default:
                    // 未识别的错误码,连同原始错误码一起上报
                    errorType = -1313558101;
                    break;
            }
        }
        else
        {
            // 非播放器错误,不上报
            errorType = -256;
        }
        // Any player error cancels the pending timeout row, whether or not the error is reported.
        if (handler != null && handler.hasMessages(msgTimeout)) {
            handler.removeMessages(msgTimeout);
        }
        // Example: group -10000 with code -111 sends error_num 2; code -5 in that group sends
        // error_num -1313558101 with spec_error "-5"; any other group sends nothing.
        if (errorType != -256) {
            if (errorType != -1313558101) {
                reportError(errorType);
            } else {
                reportSpecError(errCode, errorType);
            }
        }
    }

    @Override
    public void onStart()
    {
        sendDelayedTimeout();
    }

    @Override
    public void onPlayStart()
    {
        startTime = System.currentTimeMillis();
        // A new id for each first frame; every later row of this session carries it in slot 11.
        sessionId = DYNumberUtils.randomId();
        if (playerView != null) {
            long startSetTime = playerView.getStartSetVideoUrlTime();
            // When the recorded start time equals -110, the timeout stays pending.
            if (startSetTime != -110L) {
                // Whole seconds since the URL was set: 4,900 ms gives 4 and cancels the timeout,
                // while 5,200 ms gives 5 and leaves it pending.
                long apart = (System.currentTimeMillis() - startSetTime) / 1000;
                if (apart < 5 &&handler != null) {
                    handler.removeMessages(msgTimeout);
                }
            }
        }
        if (handler != null) {
            // The start QoS row goes out 3,000 ms after the first frame.
            handler.sendEmptyMessageDelayed(msgReport, 3000);
        }
        startWatch();
    }

    /**
     * Resets the stall count, takes the byte baseline and wipes the saved total before scheduling,
     * so the first per-minute row measures from now. stopTimers cancels any earlier Timer first,
     * which keeps a single one running.
     */
    private void startTimers() {
        catonCount = 0;
        bytesBase = getTotalRxBytes();
        clearBytes();
        stopTimers();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                reportCaton();
            }
        };
        // First run after 60,000 ms and then every 60,000 ms, on the Timer's own thread rather
        // than the handler's.
        timer.schedule(timerTask, 60 * 1000, 60 * 1000);
    }

    private void reportCaton() {
        // The per-minute row is sent outside the lock; only the stall row below reads and resets
        // the counter.
        sendData(buildQosData());
        synchronized (this) {
            if (catonCount > 0) {
                String[] data = buildBitrateData();
                JSONObject object = JSON.parseObject(data[10]);
                object.put("caton_type", "0");
                data[10] = JSON.toJSONString(object);
                sendData(data);
                // When the P2P layer reports a stall in progress, the count restarts at 1 so the
                // next row already includes it.
                if (p2pConfig.isStalled()) {
                    catonCount = 1;
                } else {
                    catonCount = 0;
                }
                p2pConfig.onBufferStart();
            }
        }
    }

    /**
     * Matches the stall part of reportCaton but marks caton_type "1". Exceptions are caught and
     * printed, so onFinish goes on to its end report.
     */
    private synchronized void reportCatonEnd() {
        try {
            if (catonCount > 0) {
                String[] data = buildBitrateData();
                JSONObject object = JSON.parseObject(data[10]);
                object.put("caton_type", "1");
                data[10] = JSON.toJSONString(object);
                sendData(data);
                if (p2pConfig.isStalled()) {
                    catonCount = 1;
                } else {
                    catonCount = 0;
                }
                p2pConfig.onBufferStart();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void sendData(String[] data) {
        try {
            // Rows are dropped without notice when no manager is set or when reporting throws.
            if (danmuManager != null) {
                // Debug builds log every slot as [index]：value.
                if (DYEnvConfig.isDebug) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Data is ");
                    for (int i = 0; i < data.length; i++) {
                        builder.append("[").append(i).append("]：").append(data[i]);
                    }
                    MasterLog.verbose("DOTPLAYER_356_PLAY_POINT_LOG", builder.toString());
                }
                danmuManager.reportData(data);
            }
        } catch (Exception e) {

        }

    }

    public void reportUs() {
        sendData(buildUsData());
    }

    /**
     * 播放地址
     */
    private String getPlayerUrl() {
        String url;
        // Prefers the URL the P2P config currently reports and falls back to the room's RTMP info.
        url = TextUtils.isEmpty(p2pConfig.currentUrl) ? getPlayUrl() : p2pConfig.currentUrl;
        return url;
    }

    public String getPlayUrl() {
        String playUrl = "";
        if (roomRtmpInfo != null) {
            // With player1 disabled, or with player1 enabled but empty, the URL is rtmpUrl + "/" +
            // rtmpLive; otherwise it is the player1 value. It is empty when no room info is set.
            if (!AppConfig.getInstance().isPlayer1Enabled()) {
                playUrl = roomRtmpInfo.getRtmpUrl() + "/" + roomRtmpInfo.getRtmpLive();
            } else {
                if (!TextUtils.isEmpty(roomRtmpInfo.getPlayer1())) {
                    playUrl = roomRtmpInfo.getPlayer1();
                } else {
                    playUrl = roomRtmpInfo.getRtmpUrl() + "/" + roomRtmpInfo.getRtmpLive();
                }
            }

        }
        return playUrl;
    }

    private String[] buildQosData() {
        String[] data = buildBaseData(dotType2);
        // Holds the bytes received since the previous per-minute row; the call also saves the
        // current total.
        data[9] = String.valueOf(calcBandwidthDelta());
        Map<String, String> dataMap = new HashMap<>();
        if (p2pConfig.isP2pActive()) {
            dataMap.put("pn", p2pConfig.getStatsParams().get("pn"));
        }
        PlayerQoS playerQoS = getCurrentQos();
        if (playerQoS != null) {
            fillQosParams(playerQoS, dataMap, dotType2);
        }
        data[10] = JSON.toJSONString(dataMap);
        return data;
    }

    private String[] buildStartData() {
        String[] data = buildBaseData(dotType1);
        // Building this row has side effects: it zeroes the stall count and resets the P2P config.
        catonCount = 0;
        p2pConfig.reset();
        Map<String, String> dataMap = new HashMap<>();
        if (p2pConfig.isP2pActive()) {
            dataMap.put("pn", p2pConfig.getStatsParams().get("pn"));
        }
        PlayerQoS playerQoS = getCurrentQos();
        if (playerQoS != null) {
            fillQosParams(playerQoS, dataMap, dotType1);
        }
        data[10] = JSON.toJSONString(dataMap);
        return data;
    }

    public String[] buildBitrateData() {
        String[] data = buildBaseData(dotType0);
        // The stall row copies "pn" only when it is non-empty, whereas the other builders check
        // isP2pActive. "bt" is put without a check.
        data[2] = String.valueOf(catonCount);
        Map<String, String> dataMap = p2pConfig.getStatsParams();
        Map<String, String> currentMap = new HashMap<>();
        if (!TextUtils.isEmpty(dataMap.get("pn"))){
            currentMap.put("pn", dataMap.get("pn"));
        }
        currentMap.put("bt", dataMap.get("bt"));
        data[10] = JSON.toJSONString(currentMap);
        return data;
    }

    public String[] buildErrorData(int errorType) {
        String[] data = buildBaseData(dotType3);
        Map<String, String> dataMap = p2pConfig.getStatsParams();
        Map<String, String> currentMap = new HashMap<>();
        if (p2pConfig.isP2pActive()) {
            currentMap.put("pn", dataMap.get("pn"));
        }
        currentMap.put("error_num", String.valueOf(errorType));
        data[10] = JSON.toJSONString(currentMap);
        return data;
    }

    public String[] buildUsData() {
        String[] data = buildBaseData(dotType4);
        Map<String, String> dataMap = p2pConfig.getStatsParams();
        Map<String, String> currentMap = new HashMap<>();
        // Both keys are put whether or not P2P is active.
        currentMap.put("pn", dataMap.get("pn"));
        currentMap.put("us", dataMap.get("us"));
        data[10] = JSON.toJSONString(currentMap);
        return data;
    }

    public String[] buildEndData() {
        String[] data = buildBaseData(dotType5);
        Map<String, String> dataMap = p2pConfig.getStatsParams();
        Map<String, String> currentMap = new HashMap<>();
        if (p2pConfig.isP2pActive()) {
            currentMap.put("pn", dataMap.get("pn"));
        }
        PlayerQoS playerQoS = getCurrentQos();
        if (playerQoS != null) {
            fillQosParams(playerQoS, currentMap, dotType5);
        }
        data[10] = JSON.toJSONString(currentMap);
        return data;
    }

    private String[] buildBaseData(String dotType) {
        // Slots 0 to 12 follow the layout in DotManager.buildDotData. Slot 13 holds the room's
        // client IP or "-1", and slot 10 starts empty for the caller to fill.
        String[] data = new String[14];
        data[0] = UserInfoManger.getInstance().hasNickname() ? UserInfoManger.getInstance().getUid() : "0";
        data[1] = TextUtils.isEmpty(roomId) ? "" : roomId;
        data[2] = "0";
        data[3] = getPlayerUrl();
        Map<String, String> p2pMap = p2pConfig.getStatsParams();
        if (p2pConfig.isP2pActive()) {
            data[4] = p2pMap.get("pn");
        } else {
            data[4] = getCdnName();
        }
        data[5] = p2pConfig.isP2pActive() ? "1" : "0";
        data[6] = DYUUIDUtils.getUuid();
        data[7] = dotType;
        data[8] = "1";
        data[9] = "0";
        data[10] = "";
        data[11] = sessionId;
        data[12] = playerView != null && playerView.isOnlyAudio() ? "1" : "0";
        data[13] = roomRtmpInfo != null && !TextUtils.isEmpty(roomRtmpInfo.getClientIP())?roomRtmpInfo.getClientIP():"-1";
        return data;
    }

    private String getCdnName() {
        String cdnName = "";
        // The CDN name is used only when the RTMP info belongs to the current room; otherwise it
        // is empty.
        if (roomRtmpInfo != null && TextUtils.equals(roomId, roomRtmpInfo.getRoomId())) {
            cdnName = roomRtmpInfo.getRtmp_cdn();
        }
        return cdnName;
    }

    private long calcBandwidthDelta() {
        // Uses the same scheme as DotManager.calcBandwidthDelta with bytesBase as the first
        // baseline. Example: bytesBase 2,000,000, nothing saved and 2,600,000 now gives 600,000
        // and saves 2,600,000; a minute later at 3,100,000 it gives 500,000.
        long savedBytes = getSavedBytes("bytes");
        long bandWidth = 0;
        if (savedBytes == 0) {
            //1分钟之内第一次上传的时候,重新获取一次带宽
            bandWidth = getTotalRxBytes() - this.bytesBase;
            MasterLog.verbose(TAG, "首次1分钟播放后获取带宽差值 " + bandWidth + " 1分钟后存入本地总带宽 " + getTotalRxBytes());
        } else {
            bandWidth = getTotalRxBytes() - savedBytes;
            MasterLog.verbose(TAG, "持续观看1分钟后存入本地总带宽 " + getTotalRxBytes());
        }
        saveBytes("bytes", getTotalRxBytes());
        return bandWidth;
    }

    private static long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes() == -1 ? 0 : TrafficStats.getTotalRxBytes();
    }

    private long getSavedBytes(String key) {
        return SoraApplication.getInstance().getBaseContext().getSharedPreferences("ByteTemp", Context.MODE_PRIVATE).getLong(key, 0);
    }

    private void clearBytes() {
        // commit writes synchronously, so the saved total is already cleared before startTimers
        // takes the new baseline.
        SoraApplication.getInstance().getBaseContext().getSharedPreferences("ByteTemp", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private void saveBytes(String key, long data) {
        SoraApplication.getInstance().getBaseContext().getSharedPreferences("ByteTemp", Context.MODE_PRIVATE).edit().putLong(key, data).apply();
    }

    private PlayerQoS getCurrentQos() {
        return playerView == null ? null : playerView.getCurrentPlayerQoS();
    }

    public void reportQos() {
        // Triggered by the msgReport message queued in onPlayStart.
        sendData(buildStartData());

    }

    public void startWatch() {
        startTimers();
    }

    public void stopTimers() {
        // Both the Timer and its task are cancelled and their references cleared, so startTimers
        // can create fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void reportTimeout() {
        sendData(buildErrorData(0));
    }

    public void reportError(int errorType) {
        sendData(buildErrorData(errorType));
    }

    public void reportSpecError(int errCode, int errorType) {
        try {
            String[] data = buildErrorData(errorType);
            // The error payload is parsed again to add spec_error as a string; any failure drops
            // the row.
            JSONObject jsonObject = JSON.parseObject(data[10]);
            jsonObject.put("spec_error", String.valueOf(errCode));
            data[10] = JSON.toJSONString(jsonObject);
            sendData(data);
        } catch (Exception e) {
        }
    }

    public void resetVideoUrlTime() {
        if (playerView != null) {
            playerView.resetStartSetVideoUrlTime();
        }
    }

    @Override
    public void onStop()
    {
        // resetState clears the session id, so a second stop after this one sends no second end
        // row.
        if (!TextUtils.isEmpty(sessionId))
        {
            sendEndReport();
        }
        resetState();
        p2pConfig.stopAll();
    }

    @Override
    public void onFinish()
    {
        // A stall that is still counted goes out first as a caton_type "1" row, ahead of the end
        // row.
        onCatonEnd();
        if (!TextUtils.isEmpty(sessionId))
        {
            sendEndReport();
        }
        resetState();
        p2pConfig.stopAll();
    }

    @Override
    public void onCatonEnd()
    {
        reportCatonEnd();
    }

    public void resetState() {
        resetVideoUrlTime();
        stopTimers();
        // With the session cleared, the timers stopped and both messages removed, no further row
        // is queued or scheduled for this session.
        startTime = 0;
        sessionId = null;
        if (handler != null) {
            handler.removeMessages(msgReport);
            handler.removeMessages(msgTimeout);
        }
    }

    private void sendEndReport() {
        sendData(buildEndData());
    }

    /**
     * Follows DotManager.fillQosParams, but here types 2 and 5 also add P2P byte counts. tw uses
     * startTime from onPlayStart: a first frame 125,000 ms ago gives 125.
     */
    private Map<String, String> fillQosParams(PlayerQoS qos, Map<String, String> dataMap, String dotType) {
        if (TextUtils.equals(dotType, dotType1)) {
            dataMap.put("s_ip", qos.mServerIP);
            dataMap.put("vbr", "" + qos.mBitRate);
            dataMap.put("wid", "" + qos.mVideoWidth);
            dataMap.put("hit", "" + qos.mVideoHeight);
            dataMap.put("sd", "" + qos.mSWDecoder);
            dataMap.put("br", Build.BRAND);
            dataMap.put("mod", Build.MODEL);
            dataMap.put("os", "android");
            dataMap.put("osv", Build.VERSION.RELEASE);
        } else if (TextUtils.equals(dotType, dotType2)) {
            dataMap.put("spd", "" + qos.mDownloadSpeed);
            dataMap.put("av_diff", "" + qos.mAVDiff);
            dataMap.put("dfnum", "" + qos.mVideoFrameDrops);
            dataMap.put("cpu", "" + qos.mCpuPercent);
            dataMap.put("dl_dur", "" + qos.mDelay);
            dataMap.put("dl", "" + qos.mDownloadedBytes);
            dataMap.put("tdl", "" + qos.mTotalDownloadedBytes);
            fillP2pStats(dataMap);
        } else if (TextUtils.equals(dotType, dotType5)) {
            dataMap.put("dl", "" + qos.mDownloadedBytes);
            dataMap.put("tdl", "" + qos.mTotalDownloadedBytes);
            dataMap.put("tw", "" + (System.currentTimeMillis() - startTime) / 1000);
            fillP2pStats(dataMap);
        }
        return dataMap;
    }

    private void fillP2pStats(Map<String, String> dataMap) {
        if (dataMap == null)
            return;
        // Stream stats are read and reset only while P2P is active; a null stream info still gets
        // the reset.
        if (p2pConfig.isP2pActive()) {
            P2pStreamInfoBean streamInfo = p2pConfig.getStreamInfo();
            if (streamInfo != null) {
                dataMap.put("pdl", String.valueOf(streamInfo.getP2pSize()));
                dataMap.put("pcdl", String.valueOf(streamInfo.getHttpSize()));
            }
            p2pConfig.resetStreamStats();
        }
    }

    /**
     * A static class holding a weak reference, so queued messages do not keep the task alive;
     * messages that arrive after the task is collected are dropped.
     */
    private static class PlayHandler extends Handler {
        private WeakReference<LiveWatchTask> taskRef;

        public PlayHandler(LiveWatchTask watchTask) {
            this.taskRef = new WeakReference<>(watchTask);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (taskRef != null) {
                LiveWatchTask task = taskRef.get();
                if (task != null) {
                    task.dispatchMessage(msg);
                }
            }
        }
    }
}
