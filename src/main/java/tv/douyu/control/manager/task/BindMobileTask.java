/*
 * Runs the bind-mobile task. It sets the global task-refresh flag, then opens MobileBindActivity
 * through SwitchUtil with a slide transition. CommonTask.createTask builds it for task id 14.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.MobileBindActivity;

public class BindMobileTask extends CommonTask {
    public BindMobileTask(Activity context, TaskBean bean) {
        super(context, bean);
    }

    @Override
    protected void executeTask() {
        SoraApplication.getInstance().getGlobalVaries().setTaskNeedRefresh(true);
        SwitchUtil.startActivityWithSlide(activity, MobileBindActivity.class);
    }
}
