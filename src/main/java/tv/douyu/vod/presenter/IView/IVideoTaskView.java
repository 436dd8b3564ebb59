/*
 * Task screen: shows tasks, updates two silver counts passed as strings and a progress width, and
 * reports a finished task.
 */
package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.model.bean.VodTaskBean;

public interface IVideoTaskView extends IBaseStatusView {
    void showContent(List<VodTaskBean> tasks);

    void updateReceivedSliverCount(String count);

    void updateTaskSliverCount(String count);

    void updateProgressWidth(int width);

    void notifyTaskFinished();
}
