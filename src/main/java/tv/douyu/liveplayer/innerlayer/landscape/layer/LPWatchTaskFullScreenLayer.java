/*
 * Shows a landscape overlay for a viewing task that earns points, with either a claim button or a
 * countdown. Task notifications decide which of the two views shows and whether the task is
 * visible at all. Gesture and control-panel events then hide the layer or restore it from
 * taskVisible. The points switch is read once per room from member info, which needs room info
 * stored by onRoomConnect first; until it is on, notifications hide the task. Claiming calls the
 * score API, passes the returned task state to the player and to this layer itself, and shows a
 * toast; onRoomChange resets the flags and cancels a pending request.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.OnlineTaskNotifyBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPOnlineTaskNotifyEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.OnLineTaskCallBackBean;
import tv.douyu.scoreconversion.manager.PointsSwitchManager;

/**
 * 手机横屏，免费领取积分相关交互
 */
public class LPWatchTaskFullScreenLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    private View receiveAwardView;
    private View countDownView;
    /**
     * Last showTools value from a full-screen control panel event; the overlay stays hidden while
     * it is true.
     */
    private boolean controlPanelShowing;
    private boolean inflated;
    private boolean pointsSwitchOn;
    /**
     * Whether the latest notification wants the task shown; other events use it to restore
     * visibility.
     */
    private boolean taskVisible;
    /**
     * Makes the points switch check run only once per room; onRoomChange clears it.
     */
    private boolean memberInfoChecked;
    private RoomInfoBean roomInfo;
    private OnlineTaskNotifyBean taskNotifyBean;
    private LoadingDialog loadingDialog;
    /**
     * Starts false, so a notification cannot show the layer until a gesture event other than type
     * 2 arrives.
     */
    private boolean gestureVisible;
    /**
     * Set when the loading dialog is cancelled so the failure toast is suppressed.
     */
    private boolean cancelled;
    /**
     * Time of the last notification; the countdown is measured from it.
     */
    private long levelStartTime;
    private RequestCall requestCall;

    public LPWatchTaskFullScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRoomChange() {
        setVisibility(GONE);
        taskVisible = false;
        memberInfoChecked = false;
        pointsSwitchOn = false;
        if (requestCall != null) {
            requestCall.cancel();
        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof LPOnlineTaskNotifyEvent) {
            onOnlineTaskNotify((LPOnlineTaskNotifyEvent) event);
        } else if (event instanceof ControlPanelShowingEvent) {
            onControlPanelShowing((ControlPanelShowingEvent) event);
        } else if (event instanceof LPMemberInfoUpdateEvent) {
            onMemberInfoUpdate((LPMemberInfoUpdateEvent) event);
        } else if (event instanceof LPGestureEvent) {
            onGestureEvent((LPGestureEvent) event);
        }
    }

    private void onMemberInfoUpdate(LPMemberInfoUpdateEvent event) {
        if (roomInfo != null && !memberInfoChecked) {
            memberInfoChecked = true;
            pointsSwitchOn = PointsSwitchManager.getInstance().isSwitchOn(roomInfo.getRoomId(), roomInfo.getCid2(), event.getMemberInfo().getoLev());
        }
    }

    /**
     * 手势类型为 2 时隐藏，其他手势下按任务状态显示
     *
     * @param event 手势事件
     */
    private void onGestureEvent(LPGestureEvent event) {
        switch (event.getType()) {
            case 2:
                setVisibility(GONE);
                gestureVisible = false;
                break;
            default:
                gestureVisible = true;
                // gestureVisible was just set true, so visibility follows taskVisible alone.
                setVisibility(gestureVisible && taskVisible ? VISIBLE : GONE);
                break;
        }
    }

    private void onControlPanelShowing(ControlPanelShowingEvent event) {
        if (event.showFullScreen) {
            // Compared against the old value before it is overwritten: when the tools panel closes
            // (true, then false), the overlay returns to whatever taskVisible says.
            if (controlPanelShowing && !event.showTools) {
                setVisibility(taskVisible ? VISIBLE : GONE);
            }
            controlPanelShowing = event.showTools;
            if (controlPanelShowing) {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive_award:
                PointManager.getInstance().addSimpleDot("click_fscoreexc|page_studio_l");
                receiveAward();
                break;
            case R.id.watch_task_count_down:
                // taskNotifyBean is always set here, because the views are inflated only after a
                // notification has been stored.
                ToastUtils.show(getContext().getString(R.string.receive_after_mins, toMinutes(getNextLevelSeconds()), taskNotifyBean.getNextLevelPoints()));
                break;
        }
    }

    private String getNextLevelSeconds() {
        // Remaining seconds are the level's seconds minus those elapsed since levelStartTime,
        // floored at 1; for example 300 with 125 elapsed gives 175.
        long seconds = DYNumberUtils.parseInt(taskNotifyBean.getNextLevelSeconds()) - (System.currentTimeMillis() - levelStartTime) / 1000;
        return String.valueOf(seconds > 1 ? seconds : 1);
    }

    /**
     * Rounds up to whole minutes: 120 gives 2, while 175 gives 2 remainder 55, so 3.
     */
    private String toMinutes(String seconds) {
        int second = DYNumberUtils.parseInt(seconds);
        int minutes = second / 60;
        if (second % 60 > 0) {
            return String.valueOf(minutes + 1);
        }
        return String.valueOf(minutes);
    }

    private void receiveAward() {
        if (roomInfo == null || taskNotifyBean == null) {
            return;
        }
        // The dialog is created once; cancelling it marks the claim cancelled and aborts the
        // request in flight.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                    if (requestCall != null) {
                        requestCall.cancel();
                    }
                }
            });
        }
        // Reset for each new claim so an earlier cancel does not silence this one.
        cancelled = false;
        loadingDialog.showLoading();
        requestCall = ScoreConversionApi.completeRoomTask(roomInfo.getRoomId(), taskNotifyBean.getTaskId(), new DefaultCallback<OnLineTaskCallBackBean>() {
            @Override
            public void onSuccess(OnLineTaskCallBackBean o) {
                handleCallBack(o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }

            public void handleCallBack(OnLineTaskCallBackBean bean) {
                super.onSuccess(bean);
                // The returned state is sent to the player and also fed straight into this layer's
                // onEvent so the buttons update at once.
                LPOnlineTaskNotifyEvent taskNotify = new LPOnlineTaskNotifyEvent(bean.parseOnlineTaskNotifyBean());
                sendPlayerEvent(taskNotify);
                onEvent(taskNotify);
                // The toast shows the points gained when positive, otherwise the server's error
                // message, otherwise a generic failure text.
                if (DYNumberUtils.parseInt(bean.getCurrentGetPoints()) > 0) {
                    ToastUtils.show(getContext().getString(R.string.receive_success, bean.getCurrentGetPoints()));
                } else if (!TextUtils.isEmpty(bean.getErrorMessage())) {
                    ToastUtils.show(bean.getErrorMessage());
                } else {
                    ToastUtils.show(getContext().getString(R.string.receive_failed));
                }
            }

            @Override
            public void onFailure(String errno, String msg) {
                super.onFailure(errno, msg);
                if (!cancelled) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void inflateView() {
        if(inflated){
            return;
        }
        // Inflated once, on the first notification that shows the task; the view fields are used
        // only after this.
        inflated = true;
        LayoutInflater.from(getContext()).inflate(R.layout.lp_watch_task_full_layout, this);
        receiveAwardView = findViewById(R.id.receive_award);
        countDownView = findViewById(R.id.watch_task_count_down);
        receiveAwardView.setOnClickListener(this);
        countDownView.setOnClickListener(this);
    }

    private void onOnlineTaskNotify(LPOnlineTaskNotifyEvent event) {
        // With the switch off, only the flag is cleared; the current visibility is left as it is.
        if (!pointsSwitchOn) {
            taskVisible = false;
        } else {
            // Each notification restarts the countdown base.
            levelStartTime = System.currentTimeMillis();
            taskNotifyBean = event.getOnlineTaskNotify();
            int currentLevel = DYNumberUtils.parseInt(taskNotifyBean.getFinishedTaskLevel());
            int receivedLevel = DYNumberUtils.parseInt(taskNotifyBean.getReceivedTaskLevel());
            // The task is finished only when both levels reach 4; finished 4 with received 3 still
            // shows the claim button.
            if (currentLevel >= 4 && receivedLevel >= 4) {
                taskVisible = false;
                setVisibility(GONE);
            } else {
                taskVisible = true;
                inflateView();
                if (currentLevel > receivedLevel) {// 已完成等级高于已领取等级时显示领取按钮
                    countDownView.setVisibility(GONE);
                    receiveAwardView.setVisibility(VISIBLE);
                    setVisibility(gestureVisible ? VISIBLE : GONE);
                } else if (taskNotifyBean.getCanTaskContinue()) {
                    countDownView.setVisibility(VISIBLE);
                    receiveAwardView.setVisibility(GONE);
                    setVisibility(gestureVisible ? VISIBLE : GONE);
                } else {
                    taskVisible = false;
                    setVisibility(GONE);
                }
            }
        }
    }
}
