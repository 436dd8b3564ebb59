package tv.douyu.business.foolprank.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The April-fools prank switch from the start config: the activity's start and end (seconds) and
 * whether closing the pendant asks first ("1").
 */
public class FoolConfigBean implements Serializable {

    @JSONField(name = "start_time")
    private String startTime;
    @JSONField(name = "end_time")
    private String endTime;
    @JSONField(name = "close_confirm")
    private String closeConfirm;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCloseConfirm() {
        return closeConfirm;
    }

    public void setCloseConfirm(String closeConfirm) {
        this.closeConfirm = closeConfirm;
    }
}
