package tv.douyu.business.starlight.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The star-wand activity config from the start config (common/activity/star_wand/effect_m): its
 * period (seconds) and the welcome effect of its users.
 */
public class StarPropConfigBean implements Serializable {

    @JSONField(name = "start_time")
    private String startTime;
    @JSONField(name = "end_time")
    private String endTime;
    @JSONField(name = "eid")
    private String eid;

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

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
