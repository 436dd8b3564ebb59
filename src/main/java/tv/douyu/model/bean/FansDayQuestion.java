/*
 * Holds one fan-day quiz question as fastjson reads it, with each field bound to the JSON key
 * named in its annotation. Every field except the option list is a String, kept exactly as sent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FansDayQuestion implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "activity_id")
    private String activityId;

    @JSONField(name = "subject")
    private String subject;

    @JSONField(name = "options")
    private List<QuestionContent> options;

    @JSONField(name = "reward_times")
    private String rewardTimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns "" instead of null when the key was missing. The other getters return null as it is.
     */
    public String getActivityId() {
        return activityId == null ? "" : activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<QuestionContent> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionContent> options) {
        this.options = options;
    }

    public String getRewardTimes() {
        return rewardTimes;
    }

    public void setRewardTimes(String rewardTimes) {
        this.rewardTimes = rewardTimes;
    }

    @Override
    public String toString() {
        // Prints the raw activityId field, so a missing value shows as 'null' here even though
        // getActivityId returns "".
        return "FansDayQuestion{" +
                "id='" + id + '\'' +
                ", activityId='" + activityId + '\'' +
                ", subject='" + subject + '\'' +
                ", options=" + options +
                ", rewardTimes='" + rewardTimes + '\'' +
                '}';
    }
}
