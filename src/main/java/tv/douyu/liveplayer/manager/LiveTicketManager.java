/*
 * Decides how a paid room plays for the current user, by checking login, the paid time window and
 * a ticket-stream request, then driving a TicketListener to show the full stream, a trial, a
 * trial-ended view or a pay prompt. Server replies go through createPlayCallback: success reaches
 * handleTicket, and failure reaches handleError, which maps codes to toasts and for some codes
 * parses the error text as a TicketBean. Two Timers share the instance: expireTimer ends a trial
 * after its expire_time, and waitTimer reruns startTicketCheck once a not-yet-started show should
 * begin. Both post their work to the main looper, and releaseTimers cancels both and drops the
 * stored room info. buyTicket cancels the trial timer, requests the stream again at the current
 * resolution and stores the new balance.
 */
package tv.douyu.liveplayer.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.orhanobut.logger.MasterLog;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BuyTicketBean;

public class LiveTicketManager {

    private static final String TAG = "LiveTicketManager";

    public static final String CODE_ZERO = "0";
    /**
     * A ticket status equal to CODE_ONE makes handleTicket hand the pay URL straight to the
     * listener.
     */
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";

    /**
     * Receives every UI outcome of the checks; handleTicket returns early when it is null.
     */
    private TicketListener listener;
    private Context context;

    private Timer expireTimer;  //超时timer
    private Timer waitTimer;     //演出未开始的timer

    /**
     * Room info from the latest startTicketCheck, read by isInPaymentTime, buildTicketBean, the
     * error parsers and the wait retry.
     */
    private RoomRtmpInfo roomRtmpInfo;

    public LiveTicketManager(Context context, TicketListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clearing roomRtmpInfo as well as the timers makes handleTicket ignore late responses, and
     * makes a retry that was already posted stop inside startTicketCheck.
     */
    public void releaseTimers() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        if (expireTimer != null) {
            expireTimer.cancel();
            expireTimer = null;
        }
        roomRtmpInfo = null;
    }

    public void startTicketCheck(RoomRtmpInfo data) {
        // The field is set before any check because isInPaymentTime and buildTicketBean read the
        // field, not the argument.
        this.roomRtmpInfo = data;
        if (roomRtmpInfo == null) {
            MasterLog.info(TAG, "pay time start, but rtmpinfo is null");
            return;
        }

        PointManager.getInstance().dotEvent("show_payroom|page_studio_l");
        //未登录的场景
        if (!UserInfoManger.getInstance().isLogin()) {
            listener.showNoFreeWatchView(buildTicketBean(roomRtmpInfo));
            return;
        }

        if (!isInPaymentTime()) {
            listener.showToast(context.getString(R.string.free_time));
            return;
        }

        listener.showLoading();
        // The first request asks for level "0"; the trial-end and no-ticket paths ask again with
        // "1".
        requestPlayUrl(this.roomRtmpInfo.getRoomId(), String.valueOf(0));
    }

    public void requestPlayUrl(String roomId, String playUrlLevel) {
        RtmpEncryptBean bean = EncryptionUtil.fetchRtmpEncryptBean(roomId);
        APIHelper.getInstance().getTicketStream(context, bean, roomId, playUrlLevel, createPlayCallback(bean, roomId, playUrlLevel, false));
    }

    /**
     * secondReq is false for a normal request and true for the backup request, so the fallback to
     * the backup endpoint happens at most once per chain.
     */
    private DefaultCallback<TicketBean> createPlayCallback(final RtmpEncryptBean bean, final String roomId, final String playUrlLevel, final boolean secondReq) {
        return new DefaultCallback<TicketBean>() {
            @Override
            public void onSuccess(TicketBean ticketBean) {
                super.onSuccess(ticketBean);
                handleTicket(ticketBean);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                // For example, a first reply of "2006" goes to getTicketStreamBackup with
                // secondReq true; if the backup also fails with "2006", it reaches handleError,
                // which has no case for it and toasts the server message.
                if (TextUtils.equals(errorCode, "2006") && !secondReq) {
                    APIHelper.getInstance().getTicketStreamBackup(context, roomId, playUrlLevel, createPlayCallback(bean, roomId, playUrlLevel, true));
                    PointManager.getInstance().dotEventWithExtra("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.getRtmpParamsMap(bean)));
                } else {
                    handleError(DYNumberUtils.parseInt(errorCode), message);
                }
            }
        };
    }

    /**
     * Example: a non-owner with status "0", trail_times "3" and expire_time "120" gets a running
     * trial; with expire_time "0" the trial has ended; with trail_times "0" there is no trial at
     * all.
     */
    private void handleTicket(TicketBean bean) {
        if (bean == null || listener == null || roomRtmpInfo == null) {
            return;
        }
        // The room owner, or a ticket whose status is CODE_ONE, gets the paid stream with no trial
        // logic.
        if (TextUtils.equals(roomRtmpInfo.getOwnerUid(), UserInfoManger.getInstance().getUid()) ||
                CODE_ONE.equals(bean.getStatues())) {
            listener.setPayUrl(bean);
        } else {
            if (Long.parseLong(bean.getTrail_times()) > 0) {
                if (Long.parseLong(bean.getExpire_time()) > 0) { //如果expire大于0， 则是试看中
                    showTryWatch(bean);
                } else {
                    showTryWatchEnd(bean);
                }
            } else {
                showNoFreeWatch(bean);
            }
        }
    }

    /**
     * The switch fills msg and, for a few codes, also drives the listener; every call ends with
     * one toast. Codes with no case, and 110018, leave msg empty, so the server text is shown
     * instead.
     */
    private void handleError(int errorCode, String error) {
        MasterLog.info(TAG, "errorCode :" + errorCode + " msg:" + error);
        String msg = "";
        switch (errorCode) {
            case 2001:
                msg = "默认错误参数";
                break;
            case 2002:
                msg = "参数不正确";
                break;
            case 2003:
                msg = "不存在aid用户";
                break;
            case 2004:
                msg = "接口请求过期";
                break;
            case 2005:
                msg = "鉴权未通过";
                break;
            case 110001:
                msg = "默认错误";
                break;
            case 110002:
                msg = "非法url请求";
                break;
            case 110003:
                msg = "房间id不存在";
                break;
            case 110004:
                msg = "房间信息不存在";
                break;
            case 110005:
                msg = "房间被封禁";
                break;
            case 110006:
                msg = "房间不是开播状态";
                listener.onRoomNoLiving();
                break;
            case 110007:
                msg = "不是收费拉流地址";
                break;
            case 110008:
                msg = "未登录";
                listener.showNoFreeWatchView(buildTicketBean(roomRtmpInfo));
                break;
            case 110009:
                msg = "没有票务信息";
                break;
            case 110010:
                msg = "演出马上开始";
                // The listener is told to start, and then the error text is read as a TicketBean
                // whose waitTime schedules a full recheck.
                listener.start();
                parseWaitTicket(error);
                break;
            case 110011:
                msg = "已经播放结束";
                break;
            case 110012:
                msg = "收费redis连不上";
                break;
            case 110013:
                msg = "无试看直播间";
                try {
                    // For these codes the error text is JSON for a TicketBean; an empty id is
                    // filled from the room, and a parse failure is caught and printed, so only the
                    // toast remains.
                    TicketBean bean = JSON.parseObject(error, TicketBean.class);
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(roomRtmpInfo.getRoomId());
                    }
                    showNoFreeWatch(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 110014:
                msg = "试看redis连不上";
                break;
            case 110015:
                msg = "试看结束";
                try {
                    TicketBean bean = JSON.parseObject(error, TicketBean.class);
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(roomRtmpInfo.getRoomId());
                    }
                    showTryWatchEnd(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 110016:
                msg = "视频流信息不存在";
                break;
            case 110017:
                msg = "检测到您通过多个IP登录付费房间，付费内容将无法观看";
                break;
            case 110018:
                try {
                    TicketBean bean = JSON.parseObject(error, TicketBean.class);
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(roomRtmpInfo.getRoomId());
                    }
                    // Playback is paused before the pay prompt is shown.
                    listener.pause();
                    showNoFreeWatch(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(error)) {
            msg = error;
        }
        listener.showToast(msg);
    }

    private void showTryWatch(TicketBean bean) {
        // Payment mode "0" shows a trial dialog; any other mode starts the countdown, which also
        // sets the pay URL, and then starts the trial.
        if ("0".equals(bean.getPayment_mode())) {// 已试看弹框试看
            listener.showTryWatchDiaolog(bean);
        } else {
            startExpireTimer(bean);
            listener.startDefinitionTryWatch(bean);
        }
    }

    /**
     * 试看结束
     */
    private void showTryWatchEnd(TicketBean bean) {
        // In a non-"0" mode with several rates, the stream is requested again at level "1" before
        // the ended view is shown; the ended view is shown in every case.
        if (!"0".equals(bean.getPayment_mode()) && bean.hasMultiRate()) {// 如果时计次不仅要切换到普清，且弹框
            requestPlayUrl(bean.getId(), String.valueOf(1));
            ToastUtils.show((CharSequence) "超清试看结束 切换到普清免费清晰度");
        }
        listener.showTryWatchEndView(bean);
    }

    private void showNoFreeWatch(TicketBean bean) {
        // Mode "0", or a room without several rates, gets the pay prompt; otherwise playback drops
        // to level "1" instead of being blocked.
        if ("0".equals(bean.getPayment_mode())) {
            listener.showNoFreeWatchView(bean);
        } else {// 计次播放有且无票显示普清
            if (bean.hasMultiRate()) {
                requestPlayUrl(bean.getId(), String.valueOf(1));
            } else {
                listener.showNoFreeWatchView(bean);
            }
        }
    }

    /**
     * Sets the pay URL first, replaces any countdown still running, and fires showTryWatchEnd
     * after expire_time seconds, for example "90" gives 90000 ms.
     */
    public void startExpireTimer(final TicketBean ticket) {
        listener.setPayUrl(ticket);

        if (expireTimer != null) {
            expireTimer.cancel();
            expireTimer = null;
        }

        expireTimer = new Timer();

        expireTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the UI work is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showTryWatchEnd(ticket);
                        PointManager.getInstance().dotEvent("show_pay_tryend|page_studio_l");
                    }
                });
            }
        }, Long.parseLong(ticket.getExpire_time()) * 1000);
    }

    private void parseWaitTicket(String error) {
        try {
            // The error text of code 110010 must parse as a TicketBean; if parsing throws, no
            // retry is scheduled.
            TicketBean bean = JSON.parseObject(error, TicketBean.class);
            if (TextUtils.isEmpty(bean.getId())) {
                bean.setId(roomRtmpInfo.getRoomId());
            }
            scheduleWaitRetry(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one wait retry can be pending, because an earlier waitTimer is cancelled before a new
     * one is made.
     */
    private void scheduleWaitRetry(final TicketBean bean) {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        // waitTime is in seconds, for example "30" gives a delay of 30000 ms.
        long delayTime = Long.parseLong(bean.getWaitTime()) * 1000;
        waitTimer = new Timer();
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posts to the main looper and repeats the full check with the stored room info.
                // After releaseTimers that info is null, and startTicketCheck logs and returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        startTicketCheck(roomRtmpInfo);
                    }
                });
            }
        }, delayTime);
    }

    /**
     * The request uses the room id and the ticket id of the given ticket.
     */
    public void buyTicket(final TicketBean ticket) {
        APIHelper.getInstance().buyTicket(context, ticket.getId(), ticket.getTicketid(), new DefaultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                // Stops the trial countdown so the trial-ended view does not appear after the
                // purchase.
                if (expireTimer != null) {
                    expireTimer.cancel();
                }

                // The stream is requested again at the resolution the user has now, so the new
                // ticket unlocks it.
                requestPlayUrl(ticket.getId(), getCurrentLevel());

                // The success body is parsed as a BuyTicketBean to get the new balance.
                BuyTicketBean resBean = JSON.parseObject(s, BuyTicketBean.class);
                saveBalance(resBean);
                listener.onBuyTikcetSuccess(ticket);

                PointManager.getInstance().dotEventWithExtra("show_tickets_buy_topay_succ|page_studio_l"
                        , DotUtil.toJsonPairs(new String[]{"tic_id", ticket.getTicketid()}));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.verbose("Ticket", "Buy ticket error! ErrorCode is " + code + " and msg is " + msg);
                handleBuyError(DYNumberUtils.parseInt(code), msg);
            }
        });
    }

    /**
     * Codes 1 and 4 replace the server message with a fixed text; codes 2 and 3 and any others
     * only log and keep the server message for the toast.
     */
    private void handleBuyError(int errorCode, String msg) {
        switch (errorCode) {
            case 1:
                MasterLog.verbose("Ticket", "帐户余额不足");
                msg = "帐户余额不足";
                break;
            case 2:
                MasterLog.verbose("Ticket", "服务器繁忙");
                break;
            case 3:
                MasterLog.verbose("Ticket", "购买失败");
                break;
            case 4:
                MasterLog.verbose("Ticket", "票务售空");
                msg = "票务售空";
                break;
        }
        listener.showToast(msg);
    }

    private void saveBalance(BuyTicketBean ticketBean) {
        if (ticketBean != null) {
            // The balance is divided by 100 and rounded half up to two places, for example "12345"
            // becomes "123.45", then stored under "yu_ci".
            String balance = new BigDecimal(ticketBean.getBalance()).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).toString();
            UserInfoManger.getInstance().putStringPref("yu_ci", DYStrUtils.formatAmount(balance));
        }
    }

    private String getCurrentLevel() {
        String level;
        // -1 from the config becomes level "0"; any other value is passed through as its string.
        int pLevel = Config.getInstance(context).getCurrentResolution();
        if (pLevel != -1) {
            level = String.valueOf(pLevel);
        } else {
            level = String.valueOf(0);
        }
        return level;
    }

    /**
     * Reads indices 0 to 6 of the ticket time area in order as start time, end time, price, ticket
     * id, payment mode, show start and show end. Null info or a null area gives an empty bean with
     * no room id.
     */
    private TicketBean buildTicketBean(RoomRtmpInfo ticketInfo) {
        TicketBean bean = new TicketBean();
        if (ticketInfo != null && ticketInfo.getTicketTimeArea() != null) {
            bean.setStart_time("" + ticketInfo.getTicketTimeArea()[0]);
            bean.setEnd_time("" + ticketInfo.getTicketTimeArea()[1]);
            bean.setPrice("" + ticketInfo.getTicketTimeArea()[2]);
            bean.setTicketid("" + ticketInfo.getTicketTimeArea()[3]);
            bean.setPayment_mode("" + ticketInfo.getTicketTimeArea()[4]);
            bean.setShowStart("" + ticketInfo.getTicketTimeArea()[5]);
            bean.setShowEnd("" + ticketInfo.getTicketTimeArea()[6]);
            bean.setId(ticketInfo.getRoomId());
        }
        return bean;
    }

    public boolean isInPaymentTime() {
        boolean result;
        if (roomRtmpInfo == null || roomRtmpInfo.getTicketTimeArea() == null) {
            return false;
        }

        // Times are compared in seconds and both ends are inclusive: for an area of [1000, 2000],
        // now 2000 is in the window and 2001 is not.
        long now = System.currentTimeMillis() / 1000;
        if (now < roomRtmpInfo.getTicketTimeArea()[0] || now > roomRtmpInfo.getTicketTimeArea()[1]) {
            result = false;
            MasterLog.verbose(TAG, "not in payment time");
        } else {
            result = true;
        }
        return result;
    }

    public boolean isBalanceInsufficient(String price) {
        // The price is divided by 100 before it is compared with the stored "yu_ci" balance; for
        // example, price "500" against balance "4.99" is insufficient and returns true.
        return !(DYNumberUtils.parseFloat(UserInfoManger.getInstance().getUserString("yu_ci")) >= DYNumberUtils.parseFloat(price) / 100.0f);
    }

    public interface TicketListener {

        void pause();

        void onBuyTikcetSuccess(TicketBean ticket);

        void start();

        void startDefinitionTryWatch(TicketBean ticket);

        void showTryWatchDiaolog(TicketBean ticket);

        void showTryWatchEndView(TicketBean ticket);

        void showNoFreeWatchView(TicketBean ticket);

        void setPayUrl(TicketBean ticket);

        void showToast(String msg);

        void onRoomNoLiving();

        void showLoading();

        void dismissLoading();

    }
}
