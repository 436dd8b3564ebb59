/*
 * Runs the photo task. It sets the global task-refresh flag, then resolves the RN provider through
 * DYRouter and asks it to open the personal info screen. If no provider is resolved, only the flag
 * changes.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleRnProvider;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.TaskBean;

public class UploadPhotoTask extends CommonTask {

    public UploadPhotoTask(Activity activity, TaskBean bean) {
        super(activity, bean);
    }

    @Override
    protected void executeTask() {
        SoraApplication.getInstance().getGlobalVaries().setTaskNeedRefresh(true);
        IModuleRnProvider iModuleRnProvider = DYRouter.getInstance().navigation(IModuleRnProvider.class);
        if (iModuleRnProvider != null) {
            iModuleRnProvider.openPersonalInfo(activity);
        }
    }
}
