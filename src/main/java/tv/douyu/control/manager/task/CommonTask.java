/*
 * Base class for task-list entries. createTask picks a subclass from the bean's id. onTaskClick
 * uses the bean's times and reward_times counters to choose one of three actions: run the
 * subclass's executeTask, open a verification dialog, or show an already-claimed notice.
 * Subclasses share the activity and bean fields and supply only executeTask. SignTask also
 * replaces the click rules.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

public abstract class CommonTask {
    /**
     * Task ids as they arrive in TaskBean.id. createTask switches on them, and onTaskClick checks
     * RECHARGE_TASK_ID again.
     */
    private static final int VALIDATE_EMAIL_TASK_ID = 1;
    private static final int UPLOAD_PHOTO_TASK_ID = 2;
    private static final int SHARE_LIVE_TASK_ID = 3;
    private static final int SIGN_TASK_ID = 10;
    private static final int BIND_MOBILE_TASK_ID = 14;
    private static final int RECHARGE_TASK_ID = 59;
    protected Activity activity;
    protected TaskBean bean;

    public CommonTask(Activity context, TaskBean bean) {
        this.activity = context;
        this.bean = bean;
    }

    /**
     * Every id not listed falls back to DefaultTask, so the result is never null. A null bean
     * throws at the switch, because its id is read first.
     */
    public static CommonTask createTask(Activity context, TaskBean bean) {
        switch (bean.id) {
            case VALIDATE_EMAIL_TASK_ID:
                //验证邮箱
                return new ValidateEmailTask(context, bean);
            case UPLOAD_PHOTO_TASK_ID:
                //修改照片
                return new UploadPhotoTask(context, bean);
            case SHARE_LIVE_TASK_ID:
                //分享直播
                return new ShareLiveTask(context, bean);
            case SIGN_TASK_ID:
                //签到
                return new SignTask(context, bean);
            case BIND_MOBILE_TASK_ID:
                //绑定手机
                return new BindMobileTask(context, bean);
            // Besides building the task, the recharge case logs a click event through PointManager
            // each time a task object is created, before any click is handled.
            case RECHARGE_TASK_ID:
                //充值
                PointManager.getInstance().onEvent("click_task_day_topay|page_my|1");
                return new RechargeTask(context, bean);
            default:
                return new DefaultTask(context, bean);
        }
    }

    /**
     * times==0 第一次
     * reward_times>0 已领完
     * 其他 已领过
     */
    public void onTaskClick() {
        // Example: times 0 runs the task. Times 2 with reward_times 1 opens verification. Times 2
        // with reward_times 0 shows the claimed notice, except for the recharge id, which runs its
        // task again.
        if (bean.times == 0) {
            //第一次
            executeTask();
        } else if (bean.reward_times > 0) {
            //已领完
            showVerificationDialog();
        } else {
            if (bean.id == RECHARGE_TASK_ID) {
                executeTask();
            } else {
                //已领过
                showReceivedDialog();
            }
        }
    }

    /**
     * Shows a one-button alert with a fixed message; no listener is attached to the button here.
     */
    protected void showReceivedDialog() {
        MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage((CharSequence) "已领取");
        dialog.showPositiveButton("确定");
        dialog.show();
    }

    protected void showVerificationDialog() {
        // Without a network it only shows a toast and returns, so no fragment is created.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show((CharSequence) "网络未连接");
            return;
        }
        TaskVerificationFragment fragment = new TaskVerificationFragment();
        fragment.setTaskBean(bean);
        // Both casts throw ClassCastException unless the activity is a FragmentActivity that
        // implements TaskCallBack. Verification results go back to the activity, not to this task.
        fragment.setTaskCallBack((TaskVerificationFragment.TaskCallBack) activity);
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "TaskVerificationFragment");
    }

    /**
     * Subclass hook. onTaskClick calls it for first-time clicks and for repeat clicks on the
     * recharge task.
     */
    protected abstract void executeTask();
}
