/*
 * Fetches the current user's video task list and turns it into view updates: the loading view
 * first, then the empty, error or content view, plus silver totals and a progress bar width worked
 * out from tasks of type "0". loadTasks builds one subscriber. Its onNext passes the list to
 * handleList, which sends a null or empty list to the empty view and anything else to showTasks.
 * The API client is created lazily and reused, and the subscriber is handed to addSubscription.
 */
package tv.douyu.vod.presenter;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Subscriber;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VodTaskBean;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.presenter.IView.IVideoTaskView;

public class VideoTaskPresenter extends MvpRxPresenter<IVideoTaskView> {

    /**
     * Stays null until the first request; getVideoApi creates it once and returns the same
     * instance afterwards.
     */
    @Nullable
    private MVideoApi videoApi;

    @Nonnull
    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }

        return videoApi;
    }


    /**
     * 获取视频任务列表
     */
    public void loadTasks() {
        // Without a view nothing is shown, so the request is not made at all.
        if (getView() == null) {
            return;
        }

        getView().showLoadingView();
        Subscriber<List<VodTaskBean>> subscriber = new Subscriber<List<VodTaskBean>>() {
            @Override
            public void onNext(List<VodTaskBean> vodTaskBeans) {
                handleList(vodTaskBeans);
            }

            @Override
            public void onCompleted() {
                // Only the completion path hides the loading view; onError goes straight to
                // showErrorView.
                getView().hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                getView().showErrorView();
            }

            public void handleList(List<VodTaskBean> beans) {
                // 处理错误数据和空白数据
                if (beans == null || beans.isEmpty()) {
                    getView().showEmptyView();
                    return;
                }

                showTasks(beans);
            }
        };

        // The request carries the VOD host and the current user's token string.
        getVideoApi().getTaskInfo(DYHostAPI.VOD_HOST, UserInfoManger.getInstance().getTokenString())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }

    /**
     * 显示任务数据
     *
     * @param beans 任务列表
     */
    private void showTasks(List<VodTaskBean> beans) {
        getView().showContent(beans);

        // 进度条更新
        int totalSliver = 0;
        int receiveSliver = 0;
        // Starts true, so a list with no type "0" task counts as all received and still triggers
        // notifyTaskFinished.
        boolean isReceivedAll = true;
        for (VodTaskBean bean : beans) {
            // 银宝进度更新
            if ("0".equals(bean.getType())) {
                // Example: type "0" tasks with silver "10" (sent) and "30" (not sent) give total
                // 40, received 10 and isReceivedAll false; other types are ignored.
                totalSliver += DYNumberUtils.parseInt(bean.getSilver());
                if (bean.getIsSend()) {
                    receiveSliver += DYNumberUtils.parseInt(bean.getSilver());
                }
                isReceivedAll = isReceivedAll && bean.getIsSend();
            }
        }

        getView().updateReceivedSliverCount(String.valueOf(receiveSliver));
        getView().updateTaskSliverCount(String.valueOf(totalSliver));
        // Width is (screen width minus 20dp in px) times received over total, in int math with the
        // multiply first; e.g. 1080 px wide at density 3 gives 1020 * 10 / 40 = 255. A total of 0
        // yields 0 and avoids dividing by zero.
        getView().updateProgressWidth(totalSliver > 0
                ? (DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(20)) * receiveSliver / totalSliver
                : 0);

        // 所有银宝都是领取的
        if (isReceivedAll) {
            getView().notifyTaskFinished();
        }
    }
}
