/*
 * Holds an x/y point, a picture URL, a duration and a monitor list for a burst light.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;

import java.util.List;

public class MissionBurstLightBean {

    public int x;
    public int y;
    public String picUrl;
    public int duration;

    public List<Monitor> monitors;

}
