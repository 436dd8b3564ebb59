/*
 * Keeps one live room's task list for the viewer and feeds it to the layer. handleEvent is the
 * entry point for task danmaku: list events replace every task of one type, single-task events add
 * or update one entry, and status events remove one. Each change ends in notifyTasks, which stores
 * a snapshot under KEY_USER_TASKS, tells the OnTaskListListener and makes sure the one-second
 * countdown is posted. Entries are found by hashCode, not equals. All work, the countdown
 * included, runs on the main looper's handler, and release drops the callbacks, dialogs, listeners
 * and stored snapshot.
 */
package tv.douyu.enjoyplay.energytask.manager;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.dialog.EnergyUserTaskListPublishedDialog;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyDeviceStatusEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskCountDownTimeEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskFullFailedEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractAnchorStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateTaskDmEvent;
import tv.douyu.enjoyplay.energytask.util.EnergyDataManager;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserInteractDialog;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.LPHideGiftMachineEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;

/**
 * The viewer's energy tasks of a live room layer. The task danmaku (energy, intimate and interact
 * tasks and their status) keep the room's task list, which goes to the layer's widgets
 * (OnTaskListListener) and to the task-list dialog (EnergyDataManager, KEY_USER_TASKS). The
 * viewer's own interact tasks count down once a second. The host layer gives the activity, the
 * gift manager and the room.
 */
public abstract class LPEnergyUserTaskManager {

    /**
     * Key of the task snapshot in EnergyDataManager; notifyTasks and showTaskListDialog write it,
     * and release removes it.
     */
    public static final String KEY_USER_TASKS = "energy_user_tasks";

    /**
     * Values compared with getTask_type. A list event removes every task of one of these types
     * before adding the listed tasks.
     */
    private static final String TASK_TYPE_ENERGY = "0";
    private static final String TASK_TYPE_INTERACT = "1";
    /**
     * The getMission_type value of a gift-machine task. Adding such a task may show the machine,
     * and removing one hides it.
     */
    private static final String MISSION_GIFT_MACHINE = "1";

    public interface IActivityAction {
        /** A gift-machine task came and the anchor's device is on. */
        void onShowGiftMachine(EnergyUserTaskListPublishedBean data);
    }

    public interface OnTaskListListener {
        void onTaskListUpdate(ArrayList<EnergyUserTaskListPublishedBean> data);

        /** An anchor answered an interact task: the message, its gift and its task id. */
        void onOtherMessage(InteractAnchorAcceptBean data, String gfid, String taskId);

        void onHideGiftMachine(LPHideGiftMachineEvent event);

        void onTaskFullFailed(EnergyUserTaskFullFailedEvent event);

        /** One second of the viewer's interact task went. */
        void onCountDownTime(EnergyUserTaskCountDownTimeEvent event);
    }

    public interface OnShowShareListener {
        void onShowShare(String name, String taskCode);
    }

    /**
     * The room's tasks, in arrival order. Only this class changes the list; listeners and the
     * snapshot get copies of it, but the beans inside are shared.
     */
    private final ArrayList<EnergyUserTaskListPublishedBean> tasks = new ArrayList<>();
    /**
     * Bound to the main looper, so countdown ticks run on the main thread alongside the event
     * handlers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IActivityAction activityAction;
    private OnTaskListListener taskListListener;
    private OnShowShareListener showShareListener;
    /**
     * Starts true and is set by EnergyDeviceStatusEvent; a missing status counts as on.
     */
    private boolean deviceOpen = true;
    /**
     * True while a countdown tick is pending, so that notifyTasks never posts a second one.
     */
    private boolean countDownPosted;
    private EnergyUserTaskListPublishedDialog listDialog;
    private EnergyUserInteractDialog interactDialog;

    /**
     * Each tick takes one second off every task of this viewer whose countdown is above zero, and
     * reports the new value. Example: a task at "2" becomes "1" on one tick and "0" on the next.
     * That tick still counts as counting, so one more tick runs, finds nothing above zero, clears
     * countDownPosted and stops.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            boolean counting = false;
            // Iterates over a copy, so a listener that changes tasks during onCountDownTime can't
            // break the loop.
            for (EnergyUserTaskListPublishedBean task : new ArrayList<>(tasks)) {
                int seconds = DYNumberUtils.parseInt(task.getCountdown_time());
                // Other viewers' tasks keep their value; only the current user's tasks count down.
                if (seconds > 0 && isMine(task)) {
                    counting = true;
                    task.setCountdown_time(String.valueOf(seconds - 1));
                    if (taskListListener != null) {
                        taskListListener.onCountDownTime(new EnergyUserTaskCountDownTimeEvent(task.getInst_id(), task.getCountdown_time()));
                    }
                }
            }
            countDownPosted = counting;
            if (counting) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    protected abstract FragmentActivity getActivity();

    protected abstract LPGiftManager getGiftManager();

    protected abstract String getRoomId();

    /** 1 portrait room, 2 landscape room. */
    protected int getRoomType() {
        // These four getters return defaults for a portrait layer; subclasses for other layers
        // override them.
        return 1;
    }

    /** The orientation the layer was made for: 1 portrait, 2 landscape. */
    protected int getTagOrientation() {
        return 1;
    }

    /** 0/1 in the small player, else 2. */
    protected int getScreenOrientation() {
        return 2;
    }

    /** 0 half screen, 1 full screen. */
    protected int getScreenMode() {
        return 0;
    }

    public void setActivityAction(IActivityAction activityAction) {
        this.activityAction = activityAction;
    }

    public void setOnTaskListListener(OnTaskListListener taskListListener) {
        this.taskListListener = taskListListener;
    }

    public void setOnShowShareListener(OnShowShareListener showShareListener) {
        this.showShareListener = showShareListener;
    }

    /**
     * Compares the task's uid with the logged-in user's uid. TextUtils.equals treats two nulls as
     * equal.
     */
    private static boolean isMine(EnergyUserTaskListPublishedBean task) {
        return TextUtils.equals(task.getUid(), UserInfoManger.getInstance().getUid());
    }

    /**
     * Linear scan for the first task whose hashCode equals the given value, returning -1 if there
     * is none. Callers pass either a bean's hashCode or the hash of an id string, so a match
     * depends on how the beans compute hashCode.
     */
    private int indexOf(int hash) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).hashCode() == hash) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removing through the iterator lets elements go during the loop without a
     * ConcurrentModificationException.
     */
    private void removeType(String taskType) {
        Iterator<EnergyUserTaskListPublishedBean> it = tasks.iterator();
        while (it.hasNext()) {
            if (taskType.equals(it.next().getTask_type())) {
                it.remove();
            }
        }
    }

    /**
     * A task not yet in the list is appended. If it is a gift-machine task, the device is on and
     * an activity action is set, it is also passed to onShowGiftMachine. A known task only takes
     * the new cgfc, rgfc and gfid; its other fields, such as a running countdown, stay as they
     * were.
     */
    private void putTask(EnergyUserTaskListPublishedBean task) {
        int index = indexOf(task.hashCode());
        if (index < 0) {
            tasks.add(task);
            if (MISSION_GIFT_MACHINE.equals(task.getMission_type()) && deviceOpen && activityAction != null) {
                activityAction.onShowGiftMachine(task);
            }
        } else {
            tasks.get(index).setCgfc(task.getCgfc());
            tasks.get(index).setRgfc(task.getRgfc());
            tasks.get(index).setGfid(task.getGfid());
        }
    }

    /**
     * Does nothing when no task matches. Removing a gift-machine task tells the listener to hide
     * the machine.
     */
    private void removeTask(int hash) {
        int index = indexOf(hash);
        if (index >= 0) {
            EnergyUserTaskListPublishedBean task = tasks.remove(index);
            if (MISSION_GIFT_MACHINE.equals(task.getMission_type()) && taskListListener != null) {
                taskListListener.onHideGiftMachine(new LPHideGiftMachineEvent());
            }
        }
    }

    private void notifyTasks() {
        // The stored snapshot and the listener each get their own list copy, so neither can change
        // tasks.
        EnergyDataManager.getInstance().putData(KEY_USER_TASKS, new ArrayList<>(tasks));
        if (taskListListener != null) {
            taskListListener.onTaskListUpdate(new ArrayList<>(tasks));
        }
        // Starts the countdown if none is pending. A tick with nothing to count clears the flag
        // and stops again.
        if (!countDownPosted) {
            countDownPosted = true;
            handler.postDelayed(countDown, 1000);
        }
    }

    /** A task danmaku, a countdown, a failure, the device or the live status. */
    public void handleEvent(DYAbsLayerEvent event) {
        // A full energy list: every type "0" task is removed, then each listed task is added anew.
        // Re-added tasks lose their old fields, and a gift-machine task among them triggers
        // onShowGiftMachine again. A null bean or null list leaves no energy tasks.
        if (event instanceof EnergyListDmEvent) {
            removeType(TASK_TYPE_ENERGY);
            ArrayList<EnergyTaskBean> list = ((EnergyListDmEvent) event).getBean() == null ? null : ((EnergyListDmEvent) event).getBean().getEnergyTaskList();
            if (list != null) {
                for (EnergyTaskBean task : list) {
                    putTask(new EnergyUserTaskListPublishedBean(task));
                }
            }
            notifyTasks();
        } else if (event instanceof EnergyTaskDmEvent) {
            putTask(new EnergyUserTaskListPublishedBean(((EnergyTaskDmEvent) event).getBean()));
            notifyTasks();
        } else if (event instanceof EnergyStatusDmEvent) {
            // A status danmaku with no bean changes nothing and sends no update.
            if (((EnergyStatusDmEvent) event).getBean() != null) {
                removeTask(((EnergyStatusDmEvent) event).getBean().hashCode());
                notifyTasks();
            }
        } else if (event instanceof IntimateListDmEvent) {
            // Same as the energy list, but clears type "1" tasks first.
            removeType(TASK_TYPE_INTERACT);
            ArrayList<IntimateTaskBean> list = ((IntimateListDmEvent) event).getBean() == null ? null : ((IntimateListDmEvent) event).getBean().getIntimateTaskList();
            if (list != null) {
                for (IntimateTaskBean task : list) {
                    putTask(new EnergyUserTaskListPublishedBean(task));
                }
            }
            notifyTasks();
        } else if (event instanceof IntimateTaskDmEvent) {
            putTask(new EnergyUserTaskListPublishedBean(((IntimateTaskDmEvent) event).getBean()));
            notifyTasks();
        } else if (event instanceof IntimateStatusDmEvent) {
            if (((IntimateStatusDmEvent) event).getBean() != null) {
                removeTask(((IntimateStatusDmEvent) event).getBean().hashCode());
                notifyTasks();
            }
        } else if (event instanceof InteractTaskDmEvent) {
            // Builds the entry from the interact danmaku's short keys: aid as the instance id,
            // tuid as the owner, tn as the name, sn as the sponsor and gfc as the required count.
            // The task type is set to interact.
            InteractTaskStatusBean bean = ((InteractTaskDmEvent) event).getBean();
            if (bean != null) {
                EnergyUserTaskListPublishedBean task = new EnergyUserTaskListPublishedBean();
                task.setInst_id(bean.getAid());
                task.setUid(bean.getTuid());
                task.setTask_type(TASK_TYPE_INTERACT);
                task.setTask_name(bean.getTn());
                task.setSponsor_name(bean.getSn());
                task.setGfid(bean.getGfid());
                task.setRgfc(bean.getGfc());
                putTask(task);
                notifyTasks();
            }
        } else if (event instanceof InteractAnchorStatusDmEvent) {
            InteractAnchorAcceptBean bean = ((InteractAnchorStatusDmEvent) event).getBean();
            // Only a refused answer (is_pass not "1") that carries a task id removes the task,
            // looked up by the hash of that id. A passed answer keeps the task; its message is
            // handled in handleLayerEvent.
            if (bean != null && !"1".equals(bean.getIs_pass()) && !TextUtils.isEmpty(bean.getQmtid())) {
                removeTask(bean.getQmtid().hashCode());
                notifyTasks();
            }
        } else if (event instanceof EnergyUserTaskCountDownTimeEvent) {
            handleCountDownTime((EnergyUserTaskCountDownTimeEvent) event);
        } else if (event instanceof EnergyUserTaskFullFailedEvent) {
            if (taskListListener != null) {
                taskListListener.onTaskFullFailed((EnergyUserTaskFullFailedEvent) event);
            }
        } else if (event instanceof EnergyDeviceStatusEvent) {
            EnergyDeviceStatusEvent status = (EnergyDeviceStatusEvent) event;
            // Only the device flag changes here and the tasks stay, but turning the device off
            // hides the gift machine.
            deviceOpen = status.getDeviceStatus() == null || "1".equals(status.getDeviceStatus().getStatus());
            if (!deviceOpen && taskListListener != null) {
                taskListListener.onHideGiftMachine(new LPHideGiftMachineEvent());
            }
        } else if (event instanceof DYRtmpLiveStatusEvent) {
            // A live status of 0 clears the room's tasks; other statuses are ignored.
            if (((DYRtmpLiveStatusEvent) event).getStatus() == 0) {
                clearData();
            }
        }
    }

    /** The message part of an interact answer: the other-message banner, and a share after a pass. */
    public void handleLayerEvent(DYAbsLayerEvent event) {
        // Reads the same InteractAnchorStatusDmEvent as handleEvent, but only for its message. It
        // changes no task; the list change for this event happens in handleEvent.
        if (event instanceof InteractAnchorStatusDmEvent) {
            InteractAnchorAcceptBean bean = ((InteractAnchorStatusDmEvent) event).getBean();
            if (bean == null) {
                return;
            }
            if (taskListListener != null) {
                // Every answer, passed or not, goes to the banner with its gift and task id. A
                // share is offered only after a pass.
                taskListListener.onOtherMessage(bean, bean.getGfid(), bean.getQmtid());
            }
            if ("1".equals(bean.getIs_pass()) && showShareListener != null) {
                showShareListener.onShowShare(bean.getSn(), bean.getQmtid());
            }
        }
    }

    /** The seconds left of an interact task. */
    public void handleCountDownTime(EnergyUserTaskCountDownTimeEvent event) {
        // An empty inst id matches nothing. Otherwise, the task whose hashCode equals the id's
        // hash takes the new seconds, with no listener call.
        int index = TextUtils.isEmpty(event.getInstId()) ? -1 : indexOf(event.getInstId().hashCode());
        if (index >= 0) {
            tasks.get(index).setCountdown_time(event.getCountdownTime());
        }
    }

    /** The list the portrait layer had, when the room turns to full screen. */
    public void receiveHalfToFullList(List<EnergyUserTaskListPublishedBean> data) {
        // Replaces the whole list without going through putTask, so no gift-machine callback fires
        // for the tasks carried over. notifyTasks then publishes the list and restarts the
        // countdown if needed.
        tasks.clear();
        if (data != null) {
            tasks.addAll(data);
        }
        notifyTasks();
    }

    /** The list of the room's tasks, as a dialog. */
    public void showTaskListDialog(boolean portrait) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Refreshes the stored snapshot before showing, so it matches the current tasks at that
        // moment.
        EnergyDataManager.getInstance().putData(KEY_USER_TASKS, new ArrayList<>(tasks));
        // A new dialog is made on each call; the field keeps only the latest one, for
        // dismissDialog.
        listDialog = new EnergyUserTaskListPublishedDialog();
        listDialog.showDialog(activity, portrait, EnergyUserTaskListPublishedDialog.class.getSimpleName());
    }

    /** The dialog of an interact task an anchor accepted (type: 2 grab, 3 raise). */
    public void showIntimateTaskDialog(AnchorAcceptIntimateTask data, int type) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        interactDialog = EnergyUserInteractDialog.newInstance(data, type);
        interactDialog.show(activity.getSupportFragmentManager(), "energy_user_interact_dialog");
    }

    /** Closes the open dialogs; true if one was open. */
    public boolean dismissDialog() {
        boolean open = false;
        // Each dialog is closed only if it is still showing. Both references are cleared
        // regardless, and the result is true if either dialog was on screen.
        if (listDialog != null && listDialog.getDialog() != null && listDialog.getDialog().isShowing()) {
            listDialog.dismissAllowingStateLoss();
            open = true;
        }
        if (interactDialog != null && interactDialog.getDialog() != null && interactDialog.getDialog().isShowing()) {
            interactDialog.dismissAllowingStateLoss();
            open = true;
        }
        listDialog = null;
        interactDialog = null;
        return open;
    }

    /**
     * True means a dialog was closed and the back press was consumed.
     */
    public boolean onBackPressed() {
        return dismissDialog();
    }

    /** The room's tasks go (a new room, or the live ended). */
    public void clearData() {
        tasks.clear();
        // The pending tick is removed and the flag reset, then notifyTasks posts a fresh tick.
        // With the list empty, that tick finds nothing and stops.
        handler.removeCallbacks(countDown);
        countDownPosted = false;
        notifyTasks();
        dismissDialog();
    }

    public void release() {
        // Removing all callbacks and messages stops the countdown. Unlike clearData, no update is
        // sent, and the listeners are dropped so none is called after release.
        handler.removeCallbacksAndMessages(null);
        countDownPosted = false;
        dismissDialog();
        tasks.clear();
        EnergyDataManager.getInstance().remove(KEY_USER_TASKS);
        activityAction = null;
        taskListListener = null;
        showShareListener = null;
    }
}
