/*
 * Configuration for the activity, filled by fastjson. The JSONField names map the short keys st,
 * et, gift and ridkey onto the fields, and the getters return values as stored, so any of them may
 * be null.
 */
package tv.douyu.business.lovefight.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 爱的力量-Bean-配置文件bean
 */
public class LoveFightConfigBean implements Serializable {

    @JSONField(name = "st")
    private String startTime;

    @JSONField(name = "et")
    private String endTime;

    /**
     * Filled from a JSON array under "gift"; the getter returns the same array, not a copy.
     */
    @JSONField(name = "gift")
    private String[] giftIds;

    @JSONField(name = "ridkey")
    private String ridKey;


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

    public String[] getGiftIds() {
        return giftIds;
    }

    public void setGiftIds(String[] giftIds) {
        this.giftIds = giftIds;
    }

    public String getRidKey() {
        return ridKey;
    }

    public void setRidKey(String ridKey) {
        this.ridKey = ridKey;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the ids themselves, or "null" when the array is absent.
        return "LoveFightConfigBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", ridKey='" + ridKey + '\'' +
                ", giftIds=" + Arrays.toString(giftIds) +
                '}';
    }
}
