/*
 * Runs the recharge task. It sets the global task-refresh flag, then resolves the payment module
 * through DYRouter and starts its recharge flow from the current activity.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModulePaymentProvider;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.TaskBean;

public class RechargeTask extends CommonTask {

    public RechargeTask(Activity activity, TaskBean bean) {
        super(activity, bean);
    }

    @Override
    protected void executeTask() {
        SoraApplication.getInstance().getGlobalVaries().setTaskNeedRefresh(true);
        IModulePaymentProvider iModulePaymentProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        // When no payment provider is resolved, only the refresh flag has changed.
        if (iModulePaymentProvider != null) {
            iModulePaymentProvider.startRecharge(activity);
        }
    }
}
