/*
 * Shows a side message card that slides in from the right when a task message arrives for this
 * user, and slides out after a delay or a tap. Each receive method first hides every child, then
 * switches on the layout, text and button for one kind of message, fills the text through
 * checkNameLength or checkStatus, and records in btnFlag what the button does. onEnergyMsgBtnClick
 * reads btnFlag and task to open a controller dialog or report through WidgetCallBack, then slides
 * the card out; when the slide-out ends, its listener hides all children again. While the mutex
 * manager reports the lotting view as shown, the whole widget is hidden.
 */
package tv.douyu.enjoyplay.energytask.view;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.common.bean.EPMutexBean;
import tv.douyu.enjoyplay.energytask.interf.callback.IUserTaskController;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyFullOtherMsgBtnEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserOtherMsgEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskFullFailedEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractTaskDmEvent;

/**
 * 房间右侧其他任务消息
 *
 */
public class LPEnergyOtherMsgWidget extends RelativeLayout {

    /**
     *显示资格审核未通过
     */
    public static final String TASK_QMAR_WRONG = "TASK_QMAR_WRONG";
    /**
     *显示亲密度赠送礼物任务失败
     */
    public static final String TASK_QMET_GIFT_FAIL = "TASK_QMET_GIFT_FAIL";
    /**
     *显示资格审核通过
     */
    public static final String TASK_QMAR_RIGHT = "TASK_QMAR_RIGHT";
    /**
     *显示亲密度赠送礼物任务已完成
     */
    public static final String TASK_QMET_GIFT_FAILED = "TASK_QMET_GIFT_FAILED";
    /**
     *显示亲密度赠送礼物任务拒绝或过期
     */
    public static final String TASK_QMIR = "TASK_QMIR";

    /**
     * 消息类型0
     */
    public static final int ENERGY_TASK = 0;
    /**
     * 消息类型1
     */
    public static final int ENERGY_TASK_REFUSE = 1;
    /**
     * 消息类型2
     */
    public static final int ENERGY_TASK_AND_NICKNAME_USER = 2;
    /**
     * 消息类型3
     */
    public static final int ENERGY_TASK_USER = 3;
    private boolean pendingFlag = false;
    /**
     * 其他消息区域
     */
    @InjectView(R.id.energy_bg_side_msg)
    FrameLayout mEnergyOthenMsgWidget;
    /**
     * 消息滑入滑出动画对象
     */
    private ObjectAnimator animator;
    /**
     * 关闭按钮
     */
    @InjectView(R.id.img_msg_close)
    FrameLayout energy_other_msg_btn_close;
    @InjectView(R.id.img_msg_warin_sign)
    ImageView energy_other_msg_iv_warin;
    /**
     * 按钮
     */
    @InjectView(R.id.energy_bg_msg_btn)
    TextView energy_bg_msg_btn;
    /**
     * Values stored in btnFlag and compared with equals in onEnergyMsgBtnClick; the initial "0"
     * matches none of them, so a tap only slides the card out.
     */
    public static final String BTN_FLAG_BEGINPLAY = "1";
    public static final String BTN_FLAG_QIANGZHU = "2";
    public static final String BTN_FLAG_TIJIA = "3";
    public static final String BTN_FLAG_ONESEND = "4";

    /**
     * 用于显示被踢 或者审核未通过的消息
     */
    @InjectView(R.id.energy_msg_refuse)
    TextView energy_msg_tv;
    @InjectView(R.id.layout_energy_msg_user)
    LinearLayout energy_layout_energy_msg_user;
    @InjectView(R.id.layout_energy_msg_anchor)
    LinearLayout energy_layout_energy_msg_anchor;
    @InjectView(R.id.energy_msg)
    TextView energy_msg;
    @InjectView(R.id.layout_energy_msg_center)
    LinearLayout layout_energy_msg_center;
    @InjectView(R.id.energy_msg_center)
    TextView energy_msg_center;
    /**
     * 回调
     */
    private WidgetCallBack callBack;
    /**
     * 是否已添加到窗口
     */
    private boolean attached = false;

    /**
     * 标记现在显示的按钮
     */
    private String btnFlag = "0";
    /**
     * Role values: receiveEnergyUserOtherMsgEvent checks the event role against IS_USER, and
     * receiveEnergyUserTaskFullFailedEvent checks the event type against IS_ANCHOR.
     */
    public static final String IS_ANCHOR = "1";
    public static final String IS_USER = "0";
    /**
     * Task built from the latest message that shows a button; it is handed to the controller
     * dialog and the button events and stays null until such a message arrives.
     */
    private AnchorAcceptIntimateTask task;

    /**
     * Only the lotting view type changes state here; every other type, listed or not, just
     * reapplies updateVisibility with the current flag.
     */
    private MEPMutexManager.IOnStateChanged stateListener = new MEPMutexManager.IOnStateChanged() {
        @Override
        public void onStateChanged(EPMutexBean bean) {
            if (bean != null) {
                switch (bean.getType()) {
                    case "type_lotting_view":
                        lottingVisible = bean.isShow();
                        break;
                    case "type_energy_task_view_4":
                    case "type_energy_task_view_5":
                    case "type_energy_task_view_6":
                    case "type_energy_task_view_7":
                    case "type_quiz_task_view":
                    case "type_wzsf_task_view":
                    default:
                        break;
                }
                updateVisibility();
            }
        }
    };

    /**
     * 抽奖视图是否显示
     */
    private boolean lottingVisible = false;

    /**
     * This constructor neither inflates nor injects, so all view fields stay null when it is used.
     */
    public LPEnergyOtherMsgWidget(@NonNull Context context) {
        super(context);
    }


    public LPEnergyOtherMsgWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot set to true makes the layout's views children of this widget
        // before ButterKnife.inject looks them up.
        LayoutInflater.from(context).inflate(R.layout.energy_side_task_message, this, true);
        ButterKnife.inject(this);
        // The close button's listener is set here because the injector wires only the action
        // button.
        findViewById(R.id.img_msg_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCloseClick();
                }
            }
        });
    }

    /**
     * 设置回调
     *
     * @param callBack
     */
    public void setCallBack(WidgetCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 任务相关控制器
     */
    private IUserTaskController userTaskController;

    /**
     * 设置任务控制器
     *
     * @param userTaskController
     */
    public void setUserTaskController(IUserTaskController userTaskController) {
        this.userTaskController = userTaskController;
    }

    /**
     * 显示副消息动画
     */
    public void showAnimation() {
        // Listeners are removed before cancel because cancel also calls onAnimationEnd; otherwise
        // a pending slide-out would run hideAllViews on the card that is just being shown.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Slides the card from 1000 px to the right to 5 px left of its rest position in 250 ms.
        animator = ObjectAnimator.ofFloat(mEnergyOthenMsgWidget, "translationX", 1000, -5);
        animator.setDuration(250);
        animator.start();
    }


    /**
     * 关闭副消息动画
     */
    public void stopAnimation() {
        // Reverse slide, from -5 back to 1000 px in 250 ms.
        animator = ObjectAnimator.ofFloat(mEnergyOthenMsgWidget, "translationX", -5, 1000);
        animator.setDuration(250);
        animator.start();
        // The end callback fires on a later frame, so adding the listener after start still runs
        // hideAllViews once the card is off screen.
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
     * 页面布局加载完成
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The card starts hidden; only a receive method makes it visible again.
        mEnergyOthenMsgWidget.setVisibility(View.GONE);
        // The listener is registered with the manager instance for key 2 and removed from that
        // same instance on detach.
        MEPMutexManager.getInstance(2).addListener(stateListener);
    }

    /**
     * 页面移除
     */
    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Drops a pending auto-hide so it cannot run on a detached view.
        removeCallbacks(hideRunnable);
        MEPMutexManager.getInstance(2).removeListener(stateListener);
        super.onDetachedFromWindow();
    }


    /**
     * 隐藏所有的布局
     */
    private void hideAllViews() {
        // Only the card field is checked; the other injected fields are set together with it, and
        // all of them are null after the one-argument constructor.
        if (mEnergyOthenMsgWidget != null) {
            mEnergyOthenMsgWidget.setVisibility(View.GONE);
            layout_energy_msg_center.setVisibility(View.GONE);
            energy_msg_center.setVisibility(View.GONE);
            energy_other_msg_btn_close.setVisibility(View.GONE);
            energy_other_msg_iv_warin.setVisibility(View.GONE);
            energy_bg_msg_btn.setVisibility(View.GONE);
            energy_msg_tv.setVisibility(View.GONE);
            energy_layout_energy_msg_user.setVisibility(View.GONE);
            energy_layout_energy_msg_anchor.setVisibility(View.GONE);
            energy_msg.setVisibility(View.GONE);
        }
    }

    /**
     * 主播主动发邀请消息以及点击后续消息
     */
    public void checkNameLength(InteractAnchorAcceptBean bean, int res, int signle) {
        String result = "";
        String result2 = "";

        // Shortens names for display: an sn of 10 or more chars becomes its first 5 plus "...",
        // and a tn of 12 or more becomes its first 6 plus "...". A 14-char tn gives 6 chars and
        // the ellipsis; a null name stays "".
        if (bean.getSn() != null) {
            if (bean.getSn().length() >= 10) {
                result = bean.getSn().substring(0, 5) + "...";
            } else {
                result = bean.getSn();
            }
        }


        if (bean.getTn() != null) {
            if (bean.getTn().length() >= 12) {
                result2 = bean.getTn().substring(0, 6) + "...";
            } else {
                result2 = bean.getTn();
            }
        }
        // Only the shortened tn is formatted into the resource, and the result is parsed as HTML.
        // ENERGY_TASK fills the centred text, ENERGY_TASK_REFUSE fills the refuse text, and the
        // other types set nothing.
        switch (signle) {
            case ENERGY_TASK:
                energy_msg_center.setText(Html.fromHtml(getContext().getString(res, result2)));
                break;
            case ENERGY_TASK_REFUSE:
                energy_msg_tv.setText(Html.fromHtml(getContext().getString(res, result2)));
                break;
            case ENERGY_TASK_AND_NICKNAME_USER:
                break;
            case ENERGY_TASK_USER:
                break;
            default:
                break;
        }
    }

    /**
     * hide view runnable
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
        }
    };

    /**
     * 操作按钮点击事件
     */
    @OnClick(R.id.energy_bg_msg_btn)
    void onEnergyMsgBtnClick() {
        // BTN_FLAG_BEGINPLAY and "0" skip every branch and only slide the card out.
        if (!btnFlag.equals(BTN_FLAG_BEGINPLAY)) {
            if (btnFlag.equals(BTN_FLAG_QIANGZHU)) {
                if (userTaskController != null) {
                    // Dialog type 2 is for the register button and 3 for the raise-price button;
                    // without a controller the tap only slides the card out.
                    userTaskController.onShowDialog(task, 2);
                }

            } else if (btnFlag.equals(BTN_FLAG_TIJIA)) {
                if (userTaskController != null) {
                    userTaskController.onShowDialog(task, 3);
                }
            } else if (btnFlag.equals(BTN_FLAG_ONESEND)) {
                if (btnFlag.equals(BTN_FLAG_QIANGZHU)) {
                    if (callBack != null) {
                        callBack.onFullOtherMsgBtnEvent(new EnergyFullOtherMsgBtnEvent(BTN_FLAG_QIANGZHU, task));
                    }
                } else if (btnFlag.equals(BTN_FLAG_TIJIA)) {
                    if (callBack != null) {
                        callBack.onFullOtherMsgBtnEvent(new EnergyFullOtherMsgBtnEvent(BTN_FLAG_TIJIA, task));
                    }
                } else if (btnFlag.equals(BTN_FLAG_ONESEND)) {
                    // 亲密度任务完成后一键赠送消息卡点击事件
                    if (callBack != null) {
                        // The one-send event carries a new, empty list bean with BTN_FLAG_QIANGZHU
                        // as its type.
                        callBack.onUserTaskFullFailed(new EnergyUserTaskFullFailedEvent(new EnergyUserTaskListPublishedBean(), BTN_FLAG_QIANGZHU));
                    }
                }
                // On the one-send path the owner is also asked to close through onCloseClick
                // before the slide-out below.
                if (callBack != null) {
                    callBack.onCloseClick();
                }
            }
        }
        // Every tap ends with the slide-out, whose end hides all children.
        stopAnimation();
    }

    public void checkStatus(InteractTaskStatusBean bean, int string, int type) {
        String result = "";
        String result2 = "";

        // Uses the same shortening rule as checkNameLength: an sn of 10 or more chars becomes 5
        // plus "...", and a tn of 12 or more becomes 6 plus "...".
        if (bean.getSn() != null) {
            if (bean.getSn().length() >= 10) {
                result = bean.getSn().substring(0, 5) + "...";
            } else {
                result = bean.getSn();
            }
        }

        if (bean.getTn() != null) {
            if (bean.getTn().length() >= 12) {
                result2 = bean.getTn().substring(0, 6) + "...";
            } else {
                result2 = bean.getTn();
            }
        }

        // ENERGY_TASK_AND_NICKNAME_USER formats both the shortened tn and sn into energy_msg,
        // ENERGY_TASK_USER formats only tn, and the first two types set nothing.
        switch (type) {
            case ENERGY_TASK:
                break;
            case ENERGY_TASK_REFUSE:
                break;
            case ENERGY_TASK_AND_NICKNAME_USER:
                energy_msg.setText(Html.fromHtml(getContext().getString(string, result2, result)));
                break;
            case ENERGY_TASK_USER:
                energy_msg.setText(Html.fromHtml(getContext().getString(string, result2)));
                break;
            default:
                break;
        }
    }


    /**
     * 用于检查主播审核是否通过的消息
     * @param event
     */
    public final void receiveEnergyUserOtherMsgEvent(EnergyUserOtherMsgEvent event) {
        if (event != null) {
            // Clears a pending auto-hide and every child before the new message is built, so an
            // older timer cannot close this card early.
            removeCallbacks(hideRunnable);
            hideAllViews();
            mEnergyOthenMsgWidget.setVisibility(View.VISIBLE);
            showAnimation();
            InteractAnchorAcceptBean bean = event.getBean();
            // Only the IS_USER role fills the card; for any other role it slides in with every
            // child hidden.
            final String showMsgFlag = event.getRole();
            if (showMsgFlag.equals(IS_USER)) {
                energy_other_msg_btn_close.setVisibility(View.GONE);
                energy_layout_energy_msg_anchor.setVisibility(View.GONE);
                energy_msg.setVisibility(View.GONE);
                energy_bg_msg_btn.setVisibility(View.GONE);
                String code = event.getMsgType();
                // For a code not listed, the card stays open with no content and no auto-hide.
                switch (code) {
                    case TASK_QMIR:
                        energy_other_msg_btn_close.setVisibility(View.GONE);
                        energy_layout_energy_msg_user.setVisibility(View.VISIBLE);
                        energy_other_msg_iv_warin.setVisibility(View.VISIBLE);
                        energy_msg_tv.setVisibility(View.VISIBLE);
                        // This empties sn on the event's own bean, so the caller also sees it
                        // cleared; only tn appears in these texts.
                        bean.setSn("");
                        checkNameLength(bean, R.string.energy_msg_user_refuse, ENERGY_TASK_REFUSE);
                        // Auto-hides after 3000 ms through hideRunnable, which slides the card
                        // out.
                        postDelayed(hideRunnable, 1000 * 3);
                        break;
                    case TASK_QMAR_WRONG:
                        energy_other_msg_btn_close.setVisibility(View.GONE);
                        layout_energy_msg_center.setVisibility(View.VISIBLE);
                        energy_msg_center.setVisibility(View.VISIBLE);
                        bean.setSn("");
                        checkNameLength(bean, R.string.energy_msg_user_audit_failed, ENERGY_TASK);
                        postDelayed(hideRunnable, 1000 * 3);
                        break;
                    case TASK_QMET_GIFT_FAIL:
                        energy_other_msg_btn_close.setVisibility(View.GONE);
                        layout_energy_msg_center.setVisibility(View.VISIBLE);
                        energy_msg_center.setVisibility(View.VISIBLE);
                        bean.setSn("");
                        checkNameLength(bean, R.string.energy_msg_user_task_failed, ENERGY_TASK);
                        postDelayed(hideRunnable, 1000 * 3);
                        break;
                    case TASK_QMET_GIFT_FAILED:
                        energy_other_msg_btn_close.setVisibility(View.GONE);
                        layout_energy_msg_center.setVisibility(View.VISIBLE);
                        energy_msg_center.setVisibility(View.VISIBLE);
                        bean.setSn("");
                        checkNameLength(bean, R.string.energy_msg_user_task_gitf_failed, ENERGY_TASK);
                        postDelayed(hideRunnable, 1000 * 3);
                        break;
                    case TASK_QMAR_RIGHT:
                        // Approval hides the card along with its children, and no auto-hide is
                        // posted.
                        hideAllViews();
                        break;
                }
            }
        }

    }


    /**
     * 用于主播主动发消息以及过后续消息
     * @param event
     */
    public void receiveInteractTaskDmEvent(InteractTaskDmEvent event) {
        // Clears only a click listener on the widget root; the close and action buttons keep their
        // own.
        setOnClickListener(null);
        final InteractTaskStatusBean bean = event.getBean();
        MasterLog.debug("EnergyUserTaskManager", "invite push:" + bean.getSn());
        //当前用户id
        String uId = UserInfoManger.getInstance().getUid();
        hideAllViews();
        if (bean.mType == Response.Type.TASK_QMBO) {
            // Only the user whose uid equals the message's tuid sees the card; TextUtils.equals
            // also counts two nulls as equal. For everyone else the card just stays hidden.
            if (TextUtils.equals(uId, bean.getTuid())) {
                //刷新显示
                updateVisibility();
                mEnergyOthenMsgWidget.setVisibility(View.VISIBLE);
                showAnimation();
                energy_other_msg_btn_close.setVisibility(View.VISIBLE);
                // This task is what the register button passes to the type 2 dialog.
                task = new AnchorAcceptIntimateTask(bean);
                energy_layout_energy_msg_anchor.setVisibility(View.VISIBLE);
                energy_msg.setVisibility(View.VISIBLE);
                checkStatus(bean, R.string.energy_msg_user_send, ENERGY_TASK_AND_NICKNAME_USER);
                energy_bg_msg_btn.setVisibility(View.VISIBLE);
                energy_bg_msg_btn.setText("抢注");
                btnFlag = BTN_FLAG_QIANGZHU;
                // Cancelling the auto-hide keeps this card open until it is tapped or closed.
                removeCallbacks(hideRunnable);
            }
        } else if (bean.mType == Response.Type.TASK_QMEO) {
            if (TextUtils.equals(uId, bean.getTuid())) {
                updateVisibility();
                mEnergyOthenMsgWidget.setVisibility(View.VISIBLE);
                showAnimation();
                energy_other_msg_btn_close.setVisibility(View.VISIBLE);
                task = new AnchorAcceptIntimateTask(bean);
                energy_layout_energy_msg_anchor.setVisibility(View.VISIBLE);
                energy_msg.setVisibility(View.VISIBLE);
                // The price-drop text is a fixed resource, not formatted with names.
                energy_msg.setText(R.string.energy_msg_user_jidiao);
                energy_bg_msg_btn.setVisibility(View.VISIBLE);
                energy_bg_msg_btn.setText("提价");
                btnFlag = BTN_FLAG_TIJIA;
                removeCallbacks(hideRunnable);
            }
        }
    }

    /**
     * 用于显示完成任务点击
     * @param event
     */
    public void receiveEnergyUserTaskFullFailedEvent(EnergyUserTaskFullFailedEvent event) {
        setOnClickListener(null);
        hideAllViews();
        if (event != null) {
            if (event.getBean() != null) {
                // Only the IS_ANCHOR type shows the one-send card; any other type leaves
                // everything hidden.
                if (event.getType().equals(IS_ANCHOR)) {
                    removeCallbacks(hideRunnable);
                    mEnergyOthenMsgWidget.setVisibility(View.VISIBLE);
                    showAnimation();
                    // A status bean built here holds only the task name, with an empty sn; it
                    // feeds both the task and the ENERGY_TASK_USER text.
                    InteractTaskStatusBean bean = new InteractTaskStatusBean();
                    bean.setSn("");
                    bean.setTn(event.getBean().getTask_name());
                    energy_other_msg_btn_close.setVisibility(View.VISIBLE);
                    task = new AnchorAcceptIntimateTask(bean);
                    energy_layout_energy_msg_anchor.setVisibility(View.VISIBLE);
                    energy_msg.setVisibility(View.VISIBLE);
                    checkStatus(bean, R.string.energy_msg_user_task_gitf_out, ENERGY_TASK_USER);
                    energy_bg_msg_btn.setVisibility(View.VISIBLE);
                    energy_bg_msg_btn.setText("一键赠送");
                    // No auto-hide is posted, so this card stays open until it is tapped or
                    // closed.
                    btnFlag = BTN_FLAG_ONESEND;
                }
            }
        }

    }

    /**
     * 关闭副消息
     */
    public void receiveCloseOtherMsgWidget() {
        // Runs the same slide-out as the auto-hide, which ends in hideAllViews.
        stopAnimation();
    }

    /**
     * 更新显示消息
     */
    private void updateVisibility() {
        // Toggles the whole widget rather than just the card, so the lotting view and this card
        // are never shown together; the null check skips this when nothing was injected.
        if (!lottingVisible) {
            if (mEnergyOthenMsgWidget != null) {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (mEnergyOthenMsgWidget != null) {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the button and lotting state so a later tap only slides the card out, and hides all
     * children; the listeners, task and any pending hide timer are left as they are.
     */
    public void clearDatas() {
        pendingFlag = false;
        btnFlag = "0";
        lottingVisible = false;
        hideAllViews();
    }

    /**
     * 副消息回调
     */
    public static interface WidgetCallBack {
        /**
         * 关闭
         */
        void onCloseClick();

        /**
         * 副消息按钮点击事件
         */
        void onFullOtherMsgBtnEvent(EnergyFullOtherMsgBtnEvent event);

        /**
         * 亲密度任务完成后一键赠送消息卡点击事件
         */
        void onUserTaskFullFailed(EnergyUserTaskFullFailedEvent event);
    }
}
