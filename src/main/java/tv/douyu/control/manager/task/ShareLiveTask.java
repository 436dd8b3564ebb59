package tv.douyu.control.manager.task;

import android.app.Activity;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.TaskBean;

/**
 * The share-a-live task: its text tells the user to share a live room; the task list reloads on return.
 */
public class ShareLiveTask extends CommonTask {

    public ShareLiveTask(Activity context, TaskBean bean) {
        super(context, bean);
    }

    @Override
    protected void executeTask() {
        SoraApplication.getInstance().getGlobalVaries().setTaskNeedRefresh(true);
        ToastUtils.show((CharSequence) bean.text);
    }
}
