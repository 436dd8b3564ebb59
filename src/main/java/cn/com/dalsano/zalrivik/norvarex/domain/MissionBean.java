/*
 * Holds a mission's type, id and MissionMsgBean, plus string constants for the mission tag, its
 * deletion, and its praise and burst counts.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class MissionBean {

    public static final String MISSION_TAG = "missionTag";
    public static final String MISSION_TAG_DEL = "missionTagDel";
    public static final String MISSION_TAG_PRAISE_NUM = "missionTagPraiseNum";
    public static final String MISSION_TAG_BURST_NUM = "missionTagBurstNum";

    public String type;

    public String missionId;
    public MissionMsgBean msg;



}
