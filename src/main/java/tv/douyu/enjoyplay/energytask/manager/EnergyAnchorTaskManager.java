/*
 * Drives the anchor's side of the energy tasks. Every prompt goes through one message dialog,
 * which replaces the one before it. Audit results and gift-machine successes become toasts, and a
 * device-status flag is kept for callers to read. Task names for the task dialog come from the
 * shared EnergyInteractTaskManager list, so that list must be set before showTaskDialog can show
 * anything but the empty prompt. Subclasses supply the host activity; when it is null or
 * finishing, no dialog is shown.
 */
package tv.douyu.enjoyplay.energytask.manager;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskAuditBean;
import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;
import com.evmeto.lib.xdanmuku.bean.EnergyPenSuccess;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;

import java.util.List;

import tv.douyu.enjoyplay.energytask.model.bean.EnergyAnchorTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.v3.EnergyMessageDialog;

/**
 * The anchor's energy and interact tasks while broadcasting (screenType 1 portrait, 2
 * landscape): the task dialogs, the audit results of the anchor's tasks and of the viewers'
 * interact tasks, and the state of the task device. The host gives the activity and the room.
 */
public abstract class EnergyAnchorTaskManager {

    /**
     * Fragment tag used by every dialog this class shows.
     */
    private static final String TAG_DIALOG = "energy_anchor_task_dialog";

    private final int screenType;
    /**
     * Starts false, so the device counts as off until a status of "1" arrives.
     */
    private boolean deviceOpen;
    /**
     * The one dialog this class has shown, or null; show() closes it before making a new one.
     */
    private DialogFragment dialog;

    public EnergyAnchorTaskManager(Context context, int screenType) {
        this.screenType = screenType;
    }

    protected abstract FragmentActivity getHostActivity();

    protected abstract String getRoomId();

    public int getScreenType() {
        return screenType;
    }

    public boolean isDeviceOpen() {
        return deviceOpen;
    }

    private void show(CharSequence message) {
        FragmentActivity host = getHostActivity();
        // A missing or finishing activity can't take a fragment transaction, so the message is
        // dropped.
        if (host == null || host.isFinishing()) {
            return;
        }
        // Closing the old dialog first keeps at most one message on screen.
        dismiss();
        dialog = EnergyMessageDialog.newInstance(message);
        dialog.show(host.getSupportFragmentManager(), TAG_DIALOG);
    }

    public void dismiss() {
        // Only a dialog still on screen is dismissed. Allowing state loss avoids the exception
        // that a commit after the activity saved its state would throw. The reference is cleared
        // either way.
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = null;
    }

    /** The anchor's tasks, or the one given. */
    public void showTaskDialog(EnergyAnchorTaskListPublishedBean task) {
        List<EnergyAnchorTaskListPublishedBean> tasks = EnergyInteractTaskManager.getInstance().getAnchorTaskList();
        StringBuilder sb = new StringBuilder();
        // Example: with a given task, only its name is shown. With no task and a list of tasks A
        // and B, the text is "A", a newline, then "B". With no list or an empty one, the built
        // text stays empty and the fallback prompt is shown.
        if (task != null) {
            sb.append(task.getTask_name());
        } else if (tasks != null) {
            for (EnergyAnchorTaskListPublishedBean one : tasks) {
                sb.append(sb.length() > 0 ? "\n" : "").append(one.getTask_name());
            }
        }
        show(sb.length() > 0 ? sb : "暂无任务，快去发布任务吧");
    }

    public void showEnergyTask() {
        showTaskDialog(null);
    }

    public void showAnchorTask(boolean fromMenu) {
        showTaskDialog(null);
    }

    /** The first time the anchor opens the tasks: what they are (once unless forced). */
    public void showFirstOpenGuide(boolean force) {
        show("充能任务：发布任务，观众送出任务礼物帮你完成，完成后为观众表演");
    }

    public void showApplyDialog() {
        show("开启充能任务需要连接任务设备");
    }

    public void onAnchorTaskAudit(EnergyAnchorTaskAuditBean bean) {
        if (bean != null) {
            // An is_pass of "1" shows the pass text. Any other value, null included, shows the
            // fail text, followed by a colon and the remark when a remark is present.
            ToastUtils.show("1".equals(bean.getIs_pass()) ? "任务审核通过" : "任务审核未通过" + (bean.getRemark() == null ? "" : "：" + bean.getRemark()));
        }
    }

    public void onTaskAudit(EnergyAnchorTaskAuditBean bean) {
        onAnchorTaskAudit(bean);
    }

    public void onInteractAudit(InteractAnchorAuditBean bean) {
        if (bean != null) {
            ToastUtils.show("1".equals(bean.getIs_pass()) ? "互动任务审核通过" : "互动任务审核未通过" + (bean.getRemark() == null ? "" : "：" + bean.getRemark()));
        }
    }

    /** Status "1": the task device is on. */
    public void onDeviceStatusChanged(EnergyDeviceStatus status) {
        // A null status, or any status other than "1", turns the flag off.
        deviceOpen = status != null && "1".equals(status.getStatus());
    }

    public void onDeviceStatus(EnergyDeviceStatus status) {
        onDeviceStatusChanged(status);
    }

    /** A gift machine (penpen) task succeeded. */
    public void onPenSuccess(EnergyPenSuccess bean) {
        if (bean != null) {
            ToastUtils.show("扭蛋机任务完成");
        }
    }

}
