package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.xdanmuku.bean.OnlineTaskNotifyBean;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The reply to claiming a watch-task box: points granted now, the total, the server's message and the task state. */
public class OnLineTaskCallBackBean implements Serializable {
    @JSONField(name = "current_get_points")
    private String currentGetPoints;
    @JSONField(name = "point")
    private String point;
    @JSONField(name = "error_message")
    private String errorMessage;
    @JSONField(name = "task_info")
    private Map<String,String> taskInfo;

    public String getCurrentGetPoints() {
        return currentGetPoints;
    }

    public void setCurrentGetPoints(String currentGetPoints) {
        this.currentGetPoints = currentGetPoints;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Map<String,String> getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(Map<String,String> taskInfo) {
        this.taskInfo = taskInfo;
    }

    /** The task state of the reply as the danmaku message bean; null when the reply has none. */
    public OnlineTaskNotifyBean parseOnlineTaskNotifyBean() {
        return taskInfo == null ? null : new OnlineTaskNotifyBean(new HashMap<String, String>(taskInfo));
    }
}
