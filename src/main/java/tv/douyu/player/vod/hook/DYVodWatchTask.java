/*
 * Tracks one watch session of a video and emits dot events: start, pause, a heartbeat every
 * interval, stall statistics and a watch-end event carrying durations. All session state is
 * guarded by this instance's monitor, because heartbeats run on a Timer thread inside synchronized
 * blocks. bindTarget then onStart begin a session. Pause and resume shift the heartbeat deadline
 * by the paused time. onStop, onRelease, onProgressReport and onTargetClosed end the session, and
 * reportWatchTime derives the final duration from the pending deadline.
 */
package tv.douyu.player.vod.hook;

import android.text.TextUtils;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.player.PlayerDotManager;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.base.utils.EncryptionUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;

public class DYVodWatchTask implements VodWatchTaskCallback {

    private static final int HEARTBEAT_INTERVAL_MS = 45000;

    private PlayerDotManager dotManager;
    private String videoId;
    private String targetId;
    private boolean watching;
    private boolean paused;
    private boolean buffering;

    private long bufferStartTime;

    private int catonCount;
    private int catonDuration;
    /**
     * This is the deadline of the pending heartbeat. The time watched since the last heartbeat is
     * the interval minus the time left until this deadline.
     */
    private Date nextHeartbeatTime;
    private long pauseStartTime;

    private Timer heartbeatTimer;
    private long watchDuration;

    public DYVodWatchTask(String type) {
        dotManager = PlayerDotManager.create(SoraApplication.getInstance().getGlobalVaries().getPlayerDotConfig());
        dotManager.setType(type);
    }

    @Override
    public void bindTarget(String targetId) {
        this.targetId = targetId;
        dotManager.setTargetId(targetId);
    }

    @Override
    public void onRelease(String targetId) {
        onStop();
    }

    @Override
    public synchronized void onStart(String videoId) {
        this.videoId = videoId;

        dotManager.setVideoId(videoId);
        // Only the first start of a session sets up the deadline, session id and timer. A repeat
        // onStart while playing just updates the video id.
        if (!watching) {
            nextHeartbeatTime = new Date(System.currentTimeMillis() + HEARTBEAT_INTERVAL_MS);
            // The session id hashes the current time, the device string and the video id, so each
            // new session gets a fresh id.
            dotManager.setSessionId(DYMD5Utils.md5(System.currentTimeMillis() + EncryptionUtil.buildUserDevice() + this.videoId));
            watching = true;
            dotManager.dotStart();
            scheduleHeartbeat();
        } else if (paused) {
            // For example, paused at 10000 and resumed at 13000 with a deadline of 40000 moves the
            // deadline to 43000. Paused time is then not counted as watched.
            long smallerStartTime = pauseStartTime;
            long biggerStartTime = System.currentTimeMillis();
            long stopDuration = biggerStartTime - smallerStartTime;
            nextHeartbeatTime = new Date(nextHeartbeatTime.getTime() + stopDuration);
            scheduleHeartbeat();
        }
        paused = false;
    }

    @Override
    public void onProgressReport(String videoId, int progress) {
        if (null != dotManager && !TextUtils.isEmpty(videoId)) {
            dotManager.dotProgress(videoId, String.valueOf(progress));
            // A progress report also ends the session, which sends the watch-end event.
            onStop();
        }
    }

    @Override
    public synchronized void onBufferStart() {
        buffering = true;
        // Each buffer start counts one stall, even if a buffer was already open.
        catonCount++;
        bufferStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void onBufferEnd() {
        buffering = false;
        // A bufferStartTime of zero means no buffer start was recorded, so no stall time is added.
        if (bufferStartTime != 0) {
            catonDuration += System.currentTimeMillis() - bufferStartTime;
        }
    }

    @Override
    public synchronized void onPause() {
        if (watching) {
            paused = true;
            // The timer is cancelled so that no heartbeat fires while paused. Resuming reschedules
            // it.
            cancelHeartbeat();
            pauseStartTime = System.currentTimeMillis();
            dotManager.dotPause();
        }
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    @Override
    public synchronized void onStop() {
        if (watching) {
            watching = false;

            cancelHeartbeat();
            reportWatchTime();
        }
    }

    @Override
    public synchronized void onTargetClosed(String targetId) {
        if (watching && TextUtils.equals(targetId, this.targetId)) {
            // Paused and buffering periods are closed out first, so the watch-end report ignores
            // pause time and includes the open stall.
            if (paused) {
                long stopDuration = System.currentTimeMillis() - pauseStartTime;
                nextHeartbeatTime = new Date(nextHeartbeatTime.getTime() + stopDuration);
            }
            if (buffering) {
                buffering = false;
                if (bufferStartTime != 0) {
                    catonDuration += System.currentTimeMillis() - bufferStartTime;
                }
            }
            onStop();
        }
    }

    /**
     * Runs once at the deadline on the Timer thread, then schedules the next run itself.
     */
    private class PlayerHeatBeatTask extends TimerTask {

        @Override
        public void run() {
            synchronized (DYVodWatchTask.this) {
                if (!watching || paused) {
                    return;
                }

                // For example, a window with 3000 ms of stalls adds 45000 - 3000 = 42000 ms of
                // watch time.
                watchDuration += HEARTBEAT_INTERVAL_MS - catonDuration;

                String catonInfo = "";
                if (catonDuration > 0) {
                    catonInfo = DYDotUtils.buildParams("caton_buffer_time", String.valueOf(catonDuration));
                }
                dotManager.dotHeartbeat(catonInfo);

                // This clears catonDuration, so each heartbeat window counts only its own stall
                // time.
                reportCatonStats();
                nextHeartbeatTime = new Date(System.currentTimeMillis() + HEARTBEAT_INTERVAL_MS);
                scheduleHeartbeat();
            }
        }

    }

    private void scheduleHeartbeat() {
        // Any previous timer is cancelled before a new one is made, so only one heartbeat is
        // pending at a time.
        cancelHeartbeat();
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new PlayerHeatBeatTask(), nextHeartbeatTime);
    }

    private void reportWatchTime() {
        if (nextHeartbeatTime != null) {
            // For example, a deadline of 100000 at time 70000 gives 45000 + 70000 - 100000 = 15000
            // ms since the last heartbeat. A negative value is clamped to 0.
            long lastWatchDuration = (HEARTBEAT_INTERVAL_MS + System.currentTimeMillis()) - nextHeartbeatTime.getTime();
            if (lastWatchDuration <= 0) {
                lastWatchDuration = 0;
            }
            watchDuration += lastWatchDuration;
            //实际观看时长："观看时长 – 卡顿时长"
            watchDuration = watchDuration - catonDuration;
            String catonInfo = null;
            if (catonDuration > 0) {
                catonInfo = String.valueOf(catonDuration);
            }

            reportCatonStats();
            if(!TextUtils.isEmpty(catonInfo)){
                dotManager.dotWatchEnd(DotUtil.toJsonPairs("caton_buffer_time",catonInfo,"last_time",String.valueOf(lastWatchDuration),"watch_time",String.valueOf(watchDuration)));
            }else {
                dotManager.dotWatchEnd(DotUtil.toJsonPairs("last_time",String.valueOf(lastWatchDuration),"watch_time",String.valueOf(watchDuration)));
            }
            // The accumulated watch time is reset so the next session starts from zero.
            watchDuration = 0;
        }
    }

    /**
     * The stall event is sent only when stalls were counted, but the stall duration is cleared in
     * every case.
     */
    private synchronized void reportCatonStats() {
        if (catonCount > 0) {
            //只上传有卡顿的情况
            dotManager.dotCaton(DotUtil.toJsonPairs("caton_buffer_time", String.valueOf(catonDuration),
                    "ec", String.valueOf(catonCount)));
            catonCount = 0;
        }
        catonDuration = 0;
    }

}
