package tv.douyu.enjoyplay.energytask.v3;

import android.os.Bundle;

import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;

/**
 * The viewer's interact task: without a task it tells how to start one; with the task an anchor
 * accepted it shows the gift count still needed, to grab it (state 2) or to raise it (state 3).
 */
public class EnergyUserInteractDialog extends EnergyBaseDialog {

    public static final int STATE_GRAB = 2;
    public static final int STATE_RAISE = 3;

    private static final String KEY_TASK = "task";
    private static final String KEY_STATE = "state";
    private static final String KEY_VERTICAL = "vertical";

    public static EnergyUserInteractDialog newInstance() {
        return new EnergyUserInteractDialog();
    }

    /** The vertical room's entry (vertical true); it opens the same dialog as newInstance(). */
    public static EnergyUserInteractDialog newInstance(boolean vertical) {
        EnergyUserInteractDialog dialog = new EnergyUserInteractDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_VERTICAL, vertical);
        dialog.setArguments(args);
        return dialog;
    }

    public static EnergyUserInteractDialog newInstance(AnchorAcceptIntimateTask task, int state) {
        EnergyUserInteractDialog dialog = new EnergyUserInteractDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TASK, task);
        args.putInt(KEY_STATE, state);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected CharSequence getMessage() {
        Bundle args = getArguments();
        AnchorAcceptIntimateTask task = args == null ? null : (AnchorAcceptIntimateTask) args.getSerializable(KEY_TASK);
        if (task == null) {
            return "选择礼物并设置数量，向主播发起互动任务";
        }
        String counts = (task.getCgfc() == null ? "0" : task.getCgfc()) + "/" + (task.getRgfc() == null ? "0" : task.getRgfc());
        return (args.getInt(KEY_STATE) == STATE_RAISE ? "提价互动任务 " : "抢注互动任务 ") + counts;
    }

    @Override
    protected CharSequence getActionText() {
        return "确定";
    }
}
