/*
 * Drives the anchor-side countdown pendant for the official rotation room. loadCurrentChannel
 * chains two requests: the room id yields a channel id, and the channel id yields a play list.
 * buildProgramQueue keeps this room's programs that start today and have not ended. The head of
 * that queue becomes currentProgram, and scheduleCurrentProgram starts a CustomCountDownTimer
 * whose ticks refresh the pendant text and whose finish moves on to the next queued program.
 * programQueue, currentProgram and countDownTimer are shared across these callbacks; the timer is
 * replaced on each schedule and cancelled when the activity finishes.
 */
package tv.douyu.business.offcialroom;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveagent.controller.LiveMvpPresenter;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;
import java.util.LinkedList;

import tv.douyu.business.offcialroom.model.bean.OffcialRoomChannelBean;
import tv.douyu.business.offcialroom.model.bean.OffcialRoomPlayListBean;
import tv.douyu.business.offcialroom.model.bean.OffcialRoomProgramBean;
import tv.douyu.business.offcialroom.view.OffcialRoomAnchorPendant;
import tv.douyu.common.CustomCountDownTimer;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;

public class OffcialRoomAnchorPresenter extends LiveMvpPresenter<IOffcialRoomContract.IAnchorView> {
    /**
     * Filled in play-list order and consumed with poll, so after scheduling it holds only programs
     * still to come.
     */
    private LinkedList<OffcialRoomProgramBean> programQueue;//当前房间待调度的节目队列
    private OffcialRoomProgramBean currentProgram;//当前需要调度的节目
    private CustomCountDownTimer countDownTimer;//定时器
    private Context context;

    public OffcialRoomAnchorPresenter(Context context, OffcialRoomAnchorPendant pendant) {
        super(context);
        this.context = context;
        // The pendant becomes the attached view, so getView returns it for all text and visibility
        // updates.
        attachView(pendant);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        // Stops pending ticks so no callbacks touch the pendant after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * 初始化请求当前房间节目单
     */
    public void loadCurrentChannel() {
        // With an empty room id nothing is requested and the pendant stays as it is.
        String currRoomId = getCurrRoomId();
        if (!TextUtils.isEmpty(currRoomId)) {
            APIHelper.getInstance().getOffcialRoomChannel(currRoomId, new DefaultCallback<OffcialRoomChannelBean>() {
                @Override
                public void onSuccess(OffcialRoomChannelBean data) {
                    // onChannelLoaded is a helper declared in this anonymous callback, not an
                    // override, which lets it call the callback's own super.onSuccess before
                    // processing.
                    onChannelLoaded(data);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (MasterLog.isDebug()) {
                        MasterLog.debug("官方轮播直播间", "查询当前房间轮播频道失败：" + msg);
                    }
                }

                public void onChannelLoaded(OffcialRoomChannelBean data) {
                    super.onSuccess(data);
                    // A null result or an empty channel id ends the chain without changing the
                    // pendant.
                    if (data != null && !TextUtils.isEmpty(data.getChannelId())) {
                        if (MasterLog.isDebug()) {
                            MasterLog.debug("官方轮播直播间", "当前房间所在频道：" + data.getChannelId());
                        }
                        APIHelper.getInstance().getOffcialRoomPlayList(data.getChannelId(), new DefaultCallback<OffcialRoomPlayListBean>() {
                            @Override
                            public void onSuccess(OffcialRoomPlayListBean data) {
                                onPlayListLoaded(data);
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                if (MasterLog.isDebug()) {
                                    MasterLog.debug("官方轮播直播间", "查询当前房间轮播信息失败：" + msg);
                                }
                            }

                            public void onPlayListLoaded(OffcialRoomPlayListBean data) {
                                super.onSuccess(data);
                                if (MasterLog.isDebug()) {
                                    MasterLog.debug("官方轮播直播间", "请求节目单成功：" + data.toString());
                                }
                                // The queue is replaced only when the data and its play list are
                                // non-null; otherwise the previous queue, or null on first load,
                                // is what gets checked next.
                                buildProgramQueue(data);
                                if (programQueue != null && !programQueue.isEmpty()) {
                                    // poll removes the head, so the timer's finish handler later
                                    // moves on from the remaining entries.
                                    currentProgram = programQueue.poll();
                                    // When the view is detached, currentProgram is still set but
                                    // no countdown starts.
                                    if (isViewAttached()) {
                                        scheduleCurrentProgram();
                                    }
                                } else {
                                    if (MasterLog.isDebug()) {
                                        MasterLog.debug("官方轮播直播间", "节目单中没有当前房间轮播信息");
                                    }
                                    // No active program for this room today: the pendant is hidden
                                    // and any running timer is stopped.
                                    if (getView() != null)
                                        getView().showPendant(false);
                                    if (countDownTimer != null)
                                        countDownTimer.cancel();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 从节目单中找出当前房间的节目数据
     */
    private OffcialRoomProgramBean findCurrentProgram(OffcialRoomPlayListBean data) {
        // Returns the first program whose room id matches, or null. Unlike buildProgramQueue, it
        // applies no time check.
        if (data != null && data.getPlayList() != null) {
            for (OffcialRoomProgramBean program : data.getPlayList()) {
                if (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), program.getRoomId())) {
                    return program;
                }
            }
        }
        return null;
    }

    /**
     * 构建节目请求队列
     */
    private void buildProgramQueue(OffcialRoomPlayListBean data) {
        if (data != null && data.getPlayList() != null) {
            programQueue = new LinkedList<>();
            for (OffcialRoomProgramBean p : data.getPlayList()) {
                if (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), p.getRoomId())) {
                    if (isProgramActive(p)) {
                        programQueue.add(p);
                        if (MasterLog.isDebug()) {
                            MasterLog.debug("官方轮播直播间", "当前直播间轮播时间戳：" + p.getStartTime() + "-" + p.getEndTime());
                            MasterLog.debug("官方轮播直播间", "当前直播间轮播时段：" + p.getStartTimeStr() + "-" + p.getEndTimeStr());
                        }
                    }
                }
            }
        }
    }

    /**
     * A program is active if it starts on the same server day as now and its end, in seconds, is
     * strictly after the current server time. It may already have started. For example, a program
     * ending exactly at the current second is excluded.
     */
    private boolean isProgramActive(OffcialRoomProgramBean p) {
        return p != null
                && DYDateUtils.isSameDay(DYNetTime.getServerTimeSeconds() * 1000L, DYNumberUtils.parseLong(p.getStartTime()) * 1000L)
                && DYNumberUtils.parseLong(p.getEndTime()) > DYNetTime.getServerTimeSeconds();
    }

    /**
     * 设置挂件倒计时
     */
    private void scheduleCurrentProgram() {
        if (currentProgram != null) {
            // Start and end come as second strings and are converted to milliseconds for the
            // countdown.
            startCountDown(DYNumberUtils.parseLong(currentProgram.getStartTime()) * 1000L, DYNumberUtils.parseLong(currentProgram.getEndTime()) * 1000L);
        }
    }

    /**
     * @param startTime 节目开始时间
     * @param endTime   节目结束时间
     */
    private void startCountDown(long startTime, final long endTime) {
        final IOffcialRoomContract.IAnchorView view = getView();
        if (view != null) {
            final long startMillis = startTime;
            final long endMillis = endTime;
            // Despite its name, this value is in milliseconds, matching startMillis and endMillis.
            long nowSeconds = DYNetTime.getServerTimeSeconds() * 1000L;
            // An inverted or zero-length range, or a program already over, is skipped by recursing
            // on the next queued program. If the queue is empty, nothing is shown or hidden here.
            if (endMillis <= startMillis || nowSeconds >= endMillis) {//当前如果已经超过至少这个节目的结束时间，直接设置下一个
                if (programQueue != null && !programQueue.isEmpty()) {
                    currentProgram = programQueue.poll();
                    scheduleCurrentProgram();
                }
            } else {
                // The remaining time is measured from now to the end, not from the start. Before
                // the program begins it therefore exceeds the program length, which is how
                // updatePendantText tells the two phases apart.
                long duration = endMillis - DYNetTime.getServerTimeSeconds() * 1000L;
                // Example: for a program from 10:00 to 10:30 (1,800,000 ms), at 9:50 the duration
                // is 2,400,000, so the time range and enter hint are shown. At 10:10 it is
                // 1,200,000, so "20:00" and the leave hint are shown.
                updatePendantText(duration, startMillis, endMillis);//先设置一次pendant初始值
                // Only one timer may run, so the old one is cancelled before it is replaced.
                if (countDownTimer != null) countDownTimer.cancel();
                // The timer runs 100 ms longer than the remaining time and ticks every 1000 ms.
                countDownTimer = new CustomCountDownTimer(duration + 100L, 1000L);
                countDownTimer.startWithListener(new CustomCountDownTimer.UpdateListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks before the program starts are ignored, so the pre-start text
                        // written just before the timer began stays until the remaining time drops
                        // to the program length.
                        if (millisUntilFinished > endMillis - startMillis) return;
                        updatePendantText(millisUntilFinished, startMillis, endMillis);
                    }

                    @Override
                    public void onFinish() {
                        if (isViewAttached()) {
                            // An empty queue hides the pendant; otherwise the next program is
                            // polled and scheduled, which replaces this timer.
                            if (programQueue != null && programQueue.isEmpty()) {
                                view.showPendant(false);
                            } else {
                                currentProgram = programQueue.poll();
                                scheduleCurrentProgram();
                            }
                        }
                    }
                });
                // The pendant is shown as soon as the timer starts, even if the program has not
                // begun.
                view.showPendant(true);
                if (MasterLog.isDebug()) {
                    MasterLog.debug("官方轮播直播间", "开启挂件倒计时：轮播开始时间" + startMillis);
                    MasterLog.debug("官方轮播直播间", "开启挂件倒计时：轮播结束时间" + endMillis);
                }
            }


        }
    }

    private void updatePendantText(long duration, long startMillis, long endMillis) {
        IOffcialRoomContract.IAnchorView view = getView();
        if (view != null) {
            //节目开始前显示轮播时段和进入提示，开始后显示剩余时间和离开提示
            if (duration > endMillis - startMillis) {
                String target = formatClock(startMillis) + "~" + formatClock(endMillis);
                view.setTitleText(Html.fromHtml(String.format(context.getString(R.string.offcial_room_anchor_pendant_time), target)));
                view.setContentText(context.getString(R.string.offcial_room_anchor_pendant_enter));
            } else {
                String target = formatCountdown(duration);
                view.setTitleText(target);
                view.setContentText(context.getString(R.string.offcial_room_anchor_pendant_leave));
            }
        }

    }

    /**
     * 格式化开始时间和结束时间
     */
    private String formatClock(long mills) {
        // A new formatter is built on each call and uses the device's default time zone, with a
        // 24-hour hour field.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(mills);
    }

    /**
     * 格式化倒计时剩余时间
     */
    private String formatCountdown(long duration) {
        // Minutes are not wrapped at 60. For example, 65,000 ms gives "01:05", while 3,725,000 ms
        // gives 3725 s and prints "62:05".
        long seconds = duration / 1000;
        StringBuilder sb = new StringBuilder();
        if (seconds / 60 < 10) sb.append("0");
        sb.append(seconds / 60).append(":");
        if (seconds % 60 < 10) sb.append("0");
        sb.append(seconds % 60 );
        return sb.toString();
    }
}
