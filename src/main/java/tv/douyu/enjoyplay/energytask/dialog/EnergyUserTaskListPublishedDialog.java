/*
 * Builds its message from the task list stored in EnergyDataManager under
 * LPEnergyUserTaskManager.KEY_USER_TASKS, one line per task. It places the window according to the
 * orientation passed to showDialog. showDialog sets portrait before show, because onStart reads it
 * when the window appears; the default is portrait.
 */
package tv.douyu.enjoyplay.energytask.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;

import java.util.List;

import tv.douyu.enjoyplay.energytask.manager.LPEnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.util.EnergyDataManager;
import tv.douyu.enjoyplay.energytask.v3.EnergyBaseDialog;

/**
 * The tasks published in the room (kept by LPEnergyUserTaskManager): each with its gift count got
 * and required. In portrait it sits at the bottom, in landscape at the right.
 */
public class EnergyUserTaskListPublishedDialog extends EnergyBaseDialog {

    private boolean portrait = true;

    public void showDialog(FragmentActivity activity, boolean portrait, String tag) {
        this.portrait = portrait;
        show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the dialog or its window is absent, the gravity is simply left as it is.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(portrait ? Gravity.BOTTOM : Gravity.RIGHT);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected CharSequence getMessage() {
        // Unchecked cast: the stored value must be a list of these beans, or the loop below throws
        // ClassCastException.
        List<EnergyUserTaskListPublishedBean> tasks = (List<EnergyUserTaskListPublishedBean>)
                EnergyDataManager.getInstance().getData(LPEnergyUserTaskManager.KEY_USER_TASKS);
        if (tasks == null || tasks.isEmpty()) {
            // A null or empty list shows the fixed placeholder text instead of task lines.
            return "主播暂未发布任务";
        }
        StringBuilder sb = new StringBuilder();
        for (EnergyUserTaskListPublishedBean task : tasks) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            // Each line is the name, two spaces, then cgfc/rgfc. For example, name "A" with "3"
            // and "10" gives "A  3/10". A null name becomes empty and a null count becomes "0".
            sb.append(task.getTask_name() == null ? "" : task.getTask_name()).append("  ")
                    .append(task.getCgfc() == null ? "0" : task.getCgfc()).append('/')
                    .append(task.getRgfc() == null ? "0" : task.getRgfc());
        }
        return sb;
    }
}
