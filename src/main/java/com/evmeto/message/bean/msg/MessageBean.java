/*
 * Field names mirror the JSON keys, capitals included, because Gson matches keys by field name.
 * Renaming a field silently drops that key.
 */
package com.evmeto.message.bean.msg;

/**
 * 自定义消息的数据（Gson按字段名解析自定义消息的json）
 */
public class MessageBean {
    // 自定义消息类型：2 开播语音提醒，14 车队召集，15 粉丝群/车队邀请
    public int type;
    public String Title;
    public String Image;
    public String Icon;
    public String LinkName;
    public String RoomId;
    public int roomType;
    public String GroupId;
    public String AnchorNn;
    public String CallId;
    public String LeaderUid;
    public String Leadernn;
    public String MotorcadeFlag;
    public String FishBall;
    // 鱼丸退还：记录id、退还时间（秒）、原因
    public String Id;
    public int Time;
    public String Cause;
}
