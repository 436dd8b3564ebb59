/*
 * Carries a finished-task notification of type Type.VTFN as four strings. The map constructor
 * passes the data to Response, sets the type, and then hands this bean and the same map to
 * MessagePack.fillVideoTaskFinish. The no-argument constructor leaves every field null for the
 * setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoTaskFinishNotify extends Response implements Serializable {

    public VideoTaskFinishNotify() {
        mType = Type.VTFN;
    }

    public VideoTaskFinishNotify(HashMap<String, String> data) {
        super(data);
        // mType is assigned after super(data) has run, so Type.VTFN is the value in place when the
        // fill call sees the bean.
        mType = Type.VTFN;
        MessagePack.fillVideoTaskFinish(this, data);
    }
    /**
     * All four values are kept exactly as strings; nothing here parses finishCount or the reward
     * amounts into numbers, so readers convert them themselves.
     */
    private String rewardSliver;
    private String finishCount;
    private String taskType;
    private String rewardExperience;

    public String getRewardSliver() {
        return rewardSliver;
    }

    public void setRewardSliver(String rewardSliver) {
        this.rewardSliver = rewardSliver;
    }

    public String getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(String finishCount) {
        this.finishCount = finishCount;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getRewardExperience() {
        return rewardExperience;
    }

    public void setRewardExperience(String rewardExperience) {
        this.rewardExperience = rewardExperience;
    }
}
