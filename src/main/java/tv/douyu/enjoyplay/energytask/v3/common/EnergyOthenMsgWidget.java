/*
 * Shows a sliding side banner for interactive energy-task messages, driven by EventBus events that
 * arrive on the main thread while the view is attached. Message handlers first hide every child,
 * then fill text through checkNameLength or checkStatus and slide the inner frame in with
 * showAnimation. They then either post hideRunnable to slide it out after 3000 ms, or show an
 * action button whose meaning is stored in msgState. onEnergyMsgBtnClick reads msgState, together
 * with the publishedTask or acceptTask saved by the earlier event, to call the perform API, open
 * an interaction dialog or post a gift event. Separately, the whole widget's visibility is turned
 * off while the mutex manager reports the lotting view as showing.
 */
package tv.douyu.enjoyplay.energytask.v3.common;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.common.bean.EPMutexBean;
import tv.douyu.enjoyplay.energytask.dialog.EnergyUserTaskListPublishedDialog;
import tv.douyu.enjoyplay.energytask.interf.callback.IUserTaskController;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorPerformBean;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyAnchorReceivePerforMsgEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserOtherMsgEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskFullFailedEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractAnchorStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractTaskDmEvent;
import tv.douyu.enjoyplay.energytask.util.EnergyV3Utils;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserInteractDialog;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * Implements OnClickListener so that it can install itself as its own click listener for anchor
 * notices; other handlers set that listener back to null.
 */
public class EnergyOthenMsgWidget extends RelativeLayout implements View.OnClickListener {
    /**
     * 任务名称  和  主播名称
     */
    public static final int ENERGY_TASK_AND_NICKNAME = 0;
    /**
     * 任务名称
     */
    public static final int ENERGY_TASK = 1;
    /**
     * 主播名称
     */

    public static final int ENERGY_NICKNAME = 2;
    /**
     * 拒绝
     */

    public static final int ENERGY_TASK_REFUSE = 3;
    /**
     * 发起一个任务后
     */
    public static final int ENERGY_TASK_AND_NICKNAME_USER = 4;

    /**
     * 有用户发起邀请->主播通知
     */

    public static final int ENERGY_TASK_AND_NICKNAME_ANCHOR = 5;
    /**
     * 任务取消
     */
    public static final int ENERGY_TASK_USER = 6;

    /**
     * 互动计划开始表演
     */
    public static final int ENERGY_TASK_AND_NICKNAME_PERFOM = 7;

    /**
     * 小b审核成功 -- 房间互动任务开始
     */
    public static final String TASK_QMAR_ANCHOR_ACCEPT_TASK = "task_qmar_anchor_accept_task";
    /**
     * 小b审核拒绝->主播通知 -- 房间内互动任务时
     */
    public static final String TASK_QMAR_WRONG_ANCHOR = "task_qmar_wrong_anchor";
    /**
     * 小b审核通过->主播通知 -- 房间内互动任务时
     */
    public static final String TASK_QMAR_RIGHT_ANCHOR = "task_qmar_right_anchor";
    /**
     * 用户任务礼物送出失败->主播通知 -- 房间内互动任务时
     */
    public static final String TASK_QMTE_ANCHOR = "task_qmte_anchor";
    /**
     * 礼物送出失败->主播通知 -- 房间内互动任务时
     */
    public static final String TASK_QMTE_ANCHOR_30 = "task_qmte_anchor_30";
    /**
     * 有用户发起邀请->主播通知 --- 贴片互动任务时
     */
    public static final String TASK_QMYQ_ANCHOR = "task_qmyq_anchor";
    /**
     * 任务礼物已经全部送出->礼物送出失败 -->主播通知
     */
    public static final String TASK_QMII_GIFT_FAILED_ANCHOR = "task_qmet_gift_failed_anchor";

    /**
     * 审核通过->用户收到 -- 房间内互动任务时
     */
    public static final String TASK_QMAR_RIGHT = "TASK_QMAR_RIGHT";
    /**
     * 审核拒绝->用户收到 -- 房间内互动任务时
     */
    public static final String TASK_QMAR_WRONG = "TASK_QMAR_WRONG";
    /**
     * 任务全部失败-> -- 房间内互动任务时
     */
    public static final String TASK_QMET_GIFT_FAIL = "TASK_QMET_GIFT_FAIL";
    /**
     * 任务领取失败用户收到 -- 房间内互动任务时
     */
    public static final String TASK_QMET_GIFT_FAILED = "TASK_QMET_GIFT_FAILED";
    /**
     * 任务派发  -- 房间内互动任务时,朋友间互动任务时
     */
    public static final String TASK_QMIR = "TASK_QMIR";

    /**
     * 主播端消息
     **/
    public static final String IS_ANCHOR = "1";
    /**
     * 用户端消息
     **/
    public static final String IS_USER = "0";

    /**
     * Holds the refusal text in the user layout, filled only for the ENERGY_TASK_REFUSE type.
     */
    @InjectView(R.id.energy_msg_refuse)
    TextView energy_msg_tv;

    @InjectView(R.id.layout_energy_msg_user)
    LinearLayout energy_layout_energy_msg_user;

    /**
     * The sliding frame. Its visibility is separate from the widget's own, which updateVisibility
     * controls.
     */
    @InjectView(R.id.energy_bg_side_msg)
    FrameLayout mEnergyOthenMsgWidget;

    @InjectView(R.id.layout_energy_msg_anchor)
    LinearLayout energy_layout_energy_msg_anchor;
    /**
     * Holds the text that sits beside the action button in the anchor layout, used for messages
     * that carry a button.
     */
    @InjectView(R.id.energy_msg)
    TextView energy_msg;
    @InjectView(R.id.layout_energy_msg_center)
    LinearLayout layout_energy_msg_center;
    /**
     * Holds the centred text used by the short notices that auto-hide after 3000 ms.
     */
    @InjectView(R.id.energy_msg_center)
    TextView energy_msg_center;
    /**
     * The same view as img_msg_close, which gets its slide-out click listener in the two-argument
     * constructor.
     */
    @InjectView(R.id.img_msg_close)
    FrameLayout energy_other_msg_btn_close;
    @InjectView(R.id.img_msg_warin_sign)
    ImageView energy_other_msg_iv_warin;
    /**
     * Its label and the meaning of a click are set together with msgState by each event that shows
     * it.
     */
    @InjectView(R.id.energy_bg_msg_btn)
    TextView energy_bg_msg_btn;
    /**
     * Kept so that clearDatas can dismiss the dialog if it is still showing.
     */
    private EnergyUserTaskListPublishedDialog taskListDialog;

    /**
     * Built from the status bean of a QMBO, QMEO or full-failed message and handed to
     * EnergyUserInteractDialog when msgState is "2" or "3".
     */
    private AnchorAcceptIntimateTask acceptTask;
    //最新的任务参数
    private EnergyUserTaskListPublishedBean publishedTask;

    /**
     * The most recent slide-in or slide-out animator; showAnimation cancels it and strips its
     * listeners before replacing it.
     */
    private ObjectAnimator animator;
    /**
     * Kept so that clearDatas can dismiss the interaction dialog opened by the button.
     */
    private EnergyUserInteractDialog interactDialog;


    /**
     * Typed as Object but holds a String. It is only passed to MasterLog.error.
     */
    private final Object logTag = "EnergyOtherMsg";
    private boolean hasPendingMsg = false;
    private boolean isAttached = false;
    /**
     * 按钮点击后的动作
     * <p>
     * 0 --》默认不做处理
     * 1 --》开始表演
     * 2 --》抢注，打开互动弹窗
     * 3 --》提价，打开互动弹窗
     * 4 --》一键赠送
     */
    private String msgState = "0";
    /**
     * Records whether the lotting view is showing, and reapplies visibility for every non-null
     * bean, even one of another type.
     */
    private MEPMutexManager.IOnStateChanged stateListener = new MEPMutexManager.IOnStateChanged() {
        @Override
        public void onStateChanged(EPMutexBean bean) {
            if (bean != null) {
                switch (bean.getType()) {
                    case "type_lotting_view":
                        isLottingShowing = bean.isShow();
                        break;
                }
                updateVisibility();
            }
        }
    };
    /**
     * Posted with a 3000 ms delay by the auto-hiding notices. Every new message and detach removes
     * it first, so an older timer cannot slide out a newer message.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
        }
    };
    /**
     * While true, updateVisibility keeps the whole widget GONE.
     */
    private boolean isLottingShowing = false;

    /**
     * Unlike the two-argument constructor, this one neither inflates the layout nor binds the view
     * fields.
     */
    public EnergyOthenMsgWidget(@NonNull Context context) {
        super(context, null);
        spHelper = new SpHelper();
    }

    /**
     * Backs the per-instance "already shown" flags used by the start-performance message.
     */
    private SpHelper spHelper;

    /**
     * Inflates the layout into this view (attach true) before injecting, because the injector
     * looks up ids inside this view. The close frame's slide-out listener is set afterwards.
     */
    public EnergyOthenMsgWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spHelper = new SpHelper();
        LayoutInflater.from(context).inflate(R.layout.energy_side_task_message, this, true);
        ButterKnife.inject(this);
        findViewById(R.id.img_msg_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                stopAnimation();
            }
        });
    }

    /**
     * Acts according to msgState, which the last message shown with a button has set. States "2"
     * to "4" also slide the banner out at once, while state "1" slides it out only after the
     * perform call succeeds. For "0" or any other value the click does nothing.
     */
    @OnClick(R.id.energy_bg_msg_btn)
    void onEnergyMsgBtnClick() {
        if (msgState.equals("1")) {
            // Only state "1" has the fast-click guard, so repeated taps do not send the perform
            // request twice.
            if (!UIUtils.isFastClick()) {
                if (publishedTask != null) {
                    // Sends the instance id of the task saved by the start-performance message.
                    APIHelper.getInstance().requestAnchorPerform(publishedTask.getInst_id(), new DefaultCallback<AnchorPerformBean>() {
                        @Override
                        public void onSuccess(AnchorPerformBean obj) {
                            handlePerformSuccess(obj);
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // On failure the banner stays up, so the anchor can tap again after
                            // reading the toast.
                            super.onFailure(code, msg);
                            MasterLog.error(logTag, code + "msg: " + msg);
                            //提示框
                            ToastUtils.show(msg);
                        }

                        // Called from onSuccess. It runs the default success handling and then
                        // slides the banner out if the frame is bound.
                        public void handlePerformSuccess(AnchorPerformBean bean) {
                            super.onSuccess(bean);
                            if (mEnergyOthenMsgWidget != null) {
                                stopAnimation();
                            }
                        }
                    });

                }
            }
        } else if (msgState.equals("2")) {
            // Mode 2 opens the interaction dialog for the QMBO message. It is shown only when the
            // context is a FragmentActivity that is not finishing or destroyed, but the banner
            // slides out in every case.
            interactDialog = EnergyUserInteractDialog.newInstance(acceptTask, 2);
            if (getContext() != null && getContext() instanceof FragmentActivity) {
                if (!((FragmentActivity) getContext()).isDestroyed() && !((FragmentActivity) getContext()).isFinishing()) {
                    interactDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "energy_user_interact_dialog");
                }
            }
            stopAnimation();
        } else if (msgState.equals("3")) {
            // Mode 3 does the same for the QMEO message.
            interactDialog = EnergyUserInteractDialog.newInstance(acceptTask, 3);
            if (getContext() != null && getContext() instanceof FragmentActivity) {
                if (!((FragmentActivity) getContext()).isFinishing() && !((FragmentActivity) getContext()).isDestroyed()) {
                    interactDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "energy_user_interact_dialog");
                }
            }
            stopAnimation();
        } else if (msgState.equals("4")) {
            // Posts a gift event of type "2". This widget's own handler receives it too, and
            // because the type is not "1" it only clears the click listener and hides all views.
            EventBus.getDefault().post(new EnergyUserTaskFullFailedEvent(new EnergyUserTaskListPublishedBean(), "2"));
            stopAnimation();
        }

    }

    /**
     * 滑入动画
     */
    public void showAnimation() {
        // Slides in from 1000 px right of its layout position to 5 px left of it, over 250 ms.
        // Each call cancels the one running, without its end callback, before replacing the animator field.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(mEnergyOthenMsgWidget, "translationX", 1000, -5);
        animator.setDuration(250);
        animator.start();
    }

    /**
     * Slides the frame from -5 to 1000 px over 250 ms, and hides every view when the animation
     * ends. If showAnimation runs before then, it removes this listener, so the hide does not
     * happen.
     */
    public void stopAnimation() {
        animator = ObjectAnimator.ofFloat(mEnergyOthenMsgWidget, "translationX", -5, 1000);
        animator.setDuration(250);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideAllViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Registers for events and mutex changes only while attached. Starting with the frame GONE
     * means nothing shows until a message arrives.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        isAttached = true;
        mEnergyOthenMsgWidget.setVisibility(GONE);
        MEPMutexManager.getInstance(1).addListener(stateListener);
    }

    /**
     * Removes the pending hide so that it does not run after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        EventBus.getDefault().unregister(this);
        removeCallbacks(hideRunnable);
        MEPMutexManager.getInstance(1).removeListener(stateListener);
        super.onDetachedFromWindow();
    }

    /**
     * Handles clicks on the whole widget, which is listening only after an anchor message. The
     * room owner gets the controller's dialog. Anyone else gets the published-task list dialog,
     * whose boolean is true in portrait and false in landscape. Nothing happens when there is no
     * room bean.
     */
    @Override
    public void onClick(View v) {
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        if (roomBean != null) {
            if (UserRoomInfoManager.getInstance().getRoomBean() != null &&
                    TextUtils.equals(UserInfoManger.getInstance().getUid(), roomBean.getOwner_uid())) {//当前登录的uid == 房主的uid
                if (taskController != null) {
                    taskController.onShowDialog(null, 0);
                }
            } else {
                taskListDialog = new EnergyUserTaskListPublishedDialog();
                if (getContext() instanceof FragmentActivity) {
                    if (DYWindowUtils.isLandscape()) {
                        taskListDialog.showDialog((FragmentActivity) getContext(), false, EnergyUserTaskListPublishedDialog.class.getSimpleName());
                    } else {
                        taskListDialog.showDialog((FragmentActivity) getContext(), true, EnergyUserTaskListPublishedDialog.class.getSimpleName());
                    }
                }
            }
        }
    }

    /**
     * Shows a short notice for a user ("0") or anchor ("1") role. Any other role leaves the frame
     * visible but with every child hidden.
     */
    public final void onEventMainThread(EnergyUserOtherMsgEvent event) {
        if (event != null) {
            // Order matters: cancel the old timer, hide every child, make the frame visible, then
            // slide it in before the branch shows its own children.
            removeCallbacks(hideRunnable);
            hideAllViews();
            mEnergyOthenMsgWidget.setVisibility(VISIBLE);
            showAnimation();
            final InteractAnchorAcceptBean bean = event.getBean();
            if (event.getRole().equals(IS_USER)) {
                energy_other_msg_btn_close.setVisibility(GONE);
                energy_layout_energy_msg_anchor.setVisibility(GONE);
                energy_msg.setVisibility(GONE);
                energy_bg_msg_btn.setVisibility(GONE);
                String typeString = event.getMsgType();
                // Maps the message type string to a case number. An unknown type gives -1, which
                // shows nothing further and posts no hide.
                int c;
                switch (typeString) {
                    case TASK_QMAR_RIGHT:
                        c = 1;
                        break;
                    case TASK_QMAR_WRONG:
                        c = 2;
                        break;
                    case TASK_QMET_GIFT_FAIL:
                        c = 3;
                        break;
                    case TASK_QMIR:
                        c = 0;
                        break;
                    case TASK_QMET_GIFT_FAILED:
                        c = 4;
                        break;
                    default:
                        c = -1;
                        break;
                }
                switch (c) {
                    case 2://审核拒绝
                        energy_other_msg_btn_close.setVisibility(GONE);
                        layout_energy_msg_center.setVisibility(VISIBLE);
                        energy_msg_center.setVisibility(VISIBLE);
                        // Blanks the sender name on the event's bean. The ENERGY_TASK format used
                        // here reads only the task name.
                        bean.setSn("");
                        checkNameLength(bean, R.string.energy_msg_user_audit_failed, ENERGY_TASK);
                        postDelayed(hideRunnable, 3000L);
                        break;
                    case 4://领取礼物失败
                        energy_other_msg_btn_close.setVisibility(GONE);
                        layout_energy_msg_center.setVisibility(VISIBLE);
                        energy_msg_center.setVisibility(VISIBLE);
                        bean.setSn("");
                        checkNameLength(bean, R.string.energy_msg_user_task_gitf_failed, ENERGY_TASK);
                        postDelayed(hideRunnable, 3000L);
                        break;
                    case 3://赠送失败
                        energy_other_msg_btn_close.setVisibility(GONE);
                        layout_energy_msg_center.setVisibility(VISIBLE);
                        energy_msg_center.setVisibility(VISIBLE);
                        bean.setSn("");
                        checkNameLength(bean, R.string.energy_msg_user_task_failed, ENERGY_TASK);
                        postDelayed(hideRunnable, 3000L);
                        break;
                    case 0:
                        energy_other_msg_btn_close.setVisibility(GONE);
                        energy_layout_energy_msg_user.setVisibility(VISIBLE);
                        energy_other_msg_iv_warin.setVisibility(VISIBLE);
                        energy_msg_tv.setVisibility(VISIBLE);
                        bean.setSn("");
                        // ENERGY_TASK_REFUSE writes into energy_msg_tv, which is why this case
                        // shows the user layout rather than the centre layout.
                        checkNameLength(bean, R.string.energy_msg_user_refuse, ENERGY_TASK_REFUSE);
                        postDelayed(hideRunnable, 3000L);
                        break;
                    // An approval for the user hides everything right after the slide-in has
                    // started.
                    case 1:
                        hideAllViews();
                        break;
                    default:
                        break;
                }
            } else if (event.getRole().equals(IS_ANCHOR)) {
                // Anchor notices make the whole widget clickable, which leads to onClick.
                setOnClickListener(this);
                switch (event.getMsgType()) {
                    case TASK_QMAR_WRONG_ANCHOR:// 审核拒绝
                        // Shown only for a TASK_QMAR bean whose at is "1"; the accept-task case
                        // below needs at "2".
                        if (bean.mType == Response.Type.TASK_QMAR) {
                            if (bean.getAt().equals("1")) {
                                energy_other_msg_btn_close.setVisibility(GONE);
                                layout_energy_msg_center.setVisibility(VISIBLE);
                                energy_msg_center.setVisibility(VISIBLE);
                                checkNameLength(bean, R.string.energy_msg_anchor_audit_failure, ENERGY_TASK_AND_NICKNAME);
                                postDelayed(hideRunnable, 3000L);
                            }
                        }
                        break;
                    case TASK_QMAR_RIGHT_ANCHOR:// 审核通过
                        if (bean.mType == Response.Type.TASK_QMAR) {
                            if (bean.getAt().equals("1")) {
                                energy_other_msg_btn_close.setVisibility(GONE);
                                layout_energy_msg_center.setVisibility(VISIBLE);
                                energy_msg_center.setVisibility(VISIBLE);
                                checkNameLength(bean, R.string.energy_msg_anchor_audit_sucess, ENERGY_NICKNAME);
                                postDelayed(hideRunnable, 3000L);
                            }
                        }

                        break;
                    case TASK_QMTE_ANCHOR: // 礼物赠送失败，并通知主播
                        energy_other_msg_btn_close.setVisibility(GONE);
                        layout_energy_msg_center.setVisibility(VISIBLE);
                        energy_msg_center.setVisibility(VISIBLE);
                        checkNameLength(bean, R.string.energy_msg_anchor_gift_fail, ENERGY_TASK_AND_NICKNAME);
                        postDelayed(hideRunnable, 3000L);
                        break;
                    case TASK_QMTE_ANCHOR_30://礼物赠送失败，并通知主播
                        energy_other_msg_btn_close.setVisibility(GONE);
                        layout_energy_msg_center.setVisibility(VISIBLE);
                        energy_msg_center.setVisibility(VISIBLE);
                        checkNameLength(bean, R.string.energy_msg_anchor_gift_fail, ENERGY_TASK_AND_NICKNAME);
                        postDelayed(hideRunnable, 3000L);
                        break;
                    // This text takes no name or task arguments, so checkNameLength is not used.
                    case TASK_QMII_GIFT_FAILED_ANCHOR: //任务礼物已经全部送出->礼物送出失败 -->主播通知
                        energy_other_msg_btn_close.setVisibility(GONE);
                        layout_energy_msg_center.setVisibility(VISIBLE);
                        energy_msg_center.setVisibility(VISIBLE);
                        energy_msg_center.setText(Html.fromHtml(getContext().getString(R.string.energy_msg_anchor_task_fail)));
                        postDelayed(hideRunnable, 3000L);
                        break;
                    case TASK_QMAR_ANCHOR_ACCEPT_TASK:
                        if (bean.mType == Response.Type.TASK_QMAR) {
                            if (bean.getAt().equals("2")) {
                                energy_other_msg_btn_close.setVisibility(GONE);
                                layout_energy_msg_center.setVisibility(VISIBLE);
                                energy_msg_center.setVisibility(VISIBLE);
                                checkNameLength(bean, R.string.energy_msg_anchor_task_full, ENERGY_NICKNAME);
                                postDelayed(hideRunnable, 3000L);
                            }
                        }
                        break;
                }
            }

        }
    }

    /**
     * Hides the frame and every child. It does nothing when the frame was never bound.
     */
    private void hideAllViews() {
        if (mEnergyOthenMsgWidget != null) {
            mEnergyOthenMsgWidget.setVisibility(GONE);
            layout_energy_msg_center.setVisibility(GONE);
            energy_msg_center.setVisibility(GONE);
            energy_other_msg_btn_close.setVisibility(GONE);
            energy_other_msg_iv_warin.setVisibility(GONE);
            energy_bg_msg_btn.setVisibility(GONE);
            energy_msg_tv.setVisibility(GONE);
            energy_layout_energy_msg_user.setVisibility(GONE);
            energy_layout_energy_msg_anchor.setVisibility(GONE);
            energy_msg.setVisibility(GONE);
        }
    }

    /**
     * 截断过长的昵称和任务名后，按 type 填充对应的文案
     */
    public void checkNameLength(InteractAnchorAcceptBean acceptBean, int rId, int type) {
        // Names are cut when the length plus the getChineseCount value reaches 10. For example,
        // five characters that each count once give 5 + 5 = 10, so the name becomes those five
        // characters followed by "...". With no counted characters, a 9-character name stays
        // whole.
        String name = "";
        if (acceptBean.getSn() != null) {
            int num = acceptBean.getSn().length();
            int zhnum = EnergyV3Utils.getChineseCount(acceptBean.getSn());
            // A null sender or task leaves its text empty rather than skipping the message.
            if (num + zhnum >= 10) {
                name = acceptBean.getSn().substring(0, 5) + "...";
            } else {
                name = acceptBean.getSn();
            }
        }
        String taskName = "";
        if (acceptBean.getTn() != null) {
            int num = acceptBean.getTn().length();
            int zhnum = EnergyV3Utils.getChineseCount(acceptBean.getTn());
            // Task names use a limit of 12 and keep 6 characters, so an 11-character name with no
            // counted characters gives 11 + 0 and stays whole.
            if (num + zhnum >= 12) {
                taskName = acceptBean.getTn().substring(0, 6) + "...";
            } else {
                taskName = acceptBean.getTn();
            }
        }
        // The format arguments must match the string resource: type 0 and type 7 pass name then
        // task, and type 1 and type 3 pass only the task. Any other type leaves all text
        // unchanged.
        switch (type) {
            case ENERGY_TASK_AND_NICKNAME:
                energy_msg_center.setText(Html.fromHtml(getContext().getString(rId, name, taskName)));
                break;
            case ENERGY_TASK:
                energy_msg_center.setText(Html.fromHtml(getContext().getString(rId, taskName)));
                break;
            case ENERGY_NICKNAME:
                energy_msg_center.setText(Html.fromHtml(getContext().getString(rId, name)));
                break;
            case ENERGY_TASK_REFUSE:
                energy_msg_tv.setText(Html.fromHtml(getContext().getString(rId, taskName)));
                break;
            case ENERGY_TASK_AND_NICKNAME_PERFOM:
                energy_msg.setText(Html.fromHtml(getContext().getString(rId, name, taskName)));
                break;
        }
    }

    /**
     * 根据礼物和任务信息，按 type 填充对应的文案
     */
    public void checkStatus(InteractTaskStatusBean statusBean, int rId, int type) {
        // The gift name is looked up only on the anchor widget. Elsewhere it stays empty, and it
        // also stays empty when the manager has no bean for that gift id.
        String gfName = "";
        if (isAnchorWidget()) {
            // 根据礼物id查询礼物
            GiftBean gbean = EnergyGiftInfoManager.getInstance().getGiftBean(statusBean.getGfid());
            if (gbean != null) {
                gfName = gbean.getName();
            }
        }
        String senderNcikName = "";
        if (statusBean.getSn() != null) {
            int num = statusBean.getSn().length();
            int zhnum = EnergyV3Utils.getChineseCount(statusBean.getSn());
            if (num + zhnum >= 10) {
                senderNcikName = statusBean.getSn().substring(0, 5) + "...";
            } else {
                senderNcikName = statusBean.getSn();
            }
        }
        String taskName = "";
        if (statusBean.getTn() != null) {
            int num = statusBean.getTn().length();
            int zhnum = EnergyV3Utils.getChineseCount(statusBean.getTn());
            if (num + zhnum >= 12) {
                taskName = statusBean.getTn().substring(0, 6) + "...";
            } else {
                taskName = statusBean.getTn();
            }
        }

        // The argument order differs by type. Type 4 passes task then sender, and type 5 passes
        // sender, gift count, gift name and task. Types without a case set no text.
        switch (type) {
            case ENERGY_TASK_REFUSE:
                energy_msg_tv.setText(Html.fromHtml(getContext().getString(rId, taskName)));
                break;
            case ENERGY_TASK_AND_NICKNAME_USER:
                energy_msg.setText(Html.fromHtml(getContext().getString(rId, taskName, senderNcikName)));
                break;
            case ENERGY_TASK_AND_NICKNAME_ANCHOR:
                energy_msg_center.setText(Html.fromHtml(getContext().getString(rId, senderNcikName, statusBean.getGfc(), gfName, taskName)));
                break;
            case ENERGY_TASK_USER:
                energy_msg.setText(Html.fromHtml(getContext().getString(rId, taskName)));
                break;
        }
    }

    /**
     * Whatever the event, it first removes the click listener and hides everything. The gift-out
     * banner is shown only for type "1" with a non-null bean.
     */
    public final void onEventMainThread(EnergyUserTaskFullFailedEvent event) {
        setOnClickListener(null);
        hideAllViews();
        if (event != null) {
            if (event.getBean() != null) {
                if (event.getType().equals("1")) {
                    removeCallbacks(hideRunnable);
                    mEnergyOthenMsgWidget.setVisibility(VISIBLE);
                    showAnimation();
                    // Builds a status bean that carries only the task name, so that checkStatus
                    // and AnchorAcceptIntimateTask have something to read.
                    InteractTaskStatusBean taskStatusBean = new InteractTaskStatusBean();
                    taskStatusBean.setSn("");
                    taskStatusBean.setTn(event.getBean().getTask_name());
                    energy_other_msg_btn_close.setVisibility(VISIBLE);
                    acceptTask = new AnchorAcceptIntimateTask(taskStatusBean);
                    energy_layout_energy_msg_anchor.setVisibility(VISIBLE);
                    energy_msg.setVisibility(VISIBLE);
                    checkStatus(taskStatusBean, R.string.energy_msg_user_task_gitf_out, ENERGY_TASK_USER);
                    energy_bg_msg_btn.setVisibility(VISIBLE);
                    energy_bg_msg_btn.setText("一键赠送");
                    // State "4" makes the button post the gift event of type "2".
                    msgState = "4";
                }
            }
        }
    }

    /**
     * 主播-开始表演
     */
    public final void onEventMainThread(EnergyAnchorReceivePerforMsgEvent event) {
        // Shows the start-performance prompt only on the anchor widget, and at most once per task
        // instance.
        setOnClickListener(null);
        if (event != null && isAnchorWidget()) {
            EnergyUserTaskListPublishedBean bean = event.getBean();
            if (bean == null) {
                return;
            }
            // The flag is stored before the names are checked, so an instance with a null name is
            // still recorded as shown.
            String identifyKey = "energy_other_msg_" + bean.getInst_id();
            if (!spHelper.getBoolean(identifyKey, false)) {
                spHelper.putBoolean(identifyKey, true);
            } else {
                //已经展示过，不要再展示了
                return;
            }

            publishedTask = bean;
            hideAllViews();
            String releaseName = publishedTask.getSponsor_name();
            String performName = publishedTask.getTask_name();
            if (releaseName == null || performName == null) {
                return;
            }
            // Uses the same cut-offs as checkNameLength: 10 and 5 for the sponsor name, 12 and 6
            // for the task name.
            if ((releaseName.length() + EnergyV3Utils.getChineseCount(releaseName) >= 10)) {
                releaseName = releaseName.substring(0, 5) + "...";
            } else {
                releaseName = publishedTask.getSponsor_name();
            }
            if ((performName.length() + EnergyV3Utils.getChineseCount(performName) >= 12)) {
                performName = publishedTask.getTask_name().substring(0, 6) + "...";
            } else {
                performName = publishedTask.getTask_name();
            }
            // No hide is posted, so the prompt stays until the close button or a successful
            // perform call.
            removeCallbacks(hideRunnable);
            mEnergyOthenMsgWidget.setVisibility(VISIBLE);
            showAnimation();
            energy_other_msg_btn_close.setVisibility(VISIBLE);
            energy_layout_energy_msg_anchor.setVisibility(VISIBLE);
            energy_msg.setVisibility(VISIBLE);
            energy_msg.setText(Html.fromHtml(getContext().getString(R.string.energy_msg_anchor_start_perform, releaseName, performName)));
            energy_bg_msg_btn.setVisibility(VISIBLE);
            energy_bg_msg_btn.setText("开始表演");
            msgState = "1";
        }
    }

    /**
     * True only when the view's tag is the String "anchor_allwidget". Gift names and the
     * start-performance prompt depend on it.
     */
    private boolean isAnchorWidget() {
        Object tag = this.getTag();
        if (tag == null) {
            return false;
        } else {
            if (tag instanceof String && TextUtils.equals("anchor_allwidget", (CharSequence) tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 互动任务弹幕：QMBO、QMEO 发给用户，QMYQ 通知主播有用户发起邀请
     */
    public final void onEventMainThread(InteractTaskDmEvent event) {
        // The click listener is cleared for every type. Only the QMYQ branch sets it again.
        setOnClickListener(null);
        InteractTaskStatusBean statusBean = event.getBean();
        MasterLog.debug("EnergyUserTaskManager", "invite push:" + statusBean.getSn());
        final String myUid = UserInfoManger.getInstance().getUid();
        // QMBO and QMEO are shown only to the user whose uid equals the bean's tuid.
        if (statusBean.mType == Response.Type.TASK_QMBO) {
            if (TextUtils.equals(myUid, statusBean.getTuid())) {
                hideAllViews();
                // Reapplies the lotting state before the frame is shown, so the banner does not
                // appear over the lotting view.
                updateVisibility();
                mEnergyOthenMsgWidget.setVisibility(VISIBLE);
                showAnimation();
                energy_other_msg_btn_close.setVisibility(VISIBLE);
                acceptTask = new AnchorAcceptIntimateTask(statusBean);
                energy_layout_energy_msg_anchor.setVisibility(VISIBLE);
                energy_msg.setVisibility(VISIBLE);
                checkStatus(statusBean, R.string.energy_msg_user_send, ENERGY_TASK_AND_NICKNAME_USER);
                energy_bg_msg_btn.setVisibility(VISIBLE);
                energy_bg_msg_btn.setText("抢注");
                msgState = "2";
                // The timer is removed and not posted again, so this prompt stays until it is
                // closed or its button is used.
                removeCallbacks(hideRunnable);
            }
        } else if (statusBean.mType == Response.Type.TASK_QMEO) {
            if (TextUtils.equals(myUid, statusBean.getTuid())) {
                hideAllViews();
                updateVisibility();
                mEnergyOthenMsgWidget.setVisibility(VISIBLE);
                showAnimation();
                energy_other_msg_btn_close.setVisibility(VISIBLE);
                acceptTask = new AnchorAcceptIntimateTask(statusBean);
                energy_layout_energy_msg_anchor.setVisibility(VISIBLE);
                energy_msg.setVisibility(VISIBLE);
                energy_msg.setText(R.string.energy_msg_user_jidiao);
                energy_bg_msg_btn.setVisibility(VISIBLE);
                energy_bg_msg_btn.setText("提价");
                msgState = "3";
                removeCallbacks(hideRunnable);
            }
        } else if (statusBean.mType == Response.Type.TASK_QMYQ) {// 有用户发起邀请
            // QMYQ is shown only when the current uid equals the bean's aid. It is also the only
            // branch that makes the widget clickable and auto-hides after 3000 ms.
            if (TextUtils.equals(myUid, statusBean.getAid())) {// 自己是主播
                hideAllViews();
                updateVisibility();
                setOnClickListener(this);
                mEnergyOthenMsgWidget.setVisibility(VISIBLE);
                showAnimation();
                energy_other_msg_btn_close.setVisibility(GONE);
                layout_energy_msg_center.setVisibility(VISIBLE);
                energy_msg_center.setVisibility(VISIBLE);
                checkStatus(statusBean, R.string.energy_msg_anchor_user_initiation, ENERGY_TASK_AND_NICKNAME_ANCHOR);
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, 3000L);
            }
        }
    }

    /**
     * Changes the visibility of the widget itself, not of the inner frame. The null check only
     * requires that the views are bound.
     */
    private void updateVisibility() {
        if (!isLottingShowing) {
            if (mEnergyOthenMsgWidget != null) {
                setVisibility(VISIBLE);
            }
        } else {
            if (mEnergyOthenMsgWidget != null) {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Supplied from outside through setUserTaskController. onClick uses it for the room owner and
     * skips it when it is null.
     */
    private IUserTaskController taskController;

    public void setUserTaskController(IUserTaskController controller) {
        this.taskController = controller;
    }

    public final void onEventMainThread(InteractAnchorStatusDmEvent event) {
        if (event.getBean() != null) {
            // Only TASK_QMTS empties the banner.
            InteractAnchorAcceptBean bean = event.getBean();
            switch (bean.mType) {
                case TASK_QMTS:
                    hideAllViews();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Only event type 26 is acted on.
     */
    public final void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case 26:
                clearDatas();
                break;
        }
    }

    /**
     * 清理数据，隐藏view
     */
    public void clearDatas() {
        // Resets msgState to "0" and clears the lotting flag. Any dialog still showing is
        // dismissed with state loss allowed, so this works even after the activity has saved its
        // state.
        hasPendingMsg = false;
        msgState = "0";
        isLottingShowing = false;
        hideAllViews();
        if (taskListDialog != null && taskListDialog.getDialog() != null &&
                taskListDialog.getDialog().isShowing()) {
            taskListDialog.dismissAllowingStateLoss();
        }
        if (interactDialog != null && interactDialog.getDialog() != null &&
                interactDialog.getDialog().isShowing()) {
            interactDialog.dismissAllowingStateLoss();
        }
    }

}
