package tv.douyu.enjoyplay.energytask.interf.callback;

import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;

/** Opens the user's task dialog for an intimate task (flag: which dialog). */
public interface IUserTaskController {
    void onShowDialog(AnchorAcceptIntimateTask task, int flag);
}
