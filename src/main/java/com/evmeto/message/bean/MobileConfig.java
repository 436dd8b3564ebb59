/*
 * Gson target for a configuration payload. Each public field is bound to a snake_case JSON key by
 * @SerializedName, and every value is kept as a String, including times, levels and on/off
 * switches. Callers must parse numbers themselves and must handle null when a key is absent.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

public class MobileConfig {

    @SerializedName("anchor_comment_page_size")
    public String anchorCommentPageSize;
    @SerializedName("anchor_comment_red_times")
    public String anchorCommentRedTimes;
    @SerializedName("now")
    public String now;
    /**
     * Several field names differ from their keys; for example, short_max_polling_time maps to
     * inMaxTime, so search by the JSON key when tracing a setting.
     */
    @SerializedName("short_max_polling_time")
    public String inMaxTime;       // 短轮询最大时间
    @SerializedName("short_min_polling_time")
    public String inMinTime;       // 短轮询最小时间
    @SerializedName("long_max_polling_time")
    public String outMaxTime;      // 长轮询最大时间
    @SerializedName("long_min_polling_time")
    public String outMinTime;      // 长轮询最小时间
    @SerializedName("func_ball_on_off")
    public String fbState;
    @SerializedName("secretary_on_off")
    public String secretary_on_off;
    @SerializedName("motorcade_call_show_delay")
    public String motorcade_call_show_delay;
    @SerializedName("max_level")
    public String maxLevel;
    /**
     * Kept as text like every other value here, so any numeric comparison needs parsing first.
     */
    @SerializedName("rich_level")
    public String rich_level; // 土豪等级
    @SerializedName("big_anchor_level")
    public String big_anchor_level; // 资深主播等级
    @SerializedName("game_conversation_on_off")  //是否开启游戏对话框
    public String game_conversation_on_off;
    @SerializedName("group_pendency_refresh_userable")
    public String group_pendency_refresh_userable;
    @SerializedName("versus_game")
    public String versus_game;
    @SerializedName("webp_enable_android")  //是否开启webp动图
    public  String webp_enable_android;
    @SerializedName("stranger_msg_num_limit")
    public  String stranger_msg_num_limit; //陌生人聊天消息限制条数
    @SerializedName("stranger_msg_pnum_limit")
    public  String stranger_msg_pnum_limit;
    @SerializedName("official_approve_uptime")
    public  String official_approve_uptime; // 认证数据更新时间
    @SerializedName("leader_position_on_off")
    public  String leader_position_on_off;
    @SerializedName("truth_video")
    public  String truth_video;
}
