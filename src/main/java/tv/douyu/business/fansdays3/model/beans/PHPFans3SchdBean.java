/*
 * Carries the fans-march schedule as fastjson maps it, each field bound to its snake_case key by
 * @JSONField; the times stay strings, so each reader parses them itself.
 */
package tv.douyu.business.fansdays3.model.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

/**
 * The fans-march schedule from the start config (fansDays3Schedule): preheat start, activity
 * start and end (seconds), the zone names by zone id and the welcome effect of the activity.
 */
public class PHPFans3SchdBean implements Serializable {

    @JSONField(name = "pre_begin_time")
    private String pre_begin_time;
    @JSONField(name = "begin_time")
    private String begin_time;
    @JSONField(name = "end_time")
    private String end_time;
    /**
     * Keys are zone ids and values are zone names; the map is stored as given and stays null when
     * the key is absent.
     */
    @JSONField(name = "zones")
    private Map<String, String> zones;
    /**
     * Fans3WelcomeBanner compares this value against every effect id of a welcome message, so an
     * empty or missing value turns that banner off.
     */
    @JSONField(name = "welcome_eid")
    private String welcome_eid;

    public String getPre_begin_time() {
        return pre_begin_time;
    }

    public void setPre_begin_time(String pre_begin_time) {
        this.pre_begin_time = pre_begin_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public Map<String, String> getZones() {
        return zones;
    }

    public void setZones(Map<String, String> zones) {
        this.zones = zones;
    }

    public String getWelcome_eid() {
        return welcome_eid;
    }

    public void setWelcome_eid(String welcome_eid) {
        this.welcome_eid = welcome_eid;
    }
}
