/*
 * Drives the score task screen: it loads the room's task list, follows a room and claims a task
 * award over the network, and reports each result to the view it inherits from
 * ScoreTaskContract.Presenter. Each request is kept in its own RequestCall field so that a repeat
 * call can cancel the one still in flight. onDestroy clears the view and cancels all three.
 */
package tv.douyu.scoreconversion.task;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.LiveRemindBean;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.GetAwardBean;
import tv.douyu.scoreconversion.api.jsonbean.ScoreTaskBean;

public class ScoreTaskPresenter extends ScoreTaskContract.Presenter {

    @Override public void onResume() {
    }

    @Override public void onPause() {
    }

    @Override public void onDestroy() {
        view = null;
        cancelRequests();
    }

    private RequestCall taskCall;

    private void cancelRequests(){
        if(taskCall!=null){
            taskCall.cancel();
        }
        if(followCall!=null){
            followCall.cancel();
        }
        if(awardCall!=null){
            awardCall.cancel();
        }
    }

    /**
     * A reload cancels through cancelRequests rather than taskCall alone, so it also drops any
     * follow or award request still pending.
     */
    @Override void loadTasks(String roomId, boolean showLoading) {
        if(showLoading){
            view.showLoading();
        }

        cancelRequests();
        taskCall = ScoreConversionApi.getTaskList(roomId, createTaskCallback());
    }

    private RequestCall followCall;

    @Override void follow(String roomId) {
        if(followCall!=null){
            followCall.cancel();
        }
        // followRoom is given a null Context. On success the view gets the remind and VOD tags and
        // the follower count as a string, e.g. 1200 becomes "1200". A failure toasts the server
        // message only when that message is not empty.
        followCall = APIHelper.getInstance().followRoom((Context) null, roomId, new DefaultCallback<LiveRemindBean>() {
            @Override public void onSuccess(LiveRemindBean liveRemindBean) {
                super.onSuccess(liveRemindBean);
                view.followSucc(liveRemindBean.getRemindTag(), liveRemindBean.getVodTag(), String.valueOf(liveRemindBean.getFollowNum()));
            }
            @Override public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private RequestCall awardCall;

    /**
     * isFollow picks which view method gets the awarded points. gameId goes with them only for the
     * game case, which is why it is captured as final in the callback.
     */
    @Override void obtainAward(final boolean isFollow, String taskId, final String gameId) {

        if(awardCall!=null){
            awardCall.cancel();
        }
        awardCall = ScoreConversionApi.getAward(taskId, gameId, new DefaultCallback<GetAwardBean>() {
            @Override public void onSuccess(GetAwardBean getScoreBean) {
                super.onSuccess(getScoreBean);
                if(isFollow){
                    view.obtainFollowScoreSucc(getScoreBean.getPoints());
                }else {
                    view.obtainGameScoreSucc(gameId, getScoreBean.getPoints());
                }
            }

            @Override public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * A new callback is built for each loadTasks call. It hides loading in onComplete without
     * checking whether loadTasks showed it. On failure it shows the fail view with an empty text
     * rather than the server's msg.
     */
    private DefaultCallback<ScoreTaskBean> createTaskCallback() {
        return new DefaultCallback<ScoreTaskBean>() {
            @Override public void onSuccess(ScoreTaskBean scoreTaskBean) {
                super.onSuccess(scoreTaskBean);
                view.update(scoreTaskBean);
            }
            @Override public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
            @Override public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.showFailView("");
            }
        };
    }
}
