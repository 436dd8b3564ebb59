package tv.douyu.control.manager.task;

import android.app.Activity;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.TaskBean;

/**
 * A task with no action of its own: its text tells the user what to do.
 */
public class DefaultTask extends CommonTask {

    public DefaultTask(Activity context, TaskBean bean) {
        super(context, bean);
    }

    @Override
    protected void executeTask() {
        SoraApplication.getInstance().getGlobalVaries().setTaskNeedRefresh(true);
        ToastUtils.show((CharSequence) bean.text);
    }
}
