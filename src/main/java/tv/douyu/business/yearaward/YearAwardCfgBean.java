package tv.douyu.business.yearaward;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The year-award schedule from the start config (common/annual2017/schedule_mobile): the
 * competition's start and end, in seconds.
 */
public class YearAwardCfgBean implements Serializable {

    @JSONField(name = "start_time")
    private String startTime;
    @JSONField(name = "end_time")
    private String endTime;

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
}
