/*
 * Holds the praise options and the monitor list for a praise mission.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;

import java.util.List;

public class MissionPraiseBean {

    public List<MissionPraiseOptionBean> options;
    public List<Monitor> monitors;

}
