package tv.douyu.view.fragment.dialog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import tv.douyu.model.bean.TaskBean;

/**
 * The code check before a task reward is taken: for a task of the task list (the activity is told
 * taskDone) or for the online fish-ball task of a room (type 1: its state and the end of the check
 * go to the OnlineTaskCallBack).
 */
public class TaskVerificationFragment extends VerificationDialogFragment {
    private TaskBean taskBean;
    private TaskCallBack taskCallBack;
    private OnlineTaskCallBack onlineTaskCallBack;
    private int type;
    private String level;
    private String from;

    public void setTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public void setTaskCallBack(TaskCallBack taskCallBack) {
        this.taskCallBack = taskCallBack;
    }

    /** type 1: the online task of level level, opened from the page from. */
    public void setTaskInfo(int type, String level, String from) {
        this.type = type;
        this.level = level;
        this.from = from;
    }

    public void setOnlineTaskCallBack(OnlineTaskCallBack onlineTaskCallBack) {
        this.onlineTaskCallBack = onlineTaskCallBack;
    }

    @Override
    protected String getResource() {
        return type == 1 ? "online_task" : (taskBean == null ? "task" : "task_" + taskBean.id);
    }

    @Override
    protected void onVerified(String response) {
        if (onlineTaskCallBack != null) {
            JSONObject state = TextUtils.isEmpty(response) ? null : JSON.parseObject(response);
            if (state != null) {
                onlineTaskCallBack.onTaskStateUpdate(state.getString("remain_time"), state.getString("available"),
                        state.containsKey("level") ? state.getString("level") : level);
            }
            onlineTaskCallBack.onVerifyFinished();
        }
        if (taskCallBack != null) {
            taskCallBack.taskDone();
        }
    }

    public interface TaskCallBack {
        void taskDone();
    }

    public interface OnlineTaskCallBack {
        void onTaskStateUpdate(String remainTime, String available, String level);

        void onVerifyFinished();
    }
}
