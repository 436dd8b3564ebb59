/*
 * Type.ONLINE_TASK_NOTIFY message built from a string map via the Response constructor and
 * MessagePack.fillFields. It exposes task state through getters only; no setters exist in this
 * class, so its values cannot be changed through its own methods once built.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class OnlineTaskNotifyBean extends Response implements Serializable {

    public OnlineTaskNotifyBean() {
        mType = Type.ONLINE_TASK_NOTIFY;
    }

    public OnlineTaskNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ONLINE_TASK_NOTIFY;
        MessagePack.fillFields(this, data);
    }
    /**
     * Primitive boolean, so getCanTaskContinue returns false when nothing has written the field;
     * the string fields return null in that case.
     */
    private boolean canTaskContinue;
    private String finishedTaskLevel;
    private String taskId;
    private String receivedTaskLevel;
    /**
     * Seconds and points are kept as strings, so a caller must parse them before doing arithmetic.
     */
    private String nextLevelSeconds;
    private String nextLevelPoints;

    public boolean getCanTaskContinue() {
        return canTaskContinue;
    }

    public String getFinishedTaskLevel() {
        return finishedTaskLevel;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getReceivedTaskLevel() {
        return receivedTaskLevel;
    }

    public String getNextLevelSeconds() {
        return nextLevelSeconds;
    }

    public String getNextLevelPoints() {
        return nextLevelPoints;
    }
}
